package app.ui;

import android.view.View;

/**
 * Opens the licenses page of the About screen.
 */
public class ActionClickListener implements View.OnClickListener {

    public final AboutFragment owner;

    public ActionClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showLicenseDialog();
    }
}

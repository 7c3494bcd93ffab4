/*
 * Forwards a tap to the About fragment so that it shows its license dialog.
 */
package app.ui;

import android.view.View;

public class LicensesClickListener implements View.OnClickListener {

    public final AboutFragment owner;

    public LicensesClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showLicenseDialog();
    }
}

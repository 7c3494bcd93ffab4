package app.ui;

import android.view.View;

public class BackClickListener2 implements View.OnClickListener {
    public final InfoFragment owner;

    public BackClickListener2(InfoFragment object) {
        owner = object;
    }

    @Override
    public void onClick(View v) {
        // Back arrow closes through the host's back handling.
        InfoFragment.getHost(owner).onBackPressed();
    }
}

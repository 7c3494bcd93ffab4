package app.ui;

import android.view.View;

public class BackClickListener2 implements View.OnClickListener {
    public final EventFragment owner;

    public BackClickListener2(EventFragment object) {
        owner = object;
    }

    @Override
    public void onClick(View v) {
        // Back arrow closes through the host's back handling.
        EventFragment.getHost(owner).onBackPressed();
    }
}

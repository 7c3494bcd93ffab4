package app.ui;

import android.view.View;

/**
 * Passes the sync request to the fragment's listener.
 */
public class SyncClickListener implements View.OnClickListener {

    public final ProjectListFragment owner;

    public SyncClickListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getListener().showImportAllariaDialog();
    }
}

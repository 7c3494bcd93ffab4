package app.ui;

import android.view.View;

/**
 * Passes the add-tree request to the fragment's listener.
 */
public class AddProjectClickListener implements View.OnClickListener {

    public final ProjectListFragment owner;

    public AddProjectClickListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getListener().showNavigationDrawer();
    }
}

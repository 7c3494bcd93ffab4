package app.ui;

import android.view.View;

/**
 * Passes a tap on the toolbar's menu icon to the fragment's listener, which opens the drawer.
 */
public class DrawerClickListener implements View.OnClickListener {

    public final ProjectListFragment owner;

    public DrawerClickListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // getListener() is read on each click, so the listener in place at tap time gets it.
        owner.getListener().showNavigationDrawer();
    }
}

/*
 * Passes each toolbar menu tap to the fragment's handleMenuItem and returns its result, which
 * tells the toolbar whether the item was handled.
 */
package app.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Handles menu actions from the {@link Toolbar}
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final ProjectListFragment owner;

    public ToolbarMenuListener(ProjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return owner.handleMenuItem(menuItem);
    }
}

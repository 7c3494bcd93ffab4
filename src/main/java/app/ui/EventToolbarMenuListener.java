/*
 * Toolbar menu handler that passes each item, with the fragment, to InfoFragment.handleMenuItem
 * and returns the result, which tells the toolbar whether the click was handled.
 */
package app.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class EventToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    private final InfoFragment fragment;

    public EventToolbarMenuListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return InfoFragment.handleMenuItem(fragment, menuItem);
    }
}

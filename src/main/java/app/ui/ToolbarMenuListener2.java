package app.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Passes toolbar menu clicks to the EventFragment.
 */
public class ToolbarMenuListener2 implements Toolbar.c_2 {
    public final EventFragment owner;

    public ToolbarMenuListener2(EventFragment object) {
        owner = object;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return EventFragment.handleMenuItem(owner, item);
    }
}

package app.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Passes toolbar menu clicks to the InfoFragment.
 */
public class ToolbarMenuListener2 implements Toolbar.c_2 {
    public final InfoFragment owner;

    public ToolbarMenuListener2(InfoFragment object) {
        owner = object;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return InfoFragment.handleMenuItem(owner, item);
    }
}

/*
 * Returns the answer of InfoFragment.showHelp through handleMenuItem, so only the help item counts
 * as consumed and any other item returns false.
 */
package app.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Passes toolbar menu clicks to the InfoFragment.
 */
public class InfoToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final InfoFragment owner;

    public InfoToolbarMenuListener(InfoFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return InfoFragment.handleMenuItem(owner, item);
    }
}

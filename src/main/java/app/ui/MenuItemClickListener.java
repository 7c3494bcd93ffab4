/*
 * Routes toolbar menu clicks to the fragment's handleHelpMenuItem, whose boolean result tells the
 * toolbar whether the click was consumed.
 */
package app.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final PlaceEditFragment fragment;

    public MenuItemClickListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem actionButton) {
        return fragment.handleHelpMenuItem(actionButton);
    }
}

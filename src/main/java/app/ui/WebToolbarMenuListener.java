/*
 * Toolbar menu handler that hands each item to the WebFragment's handleFullscreenItem and returns
 * the result, telling the toolbar whether the click was consumed.
 */
package app.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import no.landalix.rootsmap.fragments.WebFragment;

public class WebToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    private final WebFragment fragment;

    public WebToolbarMenuListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return fragment.handleFullscreenItem(menuItem);
    }
}

package app.main.core;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import no.landalix.rootsmap.MainActivity;

/**
 * Hands a tap on a navigation drawer item to the activity.
 */
public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true shows the item as the selected one in the drawer.
        return activity.handleNavigationItem(item);
    }
}

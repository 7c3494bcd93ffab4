package app.chart.panel;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Toolbar menu handler that passes every item to the panel's handleMenuItem and returns its
 * result, which tells the toolbar whether the click was consumed.
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

        public final ChartDetailPanel presenter;

        public ToolbarMenuListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public boolean onMenuItemClick( MenuItem item ) {
            return presenter.handleMenuItem(item);
        }
    }

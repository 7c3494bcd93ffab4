/*
 * Treats a tap on the toolbar's navigation icon as a back press by forwarding it to the
 * ChartFragment's callbacks.onBackPressed.
 */
package app.chart.panel;

import android.view.View;

public class NavigationBackListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public NavigationBackListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ((ChartFragment) panel.controller).callbacks.onBackPressed();
    }

}

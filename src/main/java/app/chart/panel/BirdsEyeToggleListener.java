/*
 * Resets the chart on the panel's controller, which must be a ChartFragment, then has that
 * fragment redraw the chart with true.
 */
package app.chart.panel;

import android.view.View;

public class BirdsEyeToggleListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public BirdsEyeToggleListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment fragment = (ChartFragment) panel.controller;
        fragment.chart.reset();
        fragment.redrawChart(true);
    }

}

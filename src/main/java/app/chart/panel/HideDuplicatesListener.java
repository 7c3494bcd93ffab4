package app.chart.panel;

import android.view.View;

/**
 * Flips the hiding of duplicate persons, then redraws the chart so it is applied.
 */
public class HideDuplicatesListener implements View.OnClickListener {

    public final ChartDetailPanel presenter;

    public HideDuplicatesListener(ChartDetailPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
            // The cast assumes the panel's controller is a ChartFragment. Any other controller
            // throws ClassCastException.
            ChartFragment fragment = (ChartFragment) presenter.controller;
            fragment.hideDuplicates = !fragment.hideDuplicates;
            // Only setting the flag changes nothing on screen until the chart is redrawn.
            fragment.redrawChart(true);

    }
}

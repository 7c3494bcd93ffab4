package app.chart.panel;

import android.view.View;

/**
 * Flips short labels, then redraws the chart so the labels are applied.
 */
public class ShortLabelsListener implements View.OnClickListener {

    public final ChartDetailPanel presenter;

    public ShortLabelsListener(ChartDetailPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
            ChartFragment fragment = (ChartFragment) ((ChartDetailPanel) presenter).controller;
            fragment.shortLabels = !fragment.shortLabels;
            fragment.redrawChart(true);

    }
}

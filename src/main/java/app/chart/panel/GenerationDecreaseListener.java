package app.chart.panel;

import android.view.View;

/**
 * Moves the selection one generation with getNeighbor(-1), using the opposite direction when the
 * chart is reversed.
 */
public class GenerationDecreaseListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public GenerationDecreaseListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment chart = (ChartFragment) panel.controller;
        if (chart.chart.isReversed()) {
            chart.state.setSelectedOpposite(chart.chart.getNeighbor(-1));
        } else {
            chart.state.setSelected(chart.chart.getNeighbor(-1));
        }
        chart.redrawChart(false);
    }

}

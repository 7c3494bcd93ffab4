package app.chart.panel;

import android.view.View;

/**
 * Shows one generation more with getNodeWidth(1), storing the ancestor count (offset) in fan
 * mode and the descendant count (generation) otherwise.
 */
public class GenerationIncreaseListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public GenerationIncreaseListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment chart = (ChartFragment) panel.controller;
        if (!chart.chart.isReady()) {
            chart.state.setGeneration(chart.chart.getNodeWidth(1));
        } else {
            chart.state.setOffset(chart.chart.getNodeWidth(1));
        }
        chart.redrawChart(false);
    }

}

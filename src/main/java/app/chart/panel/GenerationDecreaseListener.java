package app.chart.panel;

import android.view.View;

/**
 * Shows one generation fewer with getNodeWidth(-1), storing the ancestor count (offset) in fan
 * mode and the descendant count (generation) otherwise.
 */
public class GenerationDecreaseListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public GenerationDecreaseListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment chart = (ChartFragment) panel.controller;
        if (chart.chart.isReady()) {
            chart.state.setOffset(chart.chart.getNodeWidth(-1));
        } else {
            chart.state.setGeneration(chart.chart.getNodeWidth(-1));
        }
        chart.redrawChart(false);
    }

}

package app.chart.panel;

import android.view.View;

import no.landalix.rootsmap.Project;

/**
 * Moves the selection one generation with getNeighbor(1); the perspective decides whether the
 * normal or opposite direction is used.
 */
public class GenerationIncreaseListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public GenerationIncreaseListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment chart = (ChartFragment) panel.controller;
        if (chart.state.perspective == Project.TREE_PERSPECTIVE.ANCESTOR) {
            chart.state.setSelected(chart.chart.getNeighbor(1));
        } else {
            chart.state.setSelectedOpposite(chart.chart.getNeighbor(1));
        }
        chart.redrawChart(false);
    }

}

package app.chart.panel;

import android.view.View;

/**
 * Shows one generation more with adjustGenerationCount(1), storing the ancestor count (offset)
 * in fan mode and the descendant count (generation) otherwise.
 */
public class GenerationIncreaseListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public GenerationIncreaseListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        ChartFragment fragment = (ChartFragment) panel.controller;
        if (!fragment.chart.isFanMode()) {
            fragment.state.setGeneration(fragment.chart.adjustGenerationCount(1));
        } else {
            fragment.state.setOffset(fragment.chart.adjustGenerationCount(1));
        }
        fragment.redrawChart(false);
    }

}

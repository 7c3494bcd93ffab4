package app.chart.panel;

import android.view.View;

import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;

/**
 * Leaves merge mode by returning to the local tree and resetting the merger.
 */
public class StopMergingListener implements View.OnClickListener {

    public final ActionHandler host;

    public StopMergingListener(ChartDetailPanel panel, ActionHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ChartFragment chart = (ChartFragment) host;

        // While a merge is being applied, unmatched and marked people are removed before leaving.
        if (((TreeMerger) chart.merger).applying) {
            ((TreeMerger) chart.merger).removeUnmatched();
            ((TreeMerger) chart.merger).removeMarked();
        }

        // The state switch happens before reset, since localTree is read from the merger first.
        chart.state = ((TreeMerger) chart.merger).localTree;
        ((PedigreeFragment) chart.model).setState(chart.state);
        ((TreeMerger) chart.merger).reset();

        chart.redrawChart(true);
        chart.updateToolbarTitle();
        chart.updatePersonInfo(chart.state.selected);
    }

}

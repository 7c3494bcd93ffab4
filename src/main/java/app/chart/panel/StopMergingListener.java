/*
 * Ends a merge. While the merger is applying, it first removes unmatched and marked entries. It
 * then returns the fragment and model to the local tree, resets the merger, and refreshes the
 * chart, title and person info.
 */
package app.chart.panel;

import android.view.View;

import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;

public class StopMergingListener implements View.OnClickListener {

    public final ActionHandler host;

    public StopMergingListener(ChartDetailPanel panel, ActionHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ChartFragment fragment = (ChartFragment) host;

        // Cleanup happens only while applying. Otherwise the trees are left as they are before the
        // switch.
        if (((TreeMerger) fragment.merger).applying) {
            ((TreeMerger) fragment.merger).removeUnmatched();
            ((TreeMerger) fragment.merger).removeMarked();
        }

        // localTree is read before reset is called.
        fragment.state = ((TreeMerger) fragment.merger).localTree;
        ((PedigreeFragment) fragment.model).setState(fragment.state);
        ((TreeMerger) fragment.merger).reset();

        fragment.redrawChart(true);
        fragment.updateToolbarTitle();
        fragment.updatePersonInfo(fragment.state.selected);
    }

}

package app.chart.panel;

import android.view.View;

import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;
import no.landalix.rootsmap.R;

/**
 * Applies the pending merge, makes the local tree the active state and reports the merge counts in
 * a dialog.
 */
public class DoMergeListener implements View.OnClickListener {

    public final ActionHandler host;

    public DoMergeListener(ChartDetailPanel panel, ActionHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ChartFragment chart = (ChartFragment) host;
        // Nothing happens when there are no pending changes, so the dialog and redraw only follow
        // a real merge.
        if (((TreeMerger) chart.merger).hasPendingChanges()) {
            TreeMerger.MergeStats stats = ((TreeMerger) chart.merger).startMerge();

            // switch state
            chart.state = ((TreeMerger) chart.merger).localTree;
            ((PedigreeFragment) chart.model).setState(chart.state);

            // report merge statistics
            String message = chart.getResources().getString(R.string.mrg_report_counts,
                    stats.visits - stats.exact, stats.added, stats.exact, stats.skipped);

            a.b.i.a.l.a_2 builder = new a.b.i.a.l.a_2(chart.context);
            builder.b(R.string.mrg_report_title);
            builder.a_5.h = message;
            builder.c(android.R.string.ok, null);
            builder.b();

            // The redraw and info refresh come after the state switch so they show the merged
            // local tree.
            chart.redrawChart(true);
            chart.updateToolbarTitle();
            chart.updatePersonInfo(chart.state.selected);
        }
    }

}

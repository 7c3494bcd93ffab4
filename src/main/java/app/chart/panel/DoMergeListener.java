/*
 * Runs the merge only when the TreeMerger reports pending changes. It then switches the fragment
 * and model to the local tree, shows the merge counts in a dialog, and refreshes the chart, title
 * and person info.
 */
package app.chart.panel;

import android.support.v7.app.AlertDialog;
import android.view.View;

import app.pedigree.merge.PedigreeFragment;
import app.pedigree.merge.TreeMerger;
import no.landalix.rootsmap.R;

public class DoMergeListener implements View.OnClickListener {

    public final ActionHandler host;

    public DoMergeListener(ChartDetailPanel panel, ActionHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ChartFragment fragment = (ChartFragment) host;
        if (((TreeMerger) fragment.merger).hasPendingChanges()) {
            // startMerge returns the counts for the report. The first count shown is visits minus
            // exact; for example, 10 visits with 4 exact gives 6. It is followed by added, exact
            // and skipped, in that order.
            TreeMerger.MergeStats stats = ((TreeMerger) fragment.merger).startMerge();

            // switch state
            fragment.state = ((TreeMerger) fragment.merger).localTree;
            ((PedigreeFragment) fragment.model).setState(fragment.state);

            // report merge statistics
            String message = fragment.getResources().getString(R.string.mrg_report_counts,
                    stats.visits - stats.exact, stats.added, stats.exact, stats.skipped);

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setTitle(R.string.mrg_report_title);
            builder.P.mMessage = message;
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();

            // show does not block, so the chart, title and person info refresh behind the open
            // dialog.
            fragment.redrawChart(true);
            fragment.updateToolbarTitle();
            fragment.updatePersonInfo(fragment.state.selected);
        }
    }

}

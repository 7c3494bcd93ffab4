/*
 * Click handler for chart history that pops the most recently pushed proband from the fragment's
 * pending list and shows it, passing track false so the pop does not push the current proband
 * back.
 */
package app.chart.panel;

import android.view.View;

import no.landalix.rootsmap.model.Person;

public class BackHistoryListener implements View.OnClickListener {

    public final ChartDetailPanel presenter;

    public BackHistoryListener(ChartDetailPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick( View v ) {
        ChartFragment fragment = (ChartFragment) presenter.controller;
        if (fragment.state.pending.size() > 0) {
            Person previous = fragment.state.pending.removeLast();
            fragment.changeProbandWithRedraw(previous, false);
        }
    }
}

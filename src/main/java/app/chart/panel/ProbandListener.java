package app.chart.panel;

import android.view.View;

/**
 * Click handler that makes the selected person the proband with tracking on, so the previous
 * proband is pushed onto the history that BackHistoryListener pops.
 */
public class ProbandListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public ProbandListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View v) {
            ChartFragment fragment = (ChartFragment) presenter.controller;
            fragment.changeProbandWithRedraw(fragment.state.selected, true);
        }
    }

package app.chart.panel;

import android.view.View;

/**
 * Click handler that calls the chart fragment's startPersonActivity, which sends the selected
 * person's xref to the host through showInfo.
 */
public class PersonListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public PersonListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View v) {
            ChartFragment fragment = (ChartFragment) presenter.controller;
            fragment.startPersonActivity();
        }
    }

/*
 * Click handler that calls the chart fragment's startEditActivity, which sends the selected
 * person's xref to the host through showPlaceEdit.
 */
package app.chart.panel;

import android.view.View;

public class EditListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public EditListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View v) {
            ChartFragment fragment = (ChartFragment) presenter.controller;
            fragment.startEditActivity();
        }
    }

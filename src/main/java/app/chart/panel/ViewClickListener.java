package app.chart.panel;

import android.view.View;

/**
 * Forwards project radio clicks to the detail panel.
 */
public class ViewClickListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public ViewClickListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View view) {
            presenter.onProjectRadioChecked(view);
        }
    }

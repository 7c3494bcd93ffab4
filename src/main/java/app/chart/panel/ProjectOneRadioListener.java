package app.chart.panel;

import android.view.View;

/**
 * Routes clicks on the first project's radio button to the panel's shared radio handler.
 */
public class ProjectOneRadioListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public ProjectOneRadioListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View view) {
            // The clicked view is passed on unchanged, and the shared handler decides what the
            // click selects.
            presenter.onProjectRadioChecked(view);
        }
    }

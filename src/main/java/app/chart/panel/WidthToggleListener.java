/*
 * Click handler that advances the fragment's shared width mode, gives the selected person the
 * matching width factor, and then updates the chart.
 */
package app.chart.panel;

import android.view.View;

import no.landalix.rootsmap.model.Person;

public class WidthToggleListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public WidthToggleListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(View v) {
            ChartFragment fragment = (ChartFragment) presenter.controller;
            Person selected = fragment.state.selected;
            // The mode cycles 0, 1, 2, 0, so mode 2 becomes 3 % 3 = 0 with factor 1.0. Mode 1
            // gives factor 2.0 and mode 2 gives 0.5.
            fragment.widthMode = ++fragment.widthMode % 3;

            switch (fragment.widthMode) {
                case 0:
                    selected.widthFactor = 1.0f;
                    break;
                case 1:
                    selected.widthFactor = 2.0f;
                    break;
                case 2:
                    selected.widthFactor = 0.5f;
                    break;
            }
            fragment.chart.update();
        }
    }

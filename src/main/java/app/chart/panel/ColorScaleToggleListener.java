/*
 * Click handler that flips the fragment's color-scale flag, shows or hides the scale to match, and
 * redraws the chart with fitCamera true.
 */
package app.chart.panel;

import android.view.View;

public class ColorScaleToggleListener implements View.OnClickListener {

        public final ChartDetailPanel presenter;

        public ColorScaleToggleListener(ChartDetailPanel presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick( View v ) {
            ChartFragment fragment = (ChartFragment) presenter.controller;
            fragment.colorScaleVisible = !fragment.colorScaleVisible;
            fragment.updateColorScaleVisibility();
            fragment.redrawChart(true);
        }
    }

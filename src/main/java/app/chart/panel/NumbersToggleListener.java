/*
 * Each tap alternates the toolbar numbers between the panel's own counts and the project summary.
 * summaryShown is flipped after the chosen display is drawn.
 */
package app.chart.panel;

import android.view.View;

public class NumbersToggleListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public NumbersToggleListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (panel.summaryShown) {
            panel.updateCounts();
        } else {
            panel.showSummary();
        }
        panel.summaryShown = !panel.summaryShown;
    }

}

/*
 * Passes the click to the panel's onProjectRadioChecked, which switches the chart to the remote
 * tree if this button is checked.
 */
package app.chart.panel;

import android.view.View;

public class ProjectTwoRadioListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public ProjectTwoRadioListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.onProjectRadioChecked(view);
    }

}

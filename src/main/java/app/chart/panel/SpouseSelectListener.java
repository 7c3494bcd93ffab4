/*
 * Holds the panel for spouse-row taps delivered through SpouseAdapter's listener interface.
 */
package app.chart.panel;

public class SpouseSelectListener implements SpouseAdapter.SpouseClickListener {

    public final ChartDetailPanel panel;

    public SpouseSelectListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

}

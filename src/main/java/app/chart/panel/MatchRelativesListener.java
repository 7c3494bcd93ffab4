/*
 * Forwards the click to callbacks.showPersonMatch on the host, which must be a ChartFragment. Only
 * the host is kept.
 */
package app.chart.panel;

import android.view.View;

public class MatchRelativesListener implements View.OnClickListener {

    public final ActionHandler host;

    public MatchRelativesListener(ChartDetailPanel panel, ActionHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ((ChartFragment) host).callbacks.showPersonMatch();
    }

}

/*
 * Flips the panel's fullscreen flag and passes the new value to the ChartFragment's callbacks. The
 * flag therefore tracks the last requested mode.
 */
package app.chart.panel;

import android.view.View;

public class FullscreenToggleListener implements View.OnClickListener {

    public final ChartDetailPanel panel;

    public FullscreenToggleListener(ChartDetailPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.fullscreen = !panel.fullscreen;
        ((ChartFragment) panel.controller).callbacks.setFullscreen(panel.fullscreen);
    }

}

/*
 * Keeps a chart fragment reference as a GoogleMap.ActionListener and declares no methods.
 */
package app.chart.panel;

import com.google.android.gms.maps.GoogleMap;

public class PhotoActionBridge implements GoogleMap.ActionListener {
    public final ChartFragment fragment;
    public PhotoActionBridge(ChartFragment fragment) { this.fragment = fragment; }
}

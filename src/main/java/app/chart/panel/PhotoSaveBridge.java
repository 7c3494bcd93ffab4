/*
 * Keeps a chart fragment reference as a GoogleMap.SaveListener and declares no methods.
 */
package app.chart.panel;

import com.google.android.gms.maps.GoogleMap;

public class PhotoSaveBridge implements GoogleMap.SaveListener {
    public final ChartFragment fragment;
    public PhotoSaveBridge(ChartFragment fragment) { this.fragment = fragment; }
}

package app.chart.panel;

import app.photo.viewer.PhotoViewer;

/**
 * Only holds the fragment; it adds no behaviour of its own.
 */
public class PhotoSaveBridge implements PhotoViewer.SaveListener {
    public final ChartFragment fragment;
    public PhotoSaveBridge(ChartFragment n1) { this.fragment = n1; }
}

package app.chart.panel;

import app.photo.viewer.PhotoViewer;

/**
 * Only holds the fragment; it adds no behaviour of its own.
 */
public class PhotoActionBridge implements PhotoViewer.ActionListener {
    public final ChartFragment fragment;
    public PhotoActionBridge(ChartFragment n1) { this.fragment = n1; }
}

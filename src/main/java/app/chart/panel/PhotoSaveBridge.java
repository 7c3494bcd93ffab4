package app.chart.panel;

import d.c.a.a.h.b_2;

/**
 * Only holds the fragment; it adds no behaviour of its own.
 */
public class PhotoSaveBridge implements b_2.SaveListener {
    public final ChartFragment fragment;
    public PhotoSaveBridge(ChartFragment fragment) { this.fragment = fragment; }
}

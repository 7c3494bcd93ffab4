package app.chart.panel;

import d.c.a.a.h.b_2;

/**
 * Only holds the fragment; it adds no behaviour of its own.
 */
public class PhotoActionBridge implements b_2.ActionListener {
    public final ChartFragment fragment;
    public PhotoActionBridge(ChartFragment fragment) { this.fragment = fragment; }
}

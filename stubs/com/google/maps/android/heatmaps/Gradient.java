// Stand-in for maps-utils' heatmap Gradient: colours and their start points.
package com.google.maps.android.heatmaps;

public class Gradient {
    public final int[] colors;
    public final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        // No length or order check, unlike maps-utils, which throws IllegalArgumentException.
        this.colors = colors;
        this.startPoints = startPoints;
    }
}

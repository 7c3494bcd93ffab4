// Stand-in for maps-utils' HeatmapTileProvider: keeps the points and settings; the stand-in map renders no tiles.
package com.google.maps.android.heatmaps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.Collection;

public class HeatmapTileProvider implements TileProvider {
    public Collection<LatLng> data;
    public final Gradient gradient;
    public final int radius;

    public static class Builder {
        public Collection<LatLng> data;
        public int radius = 20;
        public Gradient gradient;
    }

    public HeatmapTileProvider(Builder builder, Object unused) {
        this.data = builder.data;
        this.gradient = builder.gradient;
        this.radius = builder.radius;
    }

    public static Collection<LatLng> wrapData(Collection<LatLng> points) {
        return new ArrayList<>(points);
    }

    /**
     * Empty input is kept here; maps-utils throws IllegalArgumentException when given no points.
     */
    public void setData(Collection<LatLng> points) {
        data = new ArrayList<>(points);
    }
}

// Stand-in for the Maps SDK's Marker: a recorded marker on the stand-in map.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    public final GoogleMap map;
    public final String id;
    public final MarkerOptions options;
    public BitmapDescriptor icon;
    public float alpha = 1.0f;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public void remove() {
        map.markers.remove(this);
    }

    public String getId() {
        return id;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}

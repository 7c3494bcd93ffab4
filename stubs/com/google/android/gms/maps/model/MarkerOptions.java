// Stand-in for the Maps SDK's MarkerOptions: position, title and the draggable flag.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public LatLng position;
    public String title;
    public boolean draggable;
}

// Stand-in for the Maps SDK's TileOverlayOptions: the tile provider and its delegate.
package com.google.android.gms.maps.model;

public class TileOverlayOptions {
    public n a_5;
    public TileProvider b;
}

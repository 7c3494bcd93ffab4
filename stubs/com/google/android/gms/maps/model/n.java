// Stand-in for the delegate that TileOverlayOptions makes around its TileProvider.
package com.google.android.gms.maps.model;

public class n {
    public final TileProvider provider;

    public n(TileOverlayOptions options, TileProvider provider) {
        this.provider = provider;
    }
}

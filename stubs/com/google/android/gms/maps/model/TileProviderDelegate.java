// Stand-in for the delegate that TileOverlayOptions makes around its TileProvider.
package com.google.android.gms.maps.model;

public class TileProviderDelegate {
    public final TileProvider provider;

    public TileProviderDelegate(TileOverlayOptions options, TileProvider provider) {
        this.provider = provider;
    }
}

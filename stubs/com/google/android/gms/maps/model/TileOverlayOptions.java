// Stand-in for the Maps SDK's TileOverlayOptions: the tile provider and its delegate.
package com.google.android.gms.maps.model;

public class TileOverlayOptions {
    public TileProviderDelegate tileProviderDelegate;
    public TileProvider tileProvider;
}

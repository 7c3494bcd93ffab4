// Stand-in for the Maps SDK's TileProvider (the stand-in map draws no tiles).
package com.google.android.gms.maps.model;

public interface TileProvider {
}

// Stand-in for the Maps SDK's TileOverlay.
package com.google.android.gms.maps.model;

public class TileOverlay {
    public final TileOverlayOptions options;
    public boolean visible = true;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** No tiles are kept. */
    public void clearTileCache() {
    }
}

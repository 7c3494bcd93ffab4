// Stand-in for the Maps SDK's GoogleMap: draws nothing, but records its markers, overlays, camera and listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public final List<TileOverlay> overlays = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public CameraUpdate camera;
    public OnMarkerDragListener dragListener;
    public ActionListener actionListener;
    public SaveListener saveListener;
    private int nextId;

    /** Marker listener: exactly these two callbacks. */
    public interface OnMarkerDragListener {
        void a(Marker marker);

        void b(Marker marker);
    }

    /** Marker-click listener (the stand-in map is never clicked). */
    public interface ActionListener {
    }

    /** Map-click listener (the stand-in map is never clicked). */
    public interface SaveListener {
    }

    public static class UiSettings {
        public boolean toolbarEnabled = true;

        public void setMapToolbarEnabled(boolean enabled) {
            toolbarEnabled = enabled;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextId++, options);
        markers.add(marker);
        return marker;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    public void a(ActionListener listener) {
        actionListener = listener;
    }

    public void a(SaveListener listener) {
        saveListener = listener;
    }
}

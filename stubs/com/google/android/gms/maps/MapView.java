// Stand-in for the Maps SDK's MapView: an empty FrameLayout whose map (com.google.android.gms.maps.GoogleMap) only records what is put on it.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedState) {
    }

    /** The map is handed over on the main thread, as the real view does once it is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /**
     * Writes nothing to the bundle, unlike the real view.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}

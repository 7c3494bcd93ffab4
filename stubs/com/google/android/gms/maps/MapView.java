// Stand-in for the Maps SDK's MapView: an empty FrameLayout whose map (d.c.a.a.h.b_2) only records what is put on it.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public final d.c.a.a.h.b_2 map = new d.c.a.a.h.b_2();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** onCreate */
    public void a(Bundle savedState) {
    }

    /** getMapAsync: the map is handed over on the main thread, as the real view does once it is ready. */
    public void a(d.c.a.a.h.d_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(map));
    }

    /** onDestroy */
    public void a() {
    }

    /** onLowMemory */
    public void b() {
    }

    /** onSaveInstanceState */
    public void b(Bundle outState) {
    }

    /** onPause */
    public void c() {
    }

    /** onResume */
    public void d() {
    }
}

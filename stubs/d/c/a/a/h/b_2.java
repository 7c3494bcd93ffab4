// Stand-in for the Maps SDK's GoogleMap: draws nothing, but records its markers, overlays, camera and listeners.
package d.c.a.a.h;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public final List<d.c.a.a.h.b.b_2> markers = new ArrayList<>();
    public final List<d.c.a.a.h.b.e_2> overlays = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public a_2 camera;
    public c_2 dragListener;
    public ActionListener actionListener;
    public SaveListener saveListener;
    private int nextId;

    /** Marker listener: exactly these two callbacks. */
    public interface c_2 {
        void a(d.c.a.a.h.b.b_2 marker);

        void b(d.c.a.a.h.b.b_2 marker);
    }

    /** Marker-click listener (the stand-in map is never clicked). */
    public interface ActionListener {
    }

    /** Map-click listener (the stand-in map is never clicked). */
    public interface SaveListener {
    }

    public static class UiSettings {
        public boolean toolbarEnabled = true;

        /** setMapToolbarEnabled */
        public void a(boolean enabled) {
            toolbarEnabled = enabled;
        }
    }

    /** getUiSettings */
    public UiSettings a() {
        return uiSettings;
    }

    /** addMarker */
    public d.c.a.a.h.b.b_2 a(d.c.a.a.h.b.c_2 options) {
        d.c.a.a.h.b.b_2 marker = new d.c.a.a.h.b.b_2(this, "m" + nextId++, options);
        markers.add(marker);
        return marker;
    }

    /** addTileOverlay */
    public d.c.a.a.h.b.e_2 a(d.c.a.a.h.b.f_2 options) {
        d.c.a.a.h.b.e_2 overlay = new d.c.a.a.h.b.e_2(options);
        overlays.add(overlay);
        return overlay;
    }

    /** moveCamera */
    public void a(a_2 update) {
        camera = update;
    }

    public void a(c_2 listener) {
        dragListener = listener;
    }

    public void a(ActionListener listener) {
        actionListener = listener;
    }

    public void a(SaveListener listener) {
        saveListener = listener;
    }
}

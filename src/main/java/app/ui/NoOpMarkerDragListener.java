package app.ui;

/**
 * Both callbacks are intentionally empty.
 */
public class NoOpMarkerDragListener implements d.c.a.a.h.b_2.c_2 {
    public final PlaceEditFragment fragment;

    public NoOpMarkerDragListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(d.c.a.a.h.b.b_2 markerOptions) {
    }

    @Override
    public void b(d.c.a.a.h.b.b_2 markerOptions) {
    }
}

package app.ui;

/**
 * Moves the camera later, once the map view can take it.
 */
public class CameraMoveRunnable implements Runnable {
    public final EventMapController owner;

    public final d.c.a.a.h.a_2 update;

    public CameraMoveRunnable(EventMapController object, d.c.a.a.h.a_2 object2) {
        owner = object;
        update = object2;
    }

    @Override
    public void run() {
        // A failure on the delayed try is dropped, leaving the camera unchanged.
        try {
            owner.moveCamera(update);
        } catch (Exception e) {
            // Ignored, the camera stays where it is.
        }
    }
}

/*
 * Holds one camera update and applies it through the owning EventMapController when run, so it can
 * be posted for a later retry; any exception from that attempt is swallowed.
 */
package app.ui;

import com.google.android.gms.maps.CameraUpdate;

public class CameraMoveRunnable implements Runnable {
    public final EventMapController owner;

    public final CameraUpdate update;

    public CameraMoveRunnable(EventMapController controller, CameraUpdate update) {
        owner = controller;
        this.update = update;
    }

    @Override
    public void run() {
        try {
            owner.moveCamera(update);
        } catch (Exception e) {
            // Ignored, the camera stays where it is.
        }
    }
}

/*
 * When run, asks the fragment's mapMarkers to draw its markers, passing true.
 */
package app.ui;

public class DrawMarkersRunnable implements Runnable {
    public final PlaceEditFragment fragment;

    public DrawMarkersRunnable(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mapMarkers.drawMarkers(true);
    }
}

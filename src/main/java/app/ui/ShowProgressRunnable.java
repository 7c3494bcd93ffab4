package app.ui;

/**
 * Draws the markers with true; posted as a Runnable so it can run later.
 */
public class ShowProgressRunnable implements Runnable {
    public final PlaceEditFragment fragment;

    public ShowProgressRunnable(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mapMarkers.drawMarkers(true);
    }
}

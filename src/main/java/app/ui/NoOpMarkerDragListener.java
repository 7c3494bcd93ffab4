/*
 * Marker drag listener whose two callbacks have empty bodies, so drags reported to it trigger no
 * action in the fragment.
 */
package app.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class NoOpMarkerDragListener implements GoogleMap.OnMarkerDragListener {
    public final PlaceEditFragment fragment;

    public NoOpMarkerDragListener(PlaceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Marker markerOptions) {
    }

    @Override
    public void b(Marker markerOptions) {
    }
}

/*
 * Collects named positions and renders them on one GoogleMap, then can move the camera so they all
 * fit. addMarker stores an option and a point per new name; drawMarkers renders them according to
 * the current mode and builds the heatmap overlay on first use; refreshMarkers hides or removes
 * what that mode drew. Camera updates are built by a direct binder call to the camera update
 * factory, and a failed move is retried once through a posted CameraMoveRunnable.
 */
package app.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.BaseProxy;
import com.google.android.gms.internal.maps.Codecs;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.CameraUpdateFactoryProxy;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProviderDelegate;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.landalix.rootsmap.R;

/**
 * Shows event positions either as a heatmap (heatmapMode true) or as markers (heatmapMode false).
 */
public class EventMapController {
    public final GoogleMap map;
    /**
     * Both stay null until the first heatmap draw with points, and later draws reuse them instead
     * of rebuilding.
     */
    public TileOverlay heatmapOverlay;
    public HeatmapTileProvider heatmap;
    /**
     * Starts true in the constructor; only showMarkers sets it false, and nothing here sets it
     * back.
     */
    public boolean heatmapMode;

    /**
     * Grows in step with markerOptions, one point per newly added name, and feeds both the heatmap
     * data and the camera bounds.
     */
    public final List<LatLng> points = new ArrayList<>();
    /**
     * Keyed by each Marker's own id, not by name; refreshMarkers removes these from the map and
     * empties the map.
     */
    public final HashMap<String, Marker> markers = new HashMap<>();
    public final HashMap<String, MarkerOptions> markerOptions = new HashMap<>();
    public Marker marker;
    public final Context context;
    public final View view;

    public EventMapController(Context context, GoogleMap map, View view) {
        this.context = context;
        this.map = map;
        this.heatmapMode = true;
        this.view = view;
    }

    /**
     * A name already known is ignored, so the first position wins and the null check is skipped. A
     * new name with a null position throws before anything is stored, which keeps points and
     * markerOptions in step. Nothing is drawn until drawMarkers runs.
     */
    public void addMarker(LatLng latlng, String name, boolean showInfoWindow) {
        if( !markerOptions.containsKey(name) ) {
            MarkerOptions options = new MarkerOptions();
            if( latlng == null ) {
                throw new IllegalArgumentException("latlng cannot be null - a position is required.");
            }
            options.position = latlng;
            options.title = name;
            options.draggable = showInfoWindow;
            markerOptions.put(name, options);
            points.add(latlng);
        }
    }

    /**
     * Undoes only the current mode's drawing and keeps points and markerOptions, so a later
     * drawMarkers can redraw them: heatmap mode just hides the overlay, while marker mode removes
     * every map marker.
     */
    public final void refreshMarkers() {
        if( heatmapMode ) {
            if (heatmapOverlay != null) {
                heatmapOverlay.setVisible(false);
            }
        } else {
            for (Marker item : markers.values()) {
                item.remove();
            }
            markers.clear();
        }
    }

    /**
     * Order matters: the refresh runs while heatmapMode is still true and hides the overlay, then
     * the flip makes later draws add markers.
     */
    public void showMarkers() {
        refreshMarkers();
        heatmapMode = false;
    }

    /**
     * Also forgets the stored names and points, so a name seen before is accepted again by the
     * next addMarker.
     */
    public void clearMarkers() {
        refreshMarkers();
        points.clear();
        markerOptions.clear();
    }

    /**
     * In heatmap mode an empty point list draws nothing. The camera moves only when fitCamera is
     * true: it fits all points, or falls back to the fixed zoom when there are none.
     */
    public void drawMarkers(final boolean fitCamera) {
        if( heatmapMode ) {
            if (points.size() > 0) {
                if (heatmap == null) {
                    // The four colors pair with the four start points below; each start point is
                    // four times the one before it, so higher density moves the color towards the
                    // last entry.
                    int[] colors = {
                            ContextCompat.getColor(context, R.color.yellow_400),
                            ContextCompat.getColor(context, R.color.amber_400),
                            ContextCompat.getColor(context, R.color.orange_600),
                            ContextCompat.getColor(context, R.color.red_800)
                    };

                    float[] startPoints = {
                            0.01f, 0.04f, 0.16f, 0.64f
                    };

                    Gradient gradient = new Gradient(colors, startPoints);

                    HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
                    builder.gradient = gradient;
                    builder.radius = 15;
                    int radius = builder.radius;
                    if (radius < 10 || radius > 50) {
                        throw new IllegalArgumentException("Radius not within bounds.");
                    }
                    builder.data = HeatmapTileProvider.wrapData(points);
                    if (builder.data.isEmpty()) {
                        throw new IllegalArgumentException("No input points.");
                    }
                    if (builder.data == null) {
                        throw new IllegalStateException("No input data: you must use either .data or .weightedData before building");
                    }

                    heatmap = new HeatmapTileProvider(builder, null);
                    TileOverlayOptions overlayOptions = new TileOverlayOptions();
                    HeatmapTileProvider provider = (HeatmapTileProvider) (overlayOptions.tileProvider = heatmap);
                    overlayOptions.tileProviderDelegate = overlayOptions.tileProvider != null ? new TileProviderDelegate(overlayOptions, provider) : null;
                    heatmapOverlay = map.addTileOverlay(overlayOptions);
                }
                // Clearing the tile cache makes the overlay render its tiles again from the new
                // points instead of reusing earlier ones; setVisible undoes a hide done by
                // refreshMarkers.
                heatmap.setData(points);
                heatmapOverlay.clearTileCache();
                heatmapOverlay.setVisible(true);
            }
        } else {
            new StringBuilder("marker count/").append(markers.size()).toString();
            // Each call adds one new map marker per stored option; markers from an earlier call
            // leave the map only through refreshMarkers.
            for(MarkerOptions options :markerOptions.values()) {
                Marker marker = map.addMarker(options);
                markers.put(marker.getId(), marker);
            }
        }

        // The else below pairs with the inner point check, so with fitCamera false neither branch
        // runs and the camera is left alone.
        if( fitCamera )
        if( points.size() > 0 ) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for( LatLng point: points ) {
                builder.include(point);
            }
            LatLngBounds newLatLngBounds = builder.build();
            // Center of the bounds, also when they cross the 180th meridian.
            LatLng southWest = newLatLngBounds.southwest;
            LatLng northEast = newLatLngBounds.northeast;
            // Example: west 170 and east -170 give eastAdjusted 190 and a center longitude of 180;
            // west 10 and east 20 give 15.
            double centerLat = (southWest.latitude + northEast.latitude) / 2.0;
            double east = northEast.longitude;
            double west = southWest.longitude;
            double eastAdjusted = !(west <= east) ? east + 360.0 : east;
            LatLng center = new LatLng(centerLat, (eastAdjusted + west) / 2.0);

            // Widens the bounds with points 20000 away from the center at bearings 45 and 225, so
            // one point still gives an area.
            double distance = 20000.0;
            LatLng topLeft = a.b.i.a.C.computeOffset(center, distance, 45.0);
            LatLng bottomRight = a.b.i.a.C.computeOffset(center, distance, 225.0);
            // The same builder still holds every point, so the final bounds cover all points plus
            // both offset points.
            builder.include(bottomRight);
            builder.include(topLeft);
            newLatLngBounds = builder.build();
            CameraUpdate cameraUpdate;
            // Camera update fitting the bounds with a padding of 50.
            try {
                ICameraUpdateFactoryDelegate factory = a.b.i.a.C.cameraUpdateFactory;
                a.b.i.a.C.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                BaseProxy delegate = (CameraUpdateFactoryProxy) factory;
                Parcel data = delegate.obtainAndWriteInterfaceToken();
                Codecs.writeParcelable(data, newLatLngBounds);
                data.writeInt(50);
                Parcel reply = delegate.transactAndReadException(10, data);
                IObjectWrapper wrapped = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                reply.recycle();
                cameraUpdate = new CameraUpdate(wrapped);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                // If this move throws, it is retried once through the view's message queue with
                // zero delay, so it runs after work already queued there.
                map.moveCamera(cameraUpdate);
            } catch (Exception e) {
                Log.w("MapPoint", "Map empty exception");
                view.postDelayed(new CameraMoveRunnable(this, cameraUpdate), 0L);
            }
        } else {
            // No points: fall back to a fixed zoom camera update.
            CameraUpdate cameraUpdate;
            try {
                ICameraUpdateFactoryDelegate factory = a.b.i.a.C.cameraUpdateFactory;
                a.b.i.a.C.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                BaseProxy delegate = (CameraUpdateFactoryProxy) factory;
                Parcel data = delegate.obtainAndWriteInterfaceToken();
                data.writeFloat(1.0F);
                Parcel reply = delegate.transactAndReadException(4, data);
                IObjectWrapper wrapped = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                reply.recycle();
                cameraUpdate = new CameraUpdate(wrapped);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // Unlike the bounds case, a failure here is not caught and reaches the caller.
            map.moveCamera(cameraUpdate);
        }
    }

    public final void moveCamera(CameraUpdate cameraUpdate) {
        map.moveCamera(cameraUpdate);
    }

}

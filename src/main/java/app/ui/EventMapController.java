package app.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.landalix.rootsmap.R;

/**
 * Shows event positions either as a heatmap (heatmapMode true) or as markers (heatmapMode false).
 */
public class EventMapController {
    public final d.c.a.a.h.b_2 map;
    public d.c.a.a.h.b.e_2 heatmapOverlay;
    public d.c.d.a.b.d_2 heatmap;
    public boolean heatmapMode;

    public final List<LatLng> points = new ArrayList<>();
    public final HashMap<String, d.c.a.a.h.b.b_2> markers = new HashMap<>();
    public final HashMap<String, d.c.a.a.h.b.c_2> markerOptions = new HashMap<>();
    public d.c.a.a.h.b.b_2 marker;
    public final Context context;
    public final View view;

    public EventMapController(Context context, d.c.a.a.h.b_2 map, View view) {
        this.context = context;
        this.map = map;
        this.heatmapMode = true;
        this.view = view;
    }

    /**
     * Markers are keyed by name; a second one with the same name is ignored, even at a different
     * position. A null position throws only for new names.
     */
    public void addMarker(LatLng latlng, String name, boolean showInfoWindow) {
        if( !markerOptions.containsKey(name) ) {
            d.c.a.a.h.b.c_2 options = new d.c.a.a.h.b.c_2();
            if( latlng == null ) {
                throw new IllegalArgumentException("latlng cannot be null - a position is required.");
            }
            options.a_5 = latlng;
            options.b = name;
            options.g = showInfoWindow;
            markerOptions.put(name, options);
            points.add(latlng);
        }
    }

    /**
     * Clears what the current mode drew: hides the heatmap or removes the markers.
     */
    public final void refreshMarkers() {
        if( heatmapMode ) {
            if (heatmapOverlay != null) {
                heatmapOverlay.a(false);
            }
        } else {
            for (d.c.a.a.h.b.b_2 item : markers.values()) {
                item.c();
            }
            markers.clear();
        }
    }

    /**
     * Clears, then switches to marker mode for later draws.
     */
    public void showMarkers() {
        refreshMarkers();
        heatmapMode = false;
    }

    public void clearMarkers() {
        refreshMarkers();
        points.clear();
        markerOptions.clear();
    }

    /**
     * The heatmap is built once and then only gets new points.
     */
    public void drawMarkers(final boolean fitCamera) {
        if( heatmapMode ) {
            if (points.size() > 0) {
                if (heatmap == null) {
                    int[] colors = {
                            a.b.h.b.b_2.a(context, R.color.yellow_400),
                            a.b.h.b.b_2.a(context, R.color.amber_400),
                            a.b.h.b.b_2.a(context, R.color.orange_600),
                            a.b.h.b.b_2.a(context, R.color.red_800)
                    };

                    // Start points grow by a factor of 4 per color, from 0.01 to 0.64.
                    float[] startPoints = {
                            0.01f, 0.04f, 0.16f, 0.64f
                    };

                    d.c.d.a.b.b_2 gradient = new d.c.d.a.b.b_2(colors, startPoints);

                    d.c.d.a.b.d_2.a_2 builder = new d.c.d.a.b.d_2.a_2();
                    builder.c = gradient;
                    // Radius must stay within 10 to 50 or the check below throws.
                    builder.b = 15;
                    int radius = builder.b;
                    if (radius < 10 || radius > 50) {
                        throw new IllegalArgumentException("Radius not within bounds.");
                    }
                    builder.a = d.c.d.a.b.d_2.c(points);
                    if (builder.a.isEmpty()) {
                        throw new IllegalArgumentException("No input points.");
                    }
                    if (builder.a == null) {
                        throw new IllegalStateException("No input data: you must use either .data or .weightedData before building");
                    }

                    heatmap = new d.c.d.a.b.d_2(builder, null);
                    d.c.a.a.h.b.f_2 overlayOptions = new d.c.a.a.h.b.f_2();
                    d.c.d.a.b.d_2 provider = (d.c.d.a.b.d_2) (overlayOptions.b = heatmap);
                    overlayOptions.a_5 = overlayOptions.b != null ? new d.c.a.a.h.b.n(overlayOptions, provider) : null;
                    heatmapOverlay = map.a(overlayOptions);
                }
                heatmap.a(points);
                heatmapOverlay.a();
                heatmapOverlay.a(true);
            }
        } else {
            new StringBuilder("marker count/").append(markers.size()).toString();
            for(d.c.a.a.h.b.c_2 options :markerOptions.values()) {
                d.c.a.a.h.b.b_2 marker = map.a(options);
                // Markers are keyed by the returned marker's b() value, not by name.
                markers.put(marker.b(), marker);
            }
        }

        // Camera moves only when fitCamera is true.
        if( fitCamera )
        if( points.size() > 0 ) {
            LatLngBounds.a_2 builder = new LatLngBounds.a_2();
            for( LatLng point: points ) {
                builder.a(point);
            }
            LatLngBounds newLatLngBounds = builder.a();
            // Center of the bounds, also when they cross the 180th meridian.
            LatLng southWest = newLatLngBounds.a_5;
            LatLng northEast = newLatLngBounds.b;
            double centerLat = (southWest.a_5 + northEast.a_5) / 2.0;
            double east = northEast.b;
            double west = southWest.b;
            // If west lies east of east, the bounds cross the 180th meridian; adding 360 gives the
            // right midpoint. Example: west 170, east -170 gives center 180.
            double eastAdjusted = !(west <= east) ? east + 360.0 : east;
            LatLng center = new LatLng(centerLat, (eastAdjusted + west) / 2.0);

            // Widens the bounds with points 20000 away from the center at bearings 45 and 225, so
            // one point still gives an area.
            double distance = 20000.0;
            LatLng topLeft = a.b.i.a.C.a(center, distance, 45.0);
            LatLng bottomRight = a.b.i.a.C.a(center, distance, 225.0);
            builder.a(bottomRight);
            builder.a(topLeft);
            newLatLngBounds = builder.a();
            d.c.a.a.h.a_2 cameraUpdate;
            // Camera update fitting the bounds with a padding of 50.
            try {
                d.c.a.a.h.a.a_2 factory = a.b.i.a.C.l;
                a.b.i.a.C.a((Object) factory, (Object) "CameraUpdateFactory is not initialized");
                d.c.a.a.g.f.a_2 delegate = (d.c.a.a.h.a.n) factory;
                Parcel data = delegate.c();
                d.c.a.a.g.f.h_2.a(data, newLatLngBounds);
                data.writeInt(50);
                Parcel reply = delegate.a(10, data);
                d.c.a.a.e.b_2 wrapped = d.c.a.a.e.b_2.a_2.a(reply.readStrongBinder());
                reply.recycle();
                cameraUpdate = new d.c.a.a.h.a_2(wrapped);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                map.a(cameraUpdate);
            } catch (Exception e) {
                Log.w("MapPoint", "Map empty exception");
                // Map may not be laid out yet; the move is retried on the view's next frame.
                view.postDelayed(new CameraMoveRunnable(this, cameraUpdate), 0L);
            }
        } else {
            // No points: fall back to a fixed zoom camera update.
            d.c.a.a.h.a_2 cameraUpdate;
            try {
                d.c.a.a.h.a.a_2 factory = a.b.i.a.C.l;
                a.b.i.a.C.a((Object) factory, (Object) "CameraUpdateFactory is not initialized");
                d.c.a.a.g.f.a_2 delegate = (d.c.a.a.h.a.n) factory;
                Parcel data = delegate.c();
                data.writeFloat(1.0F);
                // No points: zoom to level 1.
                Parcel reply = delegate.a(4, data);
                d.c.a.a.e.b_2 wrapped = d.c.a.a.e.b_2.a_2.a(reply.readStrongBinder());
                reply.recycle();
                cameraUpdate = new d.c.a.a.h.a_2(wrapped);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            map.a(cameraUpdate);
        }
    }

    public final void moveCamera(d.c.a.a.h.a_2 cameraUpdate) {
        map.a(cameraUpdate);
    }

}

// Stand-in for the Maps SDK's LatLngBounds: a_5 south-west and b north-east corner, built from the included points.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngBounds implements Parcelable {
    public final LatLng a_5;
    public final LatLng b;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.a_5 = southwest;
        this.b = northeast;
    }

    public static final class a_2 {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        /** include: the longitude span grows the shorter way round, so bounds may cross the 180th meridian. */
        public a_2 a(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!(west <= east ? west <= lng && lng <= east : west <= lng || lng <= east)) {
                // Grow on the side that needs the smaller step.
                if ((west - lng + 360.0) % 360.0 < (lng - east + 360.0) % 360.0) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        /** build */
        public LatLngBounds a() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLngBounds && ((LatLngBounds) o).a_5.equals(a_5) && ((LatLngBounds) o).b.equals(b);
    }

    @Override
    public int hashCode() {
        return a_5.hashCode() * 31 + b.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(a_5.latitude);
        out.writeDouble(a_5.longitude);
        out.writeDouble(b.latitude);
        out.writeDouble(b.longitude);
    }
}

/*
 * Serializable record binding a person reference to a place name and its LatLng coordinates, all
 * set once by the constructor.
 */
package no.landalix.rootsmap.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/** Place name bound to a person reference, with coordinates. */
public class FixedNameV2 implements Serializable {

    public static final long serialVersionUID = 1;

    public final String xref;
    public final String place;
    public final LatLng latLng;

    public FixedNameV2(final String xref, final String place, final LatLng latLng) {
        this.xref = xref;
        this.place = place;
        this.latLng = latLng;
    }

    /**
     * Only the reference has a getter; the other fields are read directly.
     */
    public String getXref() {
        return xref;
    }
}

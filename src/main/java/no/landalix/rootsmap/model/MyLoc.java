package no.landalix.rootsmap.model;

import java.io.Serializable;

/** Locally kept coordinates of a place name. */
public class MyLoc implements Serializable {

    /**
     * Fixed serial id; lat and lng are only valid when locStatus is OK.
     */
    public static final long serialVersionUID = -1994084394864144954L;

    public double lat;
    public double lng;

    /** Place name. */
    public final String name;

    /** Status in the lookup. */
    public enum LocStatus {INIT, CANDIDATE, OK, LOOKUP_FAILING}

    /** Status in the retrieval process. Only OK is to be used for lat/lng retrieval. */
    @SuppressWarnings("WeakerAccess")
    public LocStatus locStatus = LocStatus.INIT;

    /**
     * Starts as INIT with coordinates 0,0 until a lookup succeeds.
     */
    public MyLoc(final String name) {
        this.name = name;
    }
}

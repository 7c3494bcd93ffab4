package no.landalix.rootsmap.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Keeps track of photo URLs. */
public class PhotoMap implements Serializable {

    public static final long serialVersionUID = 1;

    /** Photo URLs by key. */
    public  Map<String, String> map;

    /**
     * Always has a map, so callers do not need a null check.
     */
    public PhotoMap() {
        map = new HashMap<>();
    }
}

package no.landalix.rootsmap.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Keeps the current persons under a structure which is serializable; its class name is part of the stored
 * person caches.
 */
public class AllariaContainer implements Serializable {

    /**
     * Root object that is serialized; register maps person xref to Person.
     */
    public static final long serialVersionUID = 1;

    /** Internal code version. */
    @SuppressWarnings("WeakerAccess")
    public int version;

    /** Main contents. */
    @SuppressWarnings("WeakerAccess")
    public HashMap<String, Person> register;

    /** Premium status. */
    public boolean premium;
}

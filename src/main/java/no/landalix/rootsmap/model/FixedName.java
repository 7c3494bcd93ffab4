/*
 * Serializable pair binding a person reference to a place name, both fixed at construction.
 */
package no.landalix.rootsmap.model;

import java.io.Serializable;

/** Place name bound to a person reference. */
@SuppressWarnings("ALL")
public class FixedName implements Serializable {

    /**
     * Fixed so stored instances stay readable.
     */
    public static final long serialVersionUID = -7865108104566238501L;

    public final String xref;
    public final String place;

    public FixedName(final String xref, final String place) {
        this.xref = xref;
        this.place = place;
    }
}

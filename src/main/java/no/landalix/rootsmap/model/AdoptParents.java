/*
 * Serializable record of one adoptive or foster parent pair, with father and mother references and
 * the relation text, all set once by the constructor.
 */
package no.landalix.rootsmap.model;

import java.io.Serializable;

/** Store adopted parents in a separate list. */
@SuppressWarnings("ALL")
public class AdoptParents implements Serializable {

    /** Parent references. */
    public final String fatherXref;
    public final String motherXref;
    public final String relation;

    public AdoptParents(final String fatherXref, final String motherXref, final String relation) {
        this.fatherXref = fatherXref;
        this.motherXref = motherXref;
        this.relation = relation;
    }
}

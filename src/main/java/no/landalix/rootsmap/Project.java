/*
 * Holds the settings and counters of one family-tree project in public fields. It can be
 * serialized under a fixed version number and copied with clone().
 */
package no.landalix.rootsmap;

import java.io.Serializable;

import no.landalix.rootsmap.model.PhotoMap;

/**
 * State of one individual project.
 */
public class Project implements Serializable, Cloneable {

    public static final long serialVersionUID = 10L;

    public boolean gdrive;
    public int allariaContainerVersion;

    public String treeName, uriString, photoUri;
    public String driveId;
    public String probandId, probandName;
    public int indCount;
    public int peekGeneration;
    public boolean isPremium;
    public boolean allariaMissing;

    public boolean useAsset;
    public enum TREE_PERSPECTIVE {
        ANCESTOR(0), DESCENDANT(1);

        TREE_PERSPECTIVE(int value) {}
    }
    public enum TYPE {MYHERITAGE, ALLARIA}
    public TREE_PERSPECTIVE treePerspective = TREE_PERSPECTIVE.ANCESTOR;
    /**
     * Transient, so it is not written during serialization and is null after an instance is read
     * back.
     */
    public transient PhotoMap photoMap;

    @Override
    public Project clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same photoMap and string
            // references as the original.
            return (Project)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            // can't happen
            throw new AssertionError();
        }
    }
}

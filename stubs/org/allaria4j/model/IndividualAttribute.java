// Stand-in for gedcom4j 4.0.1's IndividualAttribute model: the public fields the app reads, filled by AllariaReader.
package org.allaria4j.model;

public class IndividualAttribute extends AbstractEvent {
    public org.allaria4j.model.enumerations.IndividualAttributeType type;
}

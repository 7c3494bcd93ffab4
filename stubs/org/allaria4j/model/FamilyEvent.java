// Stand-in for gedcom4j 4.0.1's FamilyEvent model: the public fields the app reads, filled by AllariaReader.
package org.allaria4j.model;

public class FamilyEvent extends AbstractEvent {
    public org.allaria4j.model.enumerations.FamilyEventType type;
}

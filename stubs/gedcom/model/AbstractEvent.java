// Stand-in for gedcom4j 4.0.1's AbstractEvent model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.List;

public abstract class AbstractEvent {
    public StringWithCustomFacts date;
    public StringWithCustomFacts description;
    public StringWithCustomFacts age;
    public StringWithCustomFacts respAgency;
    public Place place;
    public Address address;
    public List<NoteStructure> noteStructures;
    public List<AbstractCitation> citations;
}

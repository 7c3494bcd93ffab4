// Stand-in for gedcom4j 4.0.1's IndividualAttribute model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class IndividualAttribute extends AbstractEvent {
    public gedcom.model.enumerations.IndividualAttributeType type;
}

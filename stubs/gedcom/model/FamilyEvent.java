// Stand-in for gedcom4j 4.0.1's FamilyEvent model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class FamilyEvent extends AbstractEvent {
    public gedcom.model.enumerations.FamilyEventType type;
}

// Stand-in for gedcom4j 4.0.1's IndividualEvent model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class IndividualEvent extends AbstractEvent {
    public gedcom.model.enumerations.IndividualEventType type;
}

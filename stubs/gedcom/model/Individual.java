// Stand-in for gedcom4j 4.0.1's Individual model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.ArrayList;
import java.util.List;

import gedcom.model.enumerations.IndividualEventType;

public class Individual {
    public String xref;
    public List<PersonalName> names;
    public List<FamilyChild> familiesWhereChild;
    public List<FamilySpouse> familiesWhereSpouse;
    public List<MultimediaReference> multimedia;
    public List<IndividualEvent> events;
    public StringWithCustomFacts sex;
    public List<IndividualAttribute> attributes;
    public List<AbstractCitation> citations;
    public List<NoteStructure> noteStructures;

    /** The events of the given type, in file order; empty when there are none. */
    public List<IndividualEvent> getEventsOfType(IndividualEventType type) {
        List<IndividualEvent> result = new ArrayList<>();
        if (events != null) {
            for (IndividualEvent event : events) {
                if (event.type == type) {
                    result.add(event);
                }
            }
        }
        return result;
    }
}

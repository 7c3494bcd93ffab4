// Stand-in for gedcom4j 4.0.1's Family model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.List;

public class Family {
    public IndividualReference husband;
    public IndividualReference wife;
    public List<IndividualReference> children;
    public List<FamilyEvent> events;
}

// Stand-in for gedcom4j 4.0.1's Place model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class Place {
    public String placeName;
    public StringWithCustomFacts latitude;
    public StringWithCustomFacts longitude;
}

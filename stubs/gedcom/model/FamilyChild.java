// Stand-in for gedcom4j 4.0.1's FamilyChild model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class FamilyChild {
    public Family family;
    public StringWithCustomFacts pedigree;
}

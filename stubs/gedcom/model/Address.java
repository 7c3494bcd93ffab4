// Stand-in for gedcom4j 4.0.1's Address model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class Address {
    public StringWithCustomFacts addr1;
}

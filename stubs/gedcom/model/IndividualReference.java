// Stand-in for gedcom4j 4.0.1's IndividualReference model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class IndividualReference {
    public Individual individual;
}

// Stand-in for gedcom4j 4.0.1's AbstractCitation model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public abstract class AbstractCitation {
    public StringWithCustomFacts certainty;
}

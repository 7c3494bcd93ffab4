// Stand-in for gedcom4j 4.0.1's FileReference model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class FileReference {
    public StringWithCustomFacts format;
    public StringWithCustomFacts referenceToFile;
}

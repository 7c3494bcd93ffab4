// Stand-in for gedcom4j 4.0.1's PersonalName model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

public class PersonalName {
    public String basic;
}

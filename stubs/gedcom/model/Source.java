// Stand-in for gedcom4j 4.0.1's Source model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.List;

public class Source {
    public MultiStringWithCustomFacts title;
    public List<NoteStructure> noteStructures;
}

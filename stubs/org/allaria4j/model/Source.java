// Stand-in for gedcom4j 4.0.1's Source model: the public fields the app reads, filled by AllariaReader.
package org.allaria4j.model;

import java.util.List;

public class Source {
    public MultiStringWithCustomFacts title;
    public List<NoteStructure> noteStructures;
}

// Stand-in for gedcom4j 4.0.1's CitationWithSource model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.List;

public class CitationWithSource extends AbstractCitation {
    public Source source;
    public List<CitationData> data;
    public StringWithCustomFacts whereInSource;
}

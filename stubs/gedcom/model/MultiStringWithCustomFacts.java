// Stand-in for gedcom4j 4.0.1's MultiStringWithCustomFacts model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.List;

public class MultiStringWithCustomFacts {
    public List<String> lines;
}

// Stand-in for gedcom4j 4.0.1's StringWithCustomFacts model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.List;

public class StringWithCustomFacts {
    public String value;
    public List<CustomFact> customFacts;

    @Override
    public String toString() {
        return value;
    }
}

// Stand-in for gedcom4j 4.0.1's Gedcom model: the public fields the app reads, filled by GedcomReader.
package gedcom.model;

import java.util.Map;

public class Gedcom {
    public Map<String, Individual> individuals;
    public Header header;
}

// Stand-in for gedcom4j 4.0.1's Gedcom model: the public fields the app reads, filled by AllariaReader.
package org.allaria4j.model;

import java.util.Map;

public class Allaria {
    public Map<String, Individual> individuals;
    public Header header;
}

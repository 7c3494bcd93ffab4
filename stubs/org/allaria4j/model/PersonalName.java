// Stand-in for gedcom4j 4.0.1's PersonalName model: the public fields the app reads, filled by AllariaReader.
package org.allaria4j.model;

public class PersonalName {
    public String basic;
}

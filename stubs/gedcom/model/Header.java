// Stand-in for gedcom4j 4.0.1's Header model; it carries the one value the app reads, which gedcom4j lacks.
package gedcom.model;

public class Header {
    /** Xref of the first INDI record in file order. */
    public String firstPersonInFile;
}

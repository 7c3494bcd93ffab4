// Stand-in for gedcom4j 4.0.1's GedcomParserException: a file that cannot be parsed.
package gedcom.exception;

public class GedcomParserException extends Exception {

    public GedcomParserException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for gedcom4j 4.0.1's ParserCancelledException: the parse was cancelled.
package gedcom.exception;

public class ParserCancelledException extends GedcomParserException {

    public ParserCancelledException(String message, Throwable cause) {
        super(message, cause);
    }
}

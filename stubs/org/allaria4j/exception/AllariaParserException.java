// Stand-in for gedcom4j 4.0.1's GedcomParserException: a file that cannot be parsed.
package org.allaria4j.exception;

public class AllariaParserException extends Exception {

    public AllariaParserException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for gedcom4j 4.0.1's ParserCancelledException: the parse was cancelled.
package org.allaria4j.exception;

public class ParserCancelledException extends AllariaParserException {

    public ParserCancelledException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Pairs an outcome code for a loading attempt with a free-text message, both held in final public
 * fields.
 */
package no.landalix.rootsmap.model.loading;

public class LoadingResult {
    public final Code code;
    public final String message;

    public enum Code { OK, EXCEPTION, ABORTED, REMOTE_OK, MISSING }

    public LoadingResult(final Code code, final String message) {
        this.code = code;
        this.message = message;
    }
}

// Stand-in for gedcom4j 4.0.1's FileProgressListener: told of reading progress; the default does nothing.
package gedparse.event.listener;

public interface ReadListener {

    /** Called every notification-rate lines and once when the file is read completely. */
    default void progressNotification(int linesProcessed, boolean complete) {
    }
}

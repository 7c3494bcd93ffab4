package app.gedcom.loader;

// Send message from parse task to dialog of main thread
public class MessageUpdateTask implements Runnable {
    /**
     * Posted from the parse thread so the dialog is touched only on the main thread.
     */
    public final GedcomParser parser;
    public final String message;

    public MessageUpdateTask(GedcomParser parser, String message) {
        this.parser = parser;
        this.message = message;
    }

    @Override
    public void run() {
        parser.progress.setMessage(message);
    }
}

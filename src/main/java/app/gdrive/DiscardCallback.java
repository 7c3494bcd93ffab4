package app.gdrive;

/**
 * Completion of releasing the read contents; nothing depends on its outcome.
 */
public class DiscardCallback implements d.c.a.a.j.c_2<Void> {
    public final ReadSuccessHandler readHandler;

    public DiscardCallback(ReadSuccessHandler readSuccessHandler) {
        readHandler = readSuccessHandler;
    }

    @Override
    public void a(d.c.a.a.j.f_2<Void> task) {
    }

}

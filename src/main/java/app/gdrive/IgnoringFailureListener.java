package app.gdrive;

/**
 * Deliberately swallows failures.
 */
public class IgnoringFailureListener implements d.c.a.a.j.d_2 {
    @Override
    public void a(Exception e) {
    }
}

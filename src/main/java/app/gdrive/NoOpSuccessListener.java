package app.gdrive;

import d.c.a.a.j.e_2;

/**
 * A success callback for tasks whose result is ignored.
 */
public class NoOpSuccessListener implements e_2<Void> {
    public NoOpSuccessListener(GdriveSync unused) {
    }

    @Override
    public void a(Void result) {
    }
}

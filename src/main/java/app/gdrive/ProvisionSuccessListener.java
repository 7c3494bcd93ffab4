package app.gdrive;

import d.c.a.a.j.e_2;

public class ProvisionSuccessListener implements e_2<d.c.a.a.d.e_2> {
    public final GdriveSync gdriveSession;

    public ProvisionSuccessListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void a(d.c.a.a.d.e_2 file) {
        // Once the tag file is created, the session counts as signed in.
        GdriveSync.onSignedIn(gdriveSession);
    }
}

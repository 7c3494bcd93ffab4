package app.gdrive;

import d.c.a.a.d.l;
import d.c.a.a.j.e_2;

public class FolderCountListener implements e_2<l> {
    public final GdriveSync gdriveSession;

    public FolderCountListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void a(l result) {
        // A zero count means no tag exists yet, so the folder and files are loaded to provision
        // one; otherwise sign-in is finished.
        if (result.a() == 0) {
            GdriveSync.loadFolderAndFiles(gdriveSession);
        } else {
            GdriveSync.onSignedIn(gdriveSession);
        }
        // Releases the result buffer after use.
        result.b();
    }
}

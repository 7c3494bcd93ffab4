package app.gdrive;

public class WorkFolderSuccessListener implements d.c.a.a.j.e_2 {

    public final GdriveSync session;

    public WorkFolderSuccessListener(final GdriveSync gdriveSession) {
        session = gdriveSession;
    }

    @Override
    public void a(final Object o) {
        d.c.a.a.d.f_2 folder = (d.c.a.a.d.f_2) o;
        // The folder id is stored before loadAppFolder runs, so that call sees the new folder.
        GdriveSync.setFolderId(session, ((d.c.a.a.g.e.z) folder).a);
        GdriveSync.loadAppFolder(session);
    }
}

package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

public class WorkFolderSuccessListener implements OnSuccessListener {

    public final GdriveSync session;

    public WorkFolderSuccessListener(final GdriveSync gdriveSession) {
        session = gdriveSession;
    }

    @Override
    public void onSuccess(final Object o) {
        d.c.a.a.d.f_2 folder = (d.c.a.a.d.f_2) o;
        // The folder id is stored before loadAppFolder runs, so that call sees the new folder.
        GdriveSync.setFolderId(session, ((d.c.a.a.g.e.z) folder).a);
        GdriveSync.loadAppFolder(session);
    }
}

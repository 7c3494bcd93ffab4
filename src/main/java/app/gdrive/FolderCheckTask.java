package app.gdrive;

import d.c.a.a.d.l;
import d.c.a.a.j.a_2;
import d.c.a.a.j.f_2;

public class FolderCheckTask implements a_2 {
    public final GdriveSync gdriveSession;
    public final d.c.a.a.d.f_2 folder;

    public FolderCheckTask(GdriveSync session, d.c.a.a.d.f_2 folder) {
        gdriveSession = session;
        this.folder = folder;
    }

    @Override
    public Object a(f_2 task) {
        // Trashes the extra folder only when it holds no tagged files, so no project file is lost.
        if (((l) task.b()).a() == 0) {
            f_2<Void> trashTask = gdriveSession.resourceClient.b(this.folder);
            trashTask.a(GdriveSync.getActivity(gdriveSession), new TrashFolderSuccessListener(this));
            trashTask.a(GdriveSync.getActivity(gdriveSession), new TrashFolderFailureListener(this));
        }

        return null;
    }
}

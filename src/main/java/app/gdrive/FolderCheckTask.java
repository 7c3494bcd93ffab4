package app.gdrive;

import d.c.a.a.d.l;
import d.c.a.a.j.a_2;
import d.c.a.a.j.f_2;

public class FolderCheckTask implements a_2 {
    public final GdriveSync gdriveSession;
    public final d.c.a.a.d.f_2 callback;

    public FolderCheckTask(GdriveSync proj, d.c.a.a.d.f_2 callback) {
        gdriveSession = proj;
        this.callback = callback;
    }

    @Override
    public Object a(f_2 task) {
        // Creates the folder only when the result count is zero, so an existing folder is never
        // duplicated.
        if (((l) task.b()).a() == 0) {
            f_2<Void> fileTask = gdriveSession.resourceClient.b(this.callback);
            fileTask.a(GdriveSync.getActivity(gdriveSession), new TrashFolderSuccessListener(this));
            fileTask.a(GdriveSync.getActivity(gdriveSession), new TrashFolderFailureListener(this));
        }

        return null;
    }
}

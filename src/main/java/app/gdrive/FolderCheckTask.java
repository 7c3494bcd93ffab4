package app.gdrive;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import d.c.a.a.d.l;

public class FolderCheckTask implements Continuation {
    public final GdriveSync gdriveSession;
    public final d.c.a.a.d.f_2 folder;

    public FolderCheckTask(GdriveSync session, d.c.a.a.d.f_2 folder) {
        gdriveSession = session;
        this.folder = folder;
    }

    @Override
    public Object then(Task task) {
        // Trashes the extra folder only when it holds no tagged files, so no project file is lost.
        if (((l) task.getResult()).a() == 0) {
            Task<Void> trashTask = gdriveSession.resourceClient.b(this.folder);
            trashTask.addOnSuccessListener(GdriveSync.getActivity(gdriveSession), new TrashFolderSuccessListener(this));
            trashTask.addOnFailureListener(GdriveSync.getActivity(gdriveSession), new TrashFolderFailureListener(this));
        }

        return null;
    }
}

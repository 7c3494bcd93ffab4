/*
 * Continuation that reads a MetadataBuffer result and, when it has no entries, trashes the folder
 * given at construction through the session's resource client, with success and failure listeners
 * bound to the session's activity.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class FolderCheckTask implements Continuation {
    public final GdriveSync gdriveSession;
    public final DriveFolder folder;

    public FolderCheckTask(GdriveSync session, DriveFolder folder) {
        gdriveSession = session;
        this.folder = folder;
    }

    @Override
    public Object then(Task task) {
        // Trashes the extra folder only when it holds no tagged files, so no project file is lost.
        if (((MetadataBuffer) task.getResult()).getCount() == 0) {
            Task<Void> trashTask = gdriveSession.resourceClient.trash(this.folder);
            trashTask.addOnSuccessListener(GdriveSync.getActivity(gdriveSession), new TrashFolderSuccessListener(this));
            trashTask.addOnFailureListener(GdriveSync.getActivity(gdriveSession), new TrashFolderFailureListener(this));
        }

        // Returns null, so a later task in the chain cannot wait on the trash call.
        return null;
    }
}

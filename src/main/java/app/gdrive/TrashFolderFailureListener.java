package app.gdrive;

import android.util.Log;

public class TrashFolderFailureListener implements d.c.a.a.j.d_2 {
    public TrashFolderFailureListener(final FolderCheckTask folderCheckTask) {
    }

    /**
     * A failure to trash the folder is only logged, and nothing is retried.
     */
    @Override
    public void a(final Exception e) {
        Log.e("GdriveSession", "unable to trash folder/" + e.getMessage());
    }
}

/*
 * Logs a failed folder trash under tag GdriveSession, using only the exception's message rather
 * than the full stack trace.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class TrashFolderFailureListener implements OnFailureListener {
    public TrashFolderFailureListener(final FolderCheckTask folderCheckTask) {
    }

    @Override
    public void onFailure(final Exception e) {
        Log.e("GdriveSession", "unable to trash folder/" + e.getMessage());
    }
}

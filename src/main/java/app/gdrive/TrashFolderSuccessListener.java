/*
 * OnSuccessListener built with a FolderCheckTask; the successful result reaches onSuccess, whose
 * body is empty.
 */
package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

public class TrashFolderSuccessListener implements OnSuccessListener {
    public TrashFolderSuccessListener(final FolderCheckTask folderCheckTask) {
    }

    @Override
    public void onSuccess(final Object o) {
    }
}

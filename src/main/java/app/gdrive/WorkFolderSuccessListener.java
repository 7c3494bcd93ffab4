/*
 * Stores the id of the newly created work folder in the GdriveSync session and then loads that
 * folder.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.internal.drive.DriveFolderImpl;
import com.google.android.gms.tasks.OnSuccessListener;

public class WorkFolderSuccessListener implements OnSuccessListener {

    public final GdriveSync session;

    public WorkFolderSuccessListener(final GdriveSync gdriveSession) {
        session = gdriveSession;
    }

    @Override
    public void onSuccess(final Object o) {
        DriveFolder folder = (DriveFolder) o;
        // The cast means the result must be a DriveFolderImpl; its driveId is stored before the
        // next step.
        GdriveSync.setFolderId(session, ((DriveFolderImpl) folder).driveId);
        // Called only after setFolderId, so the folder id is already set when the folder is
        // loaded.
        GdriveSync.loadAppFolder(session);
    }
}

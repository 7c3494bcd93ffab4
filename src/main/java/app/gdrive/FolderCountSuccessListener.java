/*
 * Handles a MetadataBuffer result: with no entries it calls loadRootFolder; otherwise it stores
 * the first entry's DriveId as the session's folder id, calls loadAppFolder, and with more than
 * one entry also passes the buffer to processFileList.
 */
package app.gdrive;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

public class FolderCountSuccessListener implements OnSuccessListener<MetadataBuffer> {
    public final GdriveSync gdriveSession;

    public FolderCountSuccessListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void onSuccess(MetadataBuffer result) {
        if (result.getCount() == 0) {
            GdriveSync.loadRootFolder(gdriveSession);
        } else {
            Metadata metadata = result.get(0);
            GdriveSync.setFolderId(gdriveSession, metadata.getDriveId());
            GdriveSync.loadAppFolder(gdriveSession);

            // E.g. three matches: the first sets the folder id and all three go to
            // processFileList; one match skips that call.
            if (result.getCount() > 1) {
                GdriveSync.processFileList(gdriveSession, result);
            }
        }
        result.release();
    }
}

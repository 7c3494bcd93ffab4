/*
 * Picks the next step from a MetadataBuffer result: no entries leads to
 * GdriveSync.loadFolderAndFiles, one or more entries to GdriveSync.onSignedIn.
 */
package app.gdrive;

import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

public class FolderCountListener implements OnSuccessListener<MetadataBuffer> {
    public final GdriveSync gdriveSession;

    public FolderCountListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void onSuccess(MetadataBuffer result) {
        if (result.getCount() == 0) {
            GdriveSync.loadFolderAndFiles(gdriveSession);
        } else {
            GdriveSync.onSignedIn(gdriveSession);
        }
        // Both called methods get only the session, so the buffer can be released after either
        // branch.
        result.release();
    }
}

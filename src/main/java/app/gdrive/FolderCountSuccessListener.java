package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

import d.c.a.a.d.k;
import d.c.a.a.d.l;

public class FolderCountSuccessListener implements OnSuccessListener<l> {
    public final GdriveSync gdriveSession;

    public FolderCountSuccessListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void onSuccess(l result) {
        // No matching folder means the root folder is loaded to create one.
        if (result.a() == 0) {
            GdriveSync.loadRootFolder(gdriveSession);
        } else {
            // The first result is used, taken in the query's sort order.
            k metadata = result.a(0);
            GdriveSync.setFolderId(gdriveSession, metadata.a());
            GdriveSync.loadAppFolder(gdriveSession);

            // With more than one match, the full list is also passed on for processing.
            if (result.a() > 1) {
                GdriveSync.processFileList(gdriveSession, result);
            }
        }
        // Releases the result buffer even after the ID has been copied out.
        result.b();
    }
}

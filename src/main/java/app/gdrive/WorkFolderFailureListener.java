package app.gdrive;

import android.util.Log;

public class WorkFolderFailureListener implements d.c.a.a.j.d_2 {
    public WorkFolderFailureListener(final GdriveSync gdriveSession) {
    }

    /**
     * A failed folder creation is only logged, and neither setFolderId nor loadAppFolder is
     * called.
     */
    @Override
    public void a(final Exception e) {
        Log.e("GdriveSession", "unable to create work folder", e);
    }
}

/*
 * Logs a failed work folder creation, with the full exception, under tag GdriveSession, and takes
 * no other step.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class WorkFolderFailureListener implements OnFailureListener {
    public WorkFolderFailureListener(final GdriveSync gdriveSession) {
    }

    @Override
    public void onFailure(final Exception e) {
        Log.e("GdriveSession", "unable to create work folder", e);
    }
}

/*
 * Logs a failed metadata lookup for a picked Drive file, with the full exception, under tag
 * GdriveUser.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class MetadataFailureListener implements OnFailureListener {
    public MetadataFailureListener(final GdriveFileOpener opener) {
    }

    @Override
    public void onFailure(final Exception e) {
        Log.e("GdriveUser", "Unable to retrieve metadata", e);
    }
}

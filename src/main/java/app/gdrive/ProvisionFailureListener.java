/*
 * Logs an error with the exception's stack trace under the GdriveSession tag; the session argument
 * is ignored.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class ProvisionFailureListener implements OnFailureListener {
    public ProvisionFailureListener(GdriveSync unused) {
    }

    @Override
    public void onFailure(Exception error) {
        Log.e("GdriveSession", "Unable to create provisioning tag", error);
    }
}

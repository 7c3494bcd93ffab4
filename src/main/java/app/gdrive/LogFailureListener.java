/*
 * Logs a failed task's exception message under the GdriveSession tag, using String.valueOf so a
 * null message logs as "null".
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class LogFailureListener implements OnFailureListener {
    public LogFailureListener(GdriveSync unused) {
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("GdriveSession", String.valueOf(e.getMessage()));
    }
}

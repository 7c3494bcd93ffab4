/*
 * On a failed open, logs the file name and the message, then hands null to the open task's
 * callback, just as a missing file does.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class OpenFailureHandler implements OnFailureListener {
    public final OpenFileTask openTask;

    public OpenFailureHandler(OpenFileTask openFileTask) {
        openTask = openFileTask;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("GdriveOpen", "Unable to read file/" + openTask.fileName + "/" + e.getMessage());
        openTask.callback.onResult(null);
    }
}

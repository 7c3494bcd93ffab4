package app.gdrive;

import android.util.Log;

/**
 * Logs the read failure and answers the callback with null so the caller is not left waiting.
 */
public class OpenFailureHandler implements d.c.a.a.j.d_2 {
    public final OpenFileTask openTask;

    public OpenFailureHandler(OpenFileTask openFileTask) {
        openTask = openFileTask;
    }

    @Override
    public void a(Exception e) {
        Log.e("GdriveOpen", "Unable to read file/" + openTask.fileName + "/" + e.getMessage());
        openTask.callback.onResult(null);
    }
}

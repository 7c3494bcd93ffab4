package app.gdrive;

import android.util.Log;

/**
 * Logs a failed file creation with the exception message.
 */
public class CreateFailureLogger implements d.c.a.a.j.d_2 {
    @Override
    public void a(Exception e) {
        Log.e("GdriveStore", "Unable to create file/" + e.getMessage());
    }
}

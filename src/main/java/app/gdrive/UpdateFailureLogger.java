package app.gdrive;

import android.util.Log;

/**
 * Logs a failed content update with the exception message.
 */
public class UpdateFailureLogger implements d.c.a.a.j.d_2 {
    @Override
    public void a(Exception e) {
        Log.e("GdriveStore", "Unable to update contents/" + e.getMessage());
    }
}

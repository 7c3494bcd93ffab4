package app.gdrive;

import android.util.Log;

import d.c.a.a.j.d_2;

public class LogFailureListener implements d_2 {
    public LogFailureListener(GdriveSync unused) {
    }

    @Override
    public void a(Exception e) {
        // e.getMessage() may be null, and Log.e can throw on a null message.
        Log.e("GdriveSession", e.getMessage());
    }
}

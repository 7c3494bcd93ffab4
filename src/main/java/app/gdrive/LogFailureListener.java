package app.gdrive;

import android.util.Log;

import d.c.a.a.j.d_2;

public class LogFailureListener implements d_2 {
    public LogFailureListener(GdriveSync unused) {
    }

    @Override
    public void a(Exception e) {
        Log.e("GdriveSession", String.valueOf(e.getMessage()));
    }
}

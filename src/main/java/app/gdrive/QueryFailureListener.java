package app.gdrive;

import android.util.Log;

import d.c.a.a.j.d_2;

public class QueryFailureListener implements d_2 {
    public QueryFailureListener(GdriveSync unused) {
    }

    @Override
    public void a(Exception e) {
        Log.e("GdriveSession", String.valueOf(e.getMessage()));
    }
}

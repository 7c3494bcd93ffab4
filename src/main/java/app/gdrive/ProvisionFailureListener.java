package app.gdrive;

import android.util.Log;

import d.c.a.a.j.d_2;

public class ProvisionFailureListener implements d_2 {
    public ProvisionFailureListener(GdriveSync unused) {
    }

    @Override
    public void a(Exception error) {
        // Only the failure is logged; sign-in is not completed on this path.
        Log.e("GdriveSession", "Unable to create provisioning tag", error);
    }
}

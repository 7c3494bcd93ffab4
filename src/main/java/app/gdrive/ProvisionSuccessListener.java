package app.gdrive;

import com.google.android.gms.tasks.OnSuccessListener;

public class ProvisionSuccessListener implements OnSuccessListener<d.c.a.a.d.e_2> {
    public final GdriveSync gdriveSession;

    public ProvisionSuccessListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void onSuccess(d.c.a.a.d.e_2 file) {
        // Once the tag file is created, the session counts as signed in.
        GdriveSync.onSignedIn(gdriveSession);
    }
}

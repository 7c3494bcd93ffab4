package app.gdrive;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.billing.ActionTarget;

public class SignInListener implements d.c.a.a.j.c_2<GoogleSignInAccount> {
    public final GdriveSync session;

    public SignInListener(final GdriveSync gdriveSession) {
        this.session = gdriveSession;
    }

    @Override
    public void a(final d.c.a.a.j.f_2<GoogleSignInAccount> task) {
        // On success, the clients are built from the signed-in account. On failure, the pending
        // callback is cleared so it never runs, and the host's max distance is reset to 0.
        if (task.c()) {
            GdriveSync.initClients(session, task.b());
        } else {
            Log.e("GdriveSession", "Sign-in failed/" +
                    task.a().getMessage());
            GdriveSync.setPendingCallback(session, (GdriveSync.Callback) null);
            ((ActionTarget) GdriveSync.getHost(session)).setMaxDistance(0L);
        }
    }
}

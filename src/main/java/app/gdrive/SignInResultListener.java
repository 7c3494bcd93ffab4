package app.gdrive;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import d.c.a.a.j.c_2;
import d.c.a.a.j.f_2;

public class SignInResultListener implements c_2<GoogleSignInAccount> {
    public final GdriveSync gdriveSession;

    public SignInResultListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void a(f_2<GoogleSignInAccount> task) {
        // On success the clients are built from the account; any failure falls back to an
        // interactive sign-in.
        if (task.c()) {
            GdriveSync.initClients(gdriveSession, task.b());
        } else {
            GdriveSync.startSignIn(gdriveSession);
        }
    }
}

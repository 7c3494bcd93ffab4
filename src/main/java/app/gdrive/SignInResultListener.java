/*
 * Completion handler for a sign-in task: on success the account is passed to
 * GdriveSync.initClients; otherwise GdriveSync.startSignIn is called for the session.
 */
package app.gdrive;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignInResultListener implements OnCompleteListener<GoogleSignInAccount> {
    public final GdriveSync gdriveSession;

    public SignInResultListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            GdriveSync.initClients(gdriveSession, task.getResult());
        } else {
            // A task that was canceled is also not successful, so it restarts sign-in too.
            GdriveSync.startSignIn(gdriveSession);
        }
    }
}

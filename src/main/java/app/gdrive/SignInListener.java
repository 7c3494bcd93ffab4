/*
 * Receives the result of Google sign-in for a GdriveSync session. On success it sets up the
 * session's clients with the signed-in account. On failure it logs the error, drops the pending
 * callback and calls setMaxDistance(0L) on the host, which must be an ActionTarget.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.billing.ActionTarget;

public class SignInListener implements OnCompleteListener<GoogleSignInAccount> {
    public final GdriveSync session;

    public SignInListener(final GdriveSync gdriveSession) {
        this.session = gdriveSession;
    }

    @Override
    public void onComplete(final Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            // The account from the finished task is handed to initClients for this session.
            GdriveSync.initClients(session, task.getResult());
        } else {
            Log.e("GdriveSession", "Sign-in failed/" +
                    task.getException().getMessage());
            // Dropped here so the waiting callback is not run after the failed sign-in.
            GdriveSync.setPendingCallback(session, (GdriveSync.Callback) null);
            ((ActionTarget) GdriveSync.getHost(session)).setMaxDistance(0L);
        }
    }
}

// Stand-in for Play services' internal sign-in helper: the sign-in intent, its result (one local account) and sign-out.
package com.google.android.gms.auth.api.signin.internal;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public final class SignInHelper {
    public static final String SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final Logger LOGGER = new Logger();

    public static class Logger {
        public void d(String message) {
            Log.d("GoogleSignIn", message);
        }
    }

    /** The sign-in activity's intent; handing it back as that activity's result signs in. */
    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        return new Intent(SIGN_IN).setPackage(context.getPackageName());
    }

    /** Forgets the signed-in account. */
    public static void signOut(Context context) {
        Storage.getInstance(context).clear();
    }

    /** No intent: no result. The sign-in intent signs in the local account; any other counts as cancelled. */
    public static GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        if (!SIGN_IN.equals(data.getAction())) {
            return new GoogleSignInResult(null, new Status(12501));
        }
        // Unlike Play services, which reads the account from the intent, this stub makes a fixed
        // local account valid for one hour.
        GoogleSignInAccount account = new GoogleSignInAccount("local", "user@localhost", "local",
                System.currentTimeMillis() / 1000L + 3600L);
        Storage.getInstance(ActivityThread.currentApplication()).save(account);
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}

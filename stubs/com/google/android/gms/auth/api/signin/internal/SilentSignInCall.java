// Stand-in for Play services' silent sign-in call: succeeds with the remembered account (renewed), else needs sign-in.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;

public class SilentSignInCall extends ApiMethodImpl {
    private final Context context;

    public SilentSignInCall(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    @Override
    public void run() {
        Storage storage = Storage.getInstance(context);
        GoogleSignInAccount account = storage.getSavedDefaultGoogleSignInAccount();
        if (account == null) {
            // 4 is SIGN_IN_REQUIRED
            setResult(new GoogleSignInResult(null, new Status(4)));
            return;
        }
        // Renews the expiry locally by an hour, whereas Play services fetches fresh tokens from
        // the server.
        account.expirationTimeSecs = System.currentTimeMillis() / 1000L + 3600L;
        storage.save(account);
        setResult(new GoogleSignInResult(account, Status.RESULT_SUCCESS));
    }
}

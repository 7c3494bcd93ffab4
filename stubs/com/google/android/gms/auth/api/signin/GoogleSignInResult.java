// Stand-in for Play services' GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {
    public final GoogleSignInAccount signInAccount;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.signInAccount = account;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}

// Stand-in for Play services' sign-out call (the account is forgotten by SignInHelper.signOut(Context)).
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;

public class SignOutCall extends ApiMethodImpl {
    public SignOutCall(GoogleApiClient client) {
    }

    @Override
    public void run() {
        setResult(Status.RESULT_SUCCESS);
    }
}

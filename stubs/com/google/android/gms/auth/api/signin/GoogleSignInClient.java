// Stand-in for Play services' GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

import java.util.function.Function;

public class GoogleSignInClient {
    /** Takes the account out of a sign-in result. */
    public static final Function<Result, GoogleSignInAccount> ACCOUNT_CONVERTER = result -> ((GoogleSignInResult) result).signInAccount;

    public final Context applicationContext;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        // Keeps the activity, unlike the library's application context.
        this.applicationContext = activity;
        this.options = options;
    }

    /** The sign-in implementation present: 2 is the ordinary one (3 would be none). */
    public int getImplementation() {
        return 2;
    }

    public GoogleApiClient asGoogleApiClient() {
        return new GoogleApiClient();
    }
}

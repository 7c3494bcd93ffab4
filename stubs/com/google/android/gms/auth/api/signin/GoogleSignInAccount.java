// Stand-in for Play services' GoogleSignInAccount: the signed-in local account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.util.Clock;

public class GoogleSignInAccount {
    /** The clock that expiry times are compared with. */
    public static final Clock a_5 = System::currentTimeMillis;

    /** Id. */
    public final String c;
    /** Email. */
    public final String e;
    /** Server auth code. */
    public final String h;
    /** Expiry, seconds since the epoch. */
    public long i;

    public GoogleSignInAccount(String id, String email, String authCode, long expirySeconds) {
        this.c = id;
        this.e = email;
        this.h = authCode;
        this.i = expirySeconds;
    }
}

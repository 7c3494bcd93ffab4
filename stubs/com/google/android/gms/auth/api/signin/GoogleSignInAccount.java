// Stand-in for Play services' GoogleSignInAccount: the signed-in local account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.util.Clock;

public class GoogleSignInAccount {
    /** The clock that expiry times are compared with. */
    public static final Clock CLOCK = System::currentTimeMillis;

    /** Id. */
    public final String id;
    /** Email. */
    public final String email;
    /** Server auth code. */
    public final String serverAuthCode;
    /** Expiry, seconds since the epoch. */
    public long expirationTimeSecs;

    public GoogleSignInAccount(String id, String email, String authCode, long expirySeconds) {
        this.id = id;
        this.email = email;
        this.serverAuthCode = authCode;
        this.expirationTimeSecs = expirySeconds;
    }
}

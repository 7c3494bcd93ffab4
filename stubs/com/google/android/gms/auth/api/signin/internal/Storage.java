// Stand-in for Play services' sign-in Storage: remembers the signed-in account in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class Storage {
    private final SharedPreferences prefs;

    private Storage(Context context) {
        prefs = context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new Storage per call, unlike Play services, which shares one instance.
     */
    public static Storage getInstance(Context context) {
        return new Storage(context);
    }

    /** The remembered account, or null. */
    public GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        String email = prefs.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(prefs.getString("id", null), email,
                prefs.getString("authCode", null), prefs.getLong("expiry", 0L));
    }

    /** Only the account is kept, not the options, so a silent sign-in always goes through SilentSignInCall. */
    public GoogleSignInOptions getSavedDefaultGoogleSignInOptions() {
        return null;
    }

    public void save(GoogleSignInAccount account) {
        prefs.edit().putString("id", account.id).putString("email", account.email).putString("authCode", account.serverAuthCode)
                .putLong("expiry", account.expirationTimeSecs).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}

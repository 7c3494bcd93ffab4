// Stand-in for Play services' GoogleSignInOptions: the requested scopes, ID token and server client id.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final Scope SCOPE_EMAIL = new Scope("email");

    /** Account to sign in with (none is asked for). */
    public Account account;
    /** ID token requested. */
    public boolean idTokenRequested;
    /** Server auth code requested. */
    public boolean serverAuthCodeRequested;
    /** Server client id. */
    public String serverClientId;
    private final Set<Scope> scopes;

    GoogleSignInOptions(Set<Scope> scopes, boolean idToken, boolean authCode, String serverClientId) {
        this.scopes = scopes;
        this.idTokenRequested = idToken;
        this.serverAuthCodeRequested = authCode;
        this.serverClientId = serverClientId;
    }

    public Collection<Scope> getScopes() {
        return scopes;
    }

    public static class Builder {
        public final Set<Scope> scopes = new HashSet<>();
        /** ID token requested. */
        public boolean idTokenRequested;
        /** Server auth code requested. */
        public boolean serverAuthCodeRequested;
        /** Server client id. */
        public String serverClientId;

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            for (Scope s : more) {
                scopes.add(s);
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new HashSet<>(scopes), idTokenRequested, serverAuthCodeRequested, serverClientId);
        }
    }
}

// Stand-in for Play services' GoogleSignInOptions: the requested scopes, ID token and server client id.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final Scope b = new Scope("email");

    /** Account to sign in with (none is asked for). */
    public Account j;
    /** ID token requested. */
    public boolean k;
    /** Server auth code requested. */
    public boolean l;
    /** Server client id. */
    public String n;
    private final Set<Scope> scopes;

    GoogleSignInOptions(Set<Scope> scopes, boolean idToken, boolean authCode, String serverClientId) {
        this.scopes = scopes;
        this.k = idToken;
        this.l = authCode;
        this.n = serverClientId;
    }

    public Collection<Scope> getScopes() {
        return scopes;
    }

    public static class Builder {
        public final Set<Scope> a_5 = new HashSet<>();
        /** ID token requested. */
        public boolean b;
        /** Server auth code requested. */
        public boolean c;
        /** Server client id. */
        public String e;

        public Builder requestScopes(Scope scope, Scope... more) {
            a_5.add(scope);
            for (Scope s : more) {
                a_5.add(s);
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new HashSet<>(a_5), b, c, e);
        }
    }
}

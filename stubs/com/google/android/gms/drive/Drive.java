// Stand-in for the Drive API entry: its scopes, the account check and the client options.
package com.google.android.gms.drive;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    /** Checks that there is an account to give the clients. */
    public static void checkAccount(GoogleSignInAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("A signed-in account is required");
        }
    }

    public static class Options {
        public final GoogleSignInAccount account;

        public Options(GoogleSignInAccount account) {
            this.account = account;
        }
    }
}

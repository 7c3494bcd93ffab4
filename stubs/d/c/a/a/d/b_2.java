// Stand-in for the Drive API entry: its scopes, the account check and the client options.
package d.c.a.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class b_2 {
    public static final Scope e = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope f = new Scope("https://www.googleapis.com/auth/drive.appdata");

    /** Checks that there is an account to give the clients. */
    public static void a(GoogleSignInAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("A signed-in account is required");
        }
    }

    public static class a_2 {
        public final GoogleSignInAccount account;

        public a_2(GoogleSignInAccount account) {
            this.account = account;
        }
    }
}

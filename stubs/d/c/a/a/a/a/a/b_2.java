// Stand-in for Play services' GoogleSignInClient.
package d.c.a.a.a.a.a;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.function.Function;

import d.c.a.a.c.a.h_2;

public class b_2 {
    /** Takes the account out of a sign-in result. */
    public static final Function<h_2, GoogleSignInAccount> j = result -> ((c_2) result).b;

    public final Context a_5;
    public final GoogleSignInOptions c;

    public b_2(Activity activity, GoogleSignInOptions options) {
        this.a_5 = activity;
        this.c = options;
    }

    /** The sign-in implementation present: 2 is the ordinary one (3 would be none). */
    public int d() {
        return 2;
    }

    /** asGoogleApiClient */
    public d.c.a.a.c.a.c_2 a() {
        return new d.c.a.a.c.a.c_2();
    }
}

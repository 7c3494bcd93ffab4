// Stand-in for Play services' GoogleSignInResult.
package d.c.a.a.a.a.a;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class c_2 implements d.c.a.a.c.a.h_2 {
    public final GoogleSignInAccount b;
    private final Status status;

    public c_2(GoogleSignInAccount account, Status status) {
        this.b = account;
        this.status = status;
    }

    @Override
    public Status a() {
        return status;
    }
}

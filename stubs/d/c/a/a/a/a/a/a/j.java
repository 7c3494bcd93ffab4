// Stand-in for Play services' silent sign-in call: succeeds with the remembered account (renewed), else needs sign-in.
package d.c.a.a.a.a.a.a;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

public class j extends d.c.a.a.c.a.a.c_2 {
    private final Context context;

    public j(d.c.a.a.c.a.c_2 client, Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    @Override
    public void run() {
        q storage = q.a(context);
        GoogleSignInAccount account = storage.b();
        if (account == null) {
            // 4 is SIGN_IN_REQUIRED
            a(new d.c.a.a.a.a.a.c_2(null, new Status(4)));
            return;
        }
        account.i = System.currentTimeMillis() / 1000L + 3600L;
        storage.save(account);
        a(new d.c.a.a.a.a.a.c_2(account, Status.a_5));
    }
}

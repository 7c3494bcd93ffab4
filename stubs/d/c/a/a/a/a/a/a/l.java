// Stand-in for Play services' sign-out call (the account is forgotten by i_2.a(Context)).
package d.c.a.a.a.a.a.a;

import com.google.android.gms.common.api.Status;

public class l extends d.c.a.a.c.a.a.c_2 {
    public l(d.c.a.a.c.a.c_2 client) {
    }

    @Override
    public void run() {
        a(Status.a_5);
    }
}

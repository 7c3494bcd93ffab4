// Stand-in for httpclient's ConnManagerParams: sets the real connection-manager timeout.
package e.a.a.a.e.a;

import cz.msebera.android.httpclient.conn.params.ConnManagerParams;

public final class c_2 {

    public static void a(e.a.a.a.l.b_2 params, long timeout) {
        ConnManagerParams.setTimeout(params, timeout);
    }
}

// Stand-in for Play Billing's BillingHelper: logging and the response code of a reply bundle.
package d.a.a.b;

import android.os.Bundle;
import android.util.Log;

public final class a_2 {

    public static void b(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** RESPONSE_CODE of the bundle: 0 when absent, 6 (error) for a null bundle or an unknown type. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            c(tag, "no bundle");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            b(tag, "bundle without a response code, taken as 0");
            return 0;
        }
        // Any Number counts here; Play Billing accepts only an Integer.
        if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        c(tag, "response code of type " + code.getClass().getName());
        return 6;
    }
}

// Stand-in for Play services' GoogleApiAvailability: the stand-in services are always present.
package d.c.a.a.c;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public class d_2 extends GoogleApiAvailability {
    public static final d_2 c = new d_2();

    /** isGooglePlayServicesAvailable: 0 is SUCCESS. */
    public int b(Context context) {
        return 0;
    }

    /** showErrorDialogFragment: no error ever needs showing here. */
    public void c(Activity activity, int errorCode) {
    }
}

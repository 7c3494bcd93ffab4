// Stand-in for Drive's DriveClient implementation.
package d.c.a.a.g.e;

import android.app.Activity;

public class g_2 extends d.c.a.a.d.c_2 {
    public g_2(Activity activity, d.c.a.a.d.b_2.a_2 options) {
        super(activity);
    }
}

// Stand-in for Drive's DriveResourceClient implementation.
package d.c.a.a.g.e;

import android.app.Activity;

public class n extends d.c.a.a.d.h_2 {
    public n(Activity activity, d.c.a.a.d.b_2.a_2 options) {
        super(activity);
    }
}

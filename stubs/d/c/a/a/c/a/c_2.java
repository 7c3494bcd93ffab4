// Stand-in for Play services' GoogleApiClient: runs each API call at once.
package d.c.a.a.c.a;

import com.google.android.gms.common.api.internal.BasePendingResult;

public class c_2 extends GoogleApiClient {
    /** enqueue */
    public d.c.a.a.c.a.a.c_2 a(d.c.a.a.c.a.a.c_2 call) {
        call.run();
        return call;
    }

    /** execute */
    public BasePendingResult b(d.c.a.a.c.a.a.c_2 call) {
        call.run();
        return call;
    }
}

// Stand-in for Play services' StatusPendingResult.
package d.c.a.a.c.a.a;

import com.google.android.gms.common.api.internal.BasePendingResult;

public class l extends BasePendingResult {
    public l(d.c.a.a.c.a.c_2 client) {
    }
}

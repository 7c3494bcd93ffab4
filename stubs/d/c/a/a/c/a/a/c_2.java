// Stand-in for Play services' ApiMethodImpl: an API call whose run() sets its result.
package d.c.a.a.c.a.a;

import com.google.android.gms.common.api.internal.BasePendingResult;

public abstract class c_2 extends BasePendingResult {
    public abstract void run();
}

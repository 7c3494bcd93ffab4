// Stand-in for Play services' IObjectWrapper: wraps a binder.
package d.c.a.a.e;

import android.os.IBinder;
import android.os.IInterface;

public interface b_2 extends IInterface {
    abstract class a_2 {
        /** asInterface */
        public static b_2 a(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}

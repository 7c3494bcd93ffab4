// Stand-in for Play services' Result: a() is its Status.
package d.c.a.a.c.a;

import com.google.android.gms.common.api.Status;

public interface h_2 {
    Status a();
}

// Stand-in for Play services' BasePendingResult: a pending result that its owner sets.
package com.google.android.gms.common.api.internal;

public class BasePendingResult extends d.c.a.a.c.a.d_2 {
    /** setResult */
    public void a(d.c.a.a.c.a.h_2 result) {
        set(result);
    }
}

// Stand-in for Drive's FilterHolder: carries one filter.
package com.google.android.gms.drive.query.internal;

public class FilterHolder {
    public final d.c.a.a.d.b.a_2 filter;

    public FilterHolder(d.c.a.a.d.b.a_2 filter) {
        this.filter = filter;
    }
}

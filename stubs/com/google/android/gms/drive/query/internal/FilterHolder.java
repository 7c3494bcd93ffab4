// Stand-in for Drive's FilterHolder: carries one filter.
package com.google.android.gms.drive.query.internal;

import com.google.android.gms.drive.query.Filter;

public class FilterHolder {
    public final Filter filter;

    public FilterHolder(Filter filter) {
        this.filter = filter;
    }
}

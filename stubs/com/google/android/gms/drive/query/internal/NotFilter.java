// Stand-in for Drive's NotFilter.
package com.google.android.gms.drive.query.internal;

import com.google.android.gms.drive.query.Filter;

import java.util.Properties;

public class NotFilter implements Filter {
    public final FilterHolder holder;

    public NotFilter(FilterHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean matches(Properties meta) {
        return !holder.filter.matches(meta);
    }
}

// Stand-in for Drive's MatchAllFilter.
package com.google.android.gms.drive.query.internal;

import com.google.android.gms.drive.query.Filter;

import java.util.Properties;

public class MatchAllFilter implements Filter {
    @Override
    public boolean matches(Properties meta) {
        return true;
    }
}

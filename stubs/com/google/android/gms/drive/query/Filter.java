// Stand-in for Drive's Filter: a condition on a file's stored metadata.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.query.internal.k;

import java.util.Properties;

public interface Filter {
    boolean matches(Properties meta);

    /** Answers the visitor k ("holds a full-text search?"): none of these filters does. */
    default Boolean a(k visitor) {
        return Boolean.FALSE;
    }
}

// Stand-in for Drive's Filter: a condition on a file's stored metadata.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.query.internal.FullTextSearchVisitor;

import java.util.Properties;

public interface Filter {
    boolean matches(Properties meta);

    /** Answers the FullTextSearchVisitor ("holds a full-text search?"): none of these filters does. */
    default Boolean accept(FullTextSearchVisitor visitor) {
        return Boolean.FALSE;
    }
}

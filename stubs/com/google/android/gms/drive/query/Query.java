// Stand-in for Drive's Query: a filter and an optional sort order (paging, fields and spaces are not used).
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.query.internal.LogicalFilter;

import java.util.List;

public class Query {
    public final LogicalFilter filter;
    public final SortOrder sortOrder;

    public Query(LogicalFilter filter, String pageToken, SortOrder sortOrder, List<String> fields,
               boolean includeParents, List<?> spaces, boolean sharedWithMe) {
        this.filter = filter;
        this.sortOrder = sortOrder;
    }
}

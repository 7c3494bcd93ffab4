// Stand-in for Drive's FieldWithSortOrder.
package com.google.android.gms.drive.query.internal;

public class FieldWithSortOrder {
    public final String field;
    public final boolean ascending;

    public FieldWithSortOrder(String field, boolean ascending) {
        this.field = field;
        this.ascending = ascending;
    }
}

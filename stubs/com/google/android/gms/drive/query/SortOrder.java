// Stand-in for Drive's SortOrder: orders query results by the listed fields.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.query.internal.FieldWithSortOrder;

import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class SortOrder {
    public final List<FieldWithSortOrder> fields;

    /**
     * folderFirst is dropped here, whereas Drive can sort folders first.
     */
    public SortOrder(List<FieldWithSortOrder> fields, boolean folderFirst) {
        this.fields = fields;
    }

    public Comparator<Properties> comparator() {
        return (p, q) -> {
            for (FieldWithSortOrder f : fields) {
                int c = p.getProperty(f.field, "").compareTo(q.getProperty(f.field, ""));
                if (c != 0) {
                    return f.ascending ? c : -c;
                }
            }
            return 0;
        };
    }
}

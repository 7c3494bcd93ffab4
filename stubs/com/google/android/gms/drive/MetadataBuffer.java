// Stand-in for Drive's MetadataBuffer: the results of a query.
package com.google.android.gms.drive;

import java.util.List;

public class MetadataBuffer {
    public final List<Metadata> items;

    public MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Metadata get(int index) {
        return items.get(index);
    }

    /** Nothing to free here */
    public void release() {
    }
}

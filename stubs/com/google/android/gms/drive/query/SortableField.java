// Stand-in for Drive's SortableField: its title.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.MetadataField;

public final class SortableField {
    public static final MetadataField TITLE = SearchableField.TITLE;
}

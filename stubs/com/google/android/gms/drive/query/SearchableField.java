// Stand-in for Drive's SearchableField: title, MIME type and trashed flag.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.MetadataField;

public final class SearchableField {
    public static final MetadataField TITLE = new MetadataField("title");
    public static final MetadataField MIME_TYPE = new MetadataField("mimeType");
    public static final MetadataField TRASHED = new MetadataField("trashed");
}

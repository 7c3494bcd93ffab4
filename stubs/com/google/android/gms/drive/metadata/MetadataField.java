// Stand-in for Drive's MetadataField: name is the metadata name the local Drive stand-in stores it under.
package com.google.android.gms.drive.metadata;

public class MetadataField {
    public final String name;

    public MetadataField(String name) {
        this.name = name;
    }
}

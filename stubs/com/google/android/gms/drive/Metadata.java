// Stand-in for Drive's Metadata: the id and stored properties of one file or folder.
package com.google.android.gms.drive;

import java.util.Properties;

public class Metadata {
    public final DriveId id;
    public final Properties meta;

    public Metadata(DriveId id, Properties meta) {
        this.id = id;
        this.meta = meta;
    }

    public DriveId getDriveId() {
        return id;
    }

    public String getTitle() {
        return meta.getProperty("title");
    }
}

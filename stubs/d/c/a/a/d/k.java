// Stand-in for Drive's Metadata: the id and stored properties of one file or folder.
package d.c.a.a.d;

import com.google.android.gms.drive.DriveId;

import java.util.Properties;

public class k {
    public final DriveId id;
    public final Properties meta;

    public k(DriveId id, Properties meta) {
        this.id = id;
        this.meta = meta;
    }

    /** getDriveId */
    public DriveId a() {
        return id;
    }

    /** getTitle */
    public String b() {
        return meta.getProperty("title");
    }
}

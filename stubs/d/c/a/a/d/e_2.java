// Stand-in for Drive's DriveFile.
package d.c.a.a.d;

import com.google.android.gms.drive.DriveId;

public interface e_2 {
    DriveId getDriveId();
}

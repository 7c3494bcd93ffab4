// Stand-in for Drive's DriveFolder (the stand-in's folders are d.c.a.a.g.e.z).
package d.c.a.a.d;

import com.google.android.gms.drive.DriveId;

public interface f_2 {
    DriveId getDriveId();
}

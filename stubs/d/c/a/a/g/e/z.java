// Stand-in for Drive's DriveFolder implementation.
package d.c.a.a.g.e;

import com.google.android.gms.drive.DriveId;

public class z implements d.c.a.a.d.f_2 {
    public final DriveId a;

    public z(DriveId a) {
        this.a = a;
    }

    @Override
    public DriveId getDriveId() {
        return a;
    }
}

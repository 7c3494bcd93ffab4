// Stand-in for Drive's DriveFolder implementation.
package com.google.android.gms.internal.drive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;

public class z implements DriveFolder {
    public final DriveId a;

    public z(DriveId a) {
        this.a = a;
    }

    @Override
    public DriveId getDriveId() {
        return a;
    }
}

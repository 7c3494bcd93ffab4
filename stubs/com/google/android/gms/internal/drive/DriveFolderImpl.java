// Stand-in for Drive's DriveFolder implementation.
package com.google.android.gms.internal.drive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;

public class DriveFolderImpl implements DriveFolder {
    public final DriveId driveId;

    public DriveFolderImpl(DriveId driveId) {
        this.driveId = driveId;
    }

    @Override
    public DriveId getDriveId() {
        return driveId;
    }
}

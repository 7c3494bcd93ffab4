// Stand-in for Drive's DriveFolder (the stand-in's folders are com.google.android.gms.internal.drive.DriveFolderImpl).
package com.google.android.gms.drive;

public interface DriveFolder {
    DriveId getDriveId();
}

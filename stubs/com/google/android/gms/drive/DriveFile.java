// Stand-in for Drive's DriveFile.
package com.google.android.gms.drive;

public interface DriveFile {
    DriveId getDriveId();
}

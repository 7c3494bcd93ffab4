// Stand-in for Drive's DriveContents (the stand-in's contents are com.google.android.gms.internal.drive.DriveContentsImpl).
package com.google.android.gms.drive;

public interface DriveContents {
}

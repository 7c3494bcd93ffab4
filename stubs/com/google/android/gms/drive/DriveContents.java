// Stand-in for Drive's DriveContents (the stand-in's contents are com.google.android.gms.internal.drive.j).
package com.google.android.gms.drive;

public interface DriveContents {
}

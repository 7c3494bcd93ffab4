// The app's name for opened Drive contents (com.google.android.gms.drive.DriveContents); com.google.android.gms.internal.drive.DriveContentsImpl implements it.
package remote.drive;

/**
 * Adds no members, so it has exactly the Drive interface's methods.
 */
public interface DriveContents extends com.google.android.gms.drive.DriveContents {
}

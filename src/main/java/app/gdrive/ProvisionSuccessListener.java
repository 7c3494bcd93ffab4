/*
 * On success calls GdriveSync.onSignedIn for the stored session; the DriveFile passed in is not
 * used.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.tasks.OnSuccessListener;

public class ProvisionSuccessListener implements OnSuccessListener<DriveFile> {
    public final GdriveSync gdriveSession;

    public ProvisionSuccessListener(GdriveSync session) {
        this.gdriveSession = session;
    }

    @Override
    public void onSuccess(DriveFile file) {
        GdriveSync.onSignedIn(gdriveSession);
    }
}

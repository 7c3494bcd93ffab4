package app.gdrive;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.tasks.OnSuccessListener;

import app.billing.ActionTarget;
import app.project.picker.FileHelperImpl;

public class MetadataSuccessListener implements OnSuccessListener {
    public final GdriveFileOpener opener;
    public final DriveId driveId;

    public MetadataSuccessListener(final GdriveFileOpener opener,
                                   final DriveId driveId) {
        this.opener = opener;
        this.driveId = driveId;
    }

    /**
     * Adds the picked file as a project, using driveId.encodeToString() as its id and the metadata title.
     * opener.host must be an ActionTarget whose fileHelper is a FileHelperImpl.
     */
    @Override
    public void onSuccess(final Object result) {
        Metadata metadata = (Metadata) result;
        String title = metadata.getTitle();
        ((FileHelperImpl) ((ActionTarget) opener.host).fileHelper)
                .addDriveProject(driveId.encodeToString(), title);
    }
}

/*
 * Continuation that creates a folder titled "GEDSTORE" inside the DriveFolder produced by the
 * previous task. It tags the new folder with a version property and returns the
 * resourceClient.createFolder task so the chain can continue with it.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class CreateFolderTask implements Continuation {
    public final GdriveSync session;

    public CreateFolderTask(final GdriveSync session) {
        this.session = session;
    }

    @Override
    public Object then(final Task task) {
        DriveFolder parent = (DriveFolder) task.getResult();
        MetadataChangeSet.Builder builder = new MetadataChangeSet.Builder();
        builder.setTitle("GEDSTORE");
        builder.setMimeType("application/vnd.google-apps.folder");
        // DriveFileLoader.queryFile searches for this same GdriveSync.kinsmapKey with the value
        // "v1", so the two must stay in step.
        builder.setCustomProperty(GdriveSync.kinsmapKey, "v1");
        MetadataChangeSet changeSet = builder.build();
        return session.resourceClient.createFolder(parent, changeSet);
    }
}

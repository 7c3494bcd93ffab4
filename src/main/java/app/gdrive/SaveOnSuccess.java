/*
 * Success listener for a file query that decides between creating a file and updating one. With no
 * match it creates new contents and chains CreateFileTask; otherwise it opens the first match and
 * chains UpdateFileTask, leaving later matches untouched. Both chains log through the matching
 * success and failure loggers on the activity.
 */
package app.gdrive;

import android.app.Activity;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class SaveOnSuccess implements OnSuccessListener {
    public final String fileName;
    public final Object content;
    public final ProjectRepository owner;
    public final Activity activity;

    public SaveOnSuccess(String name, Object content, ProjectRepository owner, Activity activity) {
        this.fileName = name;
        this.content = content;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        MetadataBuffer metadataBuffer = (MetadataBuffer) result;
        // Zero results means the query found no file yet, so a new one is created.
        if (metadataBuffer.getCount() == 0) {
            Task<DriveContents> contentsTask = ((GdriveSync) owner).resourceClient.createContents();

            Task createTask = contentsTask.continueWithTask(new CreateFileTask(content, fileName, owner));
            createTask.addOnSuccessListener(activity, new CreateSuccessLogger(fileName));
            createTask.addOnFailureListener(activity, new CreateFailureLogger());
        } else {
            Metadata meta = metadataBuffer.get(0);

            DriveId id = meta.getDriveId();
            Task openTask = ((GdriveSync) owner).resourceClient.openFile(id.asDriveFile(), 536870912);
            Task updateTask = openTask.continueWithTask(new UpdateFileTask(content, fileName, owner));
            updateTask.addOnSuccessListener(activity, new UpdateSuccessLogger(fileName));
            updateTask.addOnFailureListener(activity, new UpdateFailureLogger());

        }
        // Released after both branches; in the update case, the DriveId of entry 0 has already
        // been read.
        metadataBuffer.release();
    }
}

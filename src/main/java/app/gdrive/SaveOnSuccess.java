package app.gdrive;

import android.app.Activity;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Creates the file when the lookup found no match, otherwise overwrites the first match.
 */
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
        d.c.a.a.d.l metadataBuffer = (d.c.a.a.d.l) result;
        if (metadataBuffer.a() == 0) {
            Task<d.c.a.a.d.d_2> contentsTask = ((GdriveSync) owner).resourceClient.d();

            Task createTask = contentsTask.continueWithTask(new CreateFileTask(content, fileName, owner));
            createTask.addOnSuccessListener(activity, new CreateSuccessLogger(fileName));
            createTask.addOnFailureListener(activity, new CreateFailureLogger());
        } else {
            d.c.a.a.d.k meta = metadataBuffer.a(0);

            DriveId id = meta.a();
            // Opens the existing file's contents in write-only mode for replacement.
            Task openTask = ((GdriveSync) owner).resourceClient.a(id.b(), 536870912);
            Task updateTask = openTask.continueWithTask(new UpdateFileTask(content, fileName, owner));
            updateTask.addOnSuccessListener(activity, new UpdateSuccessLogger(fileName));
            updateTask.addOnFailureListener(activity, new UpdateFailureLogger());

        }
        // The metadata buffer is released on both paths once its entries have been read.
        metadataBuffer.b();
    }
}

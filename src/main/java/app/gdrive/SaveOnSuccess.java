package app.gdrive;

import android.app.Activity;

import com.google.android.gms.drive.DriveId;

/**
 * Creates the file when the lookup found no match, otherwise overwrites the first match.
 */
public class SaveOnSuccess implements d.c.a.a.j.e_2 {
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
    public void a(Object result) {
        d.c.a.a.d.l metadataBuffer = (d.c.a.a.d.l) result;
        if (metadataBuffer.a() == 0) {
            d.c.a.a.j.f_2<d.c.a.a.d.d_2> contentsTask = ((GdriveSync) owner).resourceClient.d();

            d.c.a.a.j.f_2 createTask = contentsTask.b(new CreateFileTask(content, fileName, owner));
            createTask.a(activity, new CreateSuccessLogger(fileName));
            createTask.a(activity, new CreateFailureLogger());
        } else {
            d.c.a.a.d.k meta = metadataBuffer.a(0);

            DriveId id = meta.a();
            // Opens the existing file's contents in write-only mode for replacement.
            d.c.a.a.j.f_2 openTask = ((GdriveSync) owner).resourceClient.a(id.b(), 536870912);
            d.c.a.a.j.f_2 updateTask = openTask.b(new UpdateFileTask(content, fileName, owner));
            updateTask.a(activity, new UpdateSuccessLogger(fileName));
            updateTask.a(activity, new UpdateFailureLogger());

        }
        // The metadata buffer is released on both paths once its entries have been read.
        metadataBuffer.b();
    }
}

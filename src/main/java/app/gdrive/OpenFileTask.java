/*
 * Continuation that receives the results of a file query and opens the first match for reading.
 * Opened contents go to ReadSuccessHandler for parsing, and a failed open goes to
 * OpenFailureHandler; when nothing matches, the callback gets null at once.
 */
package app.gdrive;

import android.util.Log;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;

import java.lang.reflect.Type;

public class OpenFileTask implements Continuation {
    public final DriveFileLoader loader;
    public final String fileName;
    public final boolean gzipped;
    public final DriveFileLoader.ResultCallback callback;
    public final Type type;

    public OpenFileTask(DriveFileLoader loader, String fileName, boolean gzipped, DriveFileLoader.ResultCallback callback, Type type) {
        this.loader = loader;
        this.fileName = fileName;
        this.gzipped = gzipped;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public Object then(Task task) {
        // Only entry 0 is used when several files match.
        if (((MetadataBuffer) task.getResult()).getCount() > 0) {
            Task<DriveContents> openTask = ((GdriveSync) DriveFileLoader.getSession(loader)).resourceClient.openFile(((MetadataBuffer) task.getResult()).get(0).getDriveId().asDriveFile(), 268435456);
            openTask.addOnSuccessListener(DriveFileLoader.getActivity(loader), new ReadSuccessHandler(this));
            // The failure handler runs on the main-thread executor, while the success handler is
            // bound to the loader's activity.
            OpenFailureHandler failureHandler = new OpenFailureHandler(this);
            ((TaskImpl) openTask).addOnFailureListener(TaskExecutors.MAIN_THREAD, failureHandler);
        } else {
            Log.w("GdriveOpen", "Missing/" + fileName);
            callback.onResult(null);
        }
        ((MetadataBuffer) task.getResult()).release();
        // Returns null, so outcomes reach the caller only through the callback; the buffer was
        // released just before, on both branches.
        return null;
    }
}

/*
 * Success listener for an opened file: it parses the contents' input stream through the loader,
 * using the open task's file name, gzip flag, callback and type, then discards the contents.
 */
package app.gdrive;

import com.google.android.gms.internal.drive.DriveContentsImpl;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.InputStream;

public class ReadSuccessHandler implements OnSuccessListener {
    public final OpenFileTask openTask;

    public ReadSuccessHandler(OpenFileTask openFileTask) {
        openTask = openFileTask;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is the opened contents, and the cast requires that concrete type.
        DriveContentsImpl contents = (DriveContentsImpl)result;
        InputStream inputStream = contents.getInputStream();
        openTask.loader.parseStream(openTask.fileName, openTask.gzipped, inputStream, openTask.callback, openTask.type);
        // Discarding happens after parseStream returns, so the stream must be fully consumed by
        // then.
        Task discardTask = ((GdriveSync) DriveFileLoader.getSession(openTask.loader)).resourceClient.discardContents(contents);
        // The discard result goes to DiscardCallback, bound to the loader's activity.
        discardTask.addOnCompleteListener(DriveFileLoader.getActivity(openTask.loader), new DiscardCallback(this));
    }
}

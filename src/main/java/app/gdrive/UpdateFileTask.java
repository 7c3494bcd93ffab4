/*
 * Continuation run once an existing file is open: it overwrites the contents with content as UTF-8
 * JSON and commits them with the title and the v1 custom property. Unlike CreateFileTask, it sets
 * no MIME type and creates no file.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.internal.drive.DriveContentsImpl;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class UpdateFileTask implements Continuation {
    public final Object content;
    public final String fileName;
    public final ProjectRepository owner;

    public UpdateFileTask(Object content, String name, ProjectRepository owner) {
        this.content = content;
        this.fileName = name;
        this.owner = owner;
    }

    @Override
    public Object then(Task task) throws IOException {
        DriveContentsImpl driveContents = (DriveContentsImpl)task.getResult();
        OutputStream outputStream = driveContents.getOutputStream();

        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");
        new Gson().toJson(content, writer);
        // Closing flushes the buffered writer, so the whole JSON is in the contents before the
        // commit.
        writer.close();


        MetadataChangeSet.Builder metadataChangeSet = new MetadataChangeSet.Builder();
        metadataChangeSet.setTitle(fileName);
        metadataChangeSet.setCustomProperty(GdriveSync.kinsmapKey, "v1");
        MetadataChangeSet meta = metadataChangeSet.build();
        DriveResourceClient resourceClient = ((GdriveSync) owner).resourceClient;
        // owner must be a GdriveSync whose resourceClient is set; the returned task completes when
        // the commit does.
        return resourceClient.commitContents(driveContents, meta);
    }
}

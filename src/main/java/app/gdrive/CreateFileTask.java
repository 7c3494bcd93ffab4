/*
 * Continuation run once new Drive contents exist: it writes content into them as UTF-8 JSON, then
 * creates a file from those contents in the owner's folder, tagged with the v1 custom property so
 * queries on that property can find it.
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

public class CreateFileTask implements Continuation {
    public final Object content;
    public final String fileName;
    public final ProjectRepository owner;

    public CreateFileTask(Object content, String name, ProjectRepository owner) {
        this.content = content;
        this.fileName = name;
        this.owner = owner;
    }

    @Override
    public Object then(Task task) throws IOException {
        // getResult throws if the contents task failed, and that makes the task this continuation
        // returns fail too.
        DriveContentsImpl driveContents = (DriveContentsImpl)task.getResult();
        OutputStream outputStream = driveContents.getOutputStream();

        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");
        new Gson().toJson(content, writer);
        // Closing flushes the buffered writer, so every JSON byte reaches the contents before
        // createFile uses them.
        writer.close();


        MetadataChangeSet.Builder metadataChangeSet = new MetadataChangeSet.Builder();
        metadataChangeSet.setTitle(fileName);
        metadataChangeSet.setMimeType("application/json");
        metadataChangeSet.setCustomProperty(GdriveSync.kinsmapKey, "v1");
        MetadataChangeSet meta = metadataChangeSet.build();
        DriveResourceClient resourceClient = ((GdriveSync) owner).resourceClient;
        // owner must be a GdriveSync whose resourceClient and folderId are already set; the
        // returned task completes when the file has been created.
        return resourceClient.createFile(((GdriveSync) owner).folderId.asDriveFolder(), meta, driveContents);
    }
}

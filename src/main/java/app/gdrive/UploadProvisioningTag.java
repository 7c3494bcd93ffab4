/*
 * Continuation that creates the PROVISIONING_TAG file. It builds metadata with that title, the
 * JSON MIME type and v1 under GdriveSync.kinsmapKey. With Gson it writes the host's connectivity
 * state into the contents as UTF-8 JSON, and returns the createFile task. The task passed to then
 * is not read; both inputs come from the tasks stored at construction, so both must have completed
 * successfully or getResult throws.
 */
package app.gdrive;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.internal.drive.DriveContentsImpl;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import app.billing.ActionTarget;

public class UploadProvisioningTag implements Continuation {
    public final GdriveSync gdriveSession;
    public final Task folderTask;
    public final Task contentsTask;

    public UploadProvisioningTag(GdriveSync session, Task folderTask, Task contentsTask) {
        this.gdriveSession = session;
        this.folderTask = folderTask;
        this.contentsTask = contentsTask;
    }

    @Override
    public Object then(Task task) throws IOException {
        // folderTask gives the parent folder and contentsTask gives the contents to write.
        DriveFolder folder = (DriveFolder) folderTask.getResult();

        MetadataChangeSet.Builder builder = new MetadataChangeSet.Builder();
        builder.setTitle("PROVISIONING_TAG");
        builder.setMimeType("application/json");
        // Same key and value that QueryProvisioningTag filters on, so a later search finds this
        // file.
        builder.setCustomProperty(GdriveSync.kinsmapKey, "v1");
        MetadataChangeSet metadata = builder.build();

        Object contents = this.contentsTask.getResult();
        OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(((DriveContentsImpl) contents).getOutputStream()), "UTF-8");
        new Gson().toJson(((ActionTarget) GdriveSync.getHost(gdriveSession)).connectivity.createState(), writer);
        // Closing the writer flushes the buffered JSON into the contents before createFile is
        // called.
        writer.close();

        return gdriveSession.resourceClient.createFile(folder, metadata, (DriveContents) contents);
    }
}

package app.gdrive;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Rewrites an existing file's contents as UTF-8 JSON and re-applies the name and project tag; the
 * mime type is not changed.
 */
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
        d.c.a.a.g.e.j driveContents = (d.c.a.a.g.e.j)task.getResult();
        OutputStream outputStream = driveContents.b();

        BufferedOutputStream bos = new BufferedOutputStream(outputStream);
        OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");
        new Gson().toJson(content, writer);
        // Closing flushes the buffer before the commit below.
        writer.close();


        d.c.a.a.d.m.a_2 metadataChangeSet = new d.c.a.a.d.m.a_2();
        metadataChangeSet.b(fileName);
        metadataChangeSet.a(GdriveSync.kinsmapKey, "v1");
        d.c.a.a.d.m meta = metadataChangeSet.a();
        d.c.a.a.d.h_2 resourceClient = ((GdriveSync) owner).resourceClient;
        return resourceClient.a(driveContents, meta);
    }
}

package app.gdrive;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import app.billing.ActionTarget;

import d.c.a.a.d.m;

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
        d.c.a.a.d.f_2 folder = (d.c.a.a.d.f_2) folderTask.getResult();

        m.a_2 builder = new m.a_2();
        builder.b("PROVISIONING_TAG");
        builder.a("application/json");
        // The same version property is queried later, so both values must change together.
        builder.a(GdriveSync.kinsmapKey, "v1");
        m metadata = builder.a();

        Object contents = this.contentsTask.getResult();
        // The provisioning content is written as UTF-8 JSON and must be closed before the file is
        // created.
        OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(((d.c.a.a.g.e.j) contents).b()), "UTF-8");
        new Gson().toJson(((ActionTarget) GdriveSync.getHost(gdriveSession)).connectivity.createState(), writer);
        writer.close();

        return gdriveSession.resourceClient.a(folder, metadata, (d.c.a.a.d.d_2) contents);
    }
}

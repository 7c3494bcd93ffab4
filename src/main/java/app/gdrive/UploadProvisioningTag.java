package app.gdrive;

import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import app.billing.ActionTarget;

import d.c.a.a.d.m;
import d.c.a.a.j.a_2;
import d.c.a.a.j.f_2;

public class UploadProvisioningTag implements a_2 {
    public final GdriveSync gdriveSession;
    public final f_2 folderTask;
    public final f_2 contentsTask;

    public UploadProvisioningTag(GdriveSync session, f_2 folderTask, f_2 contentsTask) {
        this.gdriveSession = session;
        this.folderTask = folderTask;
        this.contentsTask = contentsTask;
    }

    @Override
    public Object a(f_2 task) throws IOException {
        // folderTask gives the parent folder and contentsTask gives the contents to write.
        d.c.a.a.d.f_2 folder = (d.c.a.a.d.f_2) folderTask.b();

        m.a_2 builder = new m.a_2();
        builder.b("PROVISIONING_TAG");
        builder.a("application/json");
        // The same version property is queried later, so both values must change together.
        builder.a(GdriveSync.kinsmapKey, "v1");
        m metadata = builder.a();

        Object contents = this.contentsTask.b();
        // The provisioning content is written as UTF-8 JSON and must be closed before the file is
        // created.
        OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(((d.c.a.a.g.e.j) contents).b()), "UTF-8");
        new Gson().toJson(((ActionTarget) GdriveSync.getHost(gdriveSession)).connectivity.createState(), writer);
        writer.close();

        return gdriveSession.resourceClient.a(folder, metadata, (d.c.a.a.d.d_2) contents);
    }
}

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
    public final f_2 tagTask;
    public final f_2 folderTask;

    public UploadProvisioningTag(GdriveSync proj, f_2 tagTask, f_2 folderTask) {
        this.gdriveSession = proj;
        this.tagTask = tagTask;
        this.folderTask = folderTask;
    }

    @Override
    public Object a(f_2 task) throws IOException {
        // tagTask gives the parent folder and folderTask gives the contents to write; the names
        // are swapped.
        f_2 folderTask1 = this.tagTask;
        d.c.a.a.d.f_2 folder = (d.c.a.a.d.f_2) folderTask1.b();

        m.a_2 build = new m.a_2();
        build.b("PROVISIONING_TAG");
        build.a("application/json");
        // The same version property is queried later, so both values must change together.
        build.a(GdriveSync.kinsmapKey, "v1");
        m metadata = build.a();

        Object contents = this.folderTask.b();
        // The provisioning content is written as UTF-8 JSON and must be closed before the file is
        // created.
        OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(((d.c.a.a.g.e.j) contents).b()), "UTF-8");
        new Gson().toJson(((ActionTarget) GdriveSync.getHost(gdriveSession)).connectivity.createState(), writer);
        writer.close();

        return gdriveSession.resourceClient.a(folder, metadata, (d.c.a.a.d.d_2) contents);
    }
}

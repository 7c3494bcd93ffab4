package app.gdrive;

public class CreateFolderTask implements d.c.a.a.j.a_2 {
    public final GdriveSync session;

    public CreateFolderTask(final GdriveSync session) {
        this.session = session;
    }

    /**
     * Creates a "GEDSTORE" Drive folder under the folder returned by the previous task. It is
     * tagged with the kinsmapKey "v1" pair that queryFile filters on.
     */
    @Override
    public Object a(final d.c.a.a.j.f_2 task) {
        d.c.a.a.d.f_2 parent = (d.c.a.a.d.f_2) task.b();
        d.c.a.a.d.m.a_2 builder = new d.c.a.a.d.m.a_2();
        builder.b("GEDSTORE");
        builder.a("application/vnd.google-apps.folder");
        builder.a(GdriveSync.kinsmapKey, "v1");
        d.c.a.a.d.m changeSet = builder.a();
        return session.resourceClient.a(parent, changeSet);
    }
}

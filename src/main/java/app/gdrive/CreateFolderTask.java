package app.gdrive;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class CreateFolderTask implements Continuation {
    public final GdriveSync session;

    public CreateFolderTask(final GdriveSync session) {
        this.session = session;
    }

    /**
     * Creates a "GEDSTORE" Drive folder under the folder returned by the previous task. It is
     * tagged with the kinsmapKey "v1" pair that queryFile filters on.
     */
    @Override
    public Object then(final Task task) {
        d.c.a.a.d.f_2 parent = (d.c.a.a.d.f_2) task.getResult();
        d.c.a.a.d.m.a_2 builder = new d.c.a.a.d.m.a_2();
        builder.b("GEDSTORE");
        builder.a("application/vnd.google-apps.folder");
        builder.a(GdriveSync.kinsmapKey, "v1");
        d.c.a.a.d.m changeSet = builder.a();
        return session.resourceClient.a(parent, changeSet);
    }
}

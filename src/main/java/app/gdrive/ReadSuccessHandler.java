package app.gdrive;

import java.io.InputStream;

/**
 * Hands the opened stream to the store, then discards the contents.
 */
public class ReadSuccessHandler implements d.c.a.a.j.e_2 {
    public final OpenFileTask openTask;

    public ReadSuccessHandler(OpenFileTask openFileTask) {
        openTask = openFileTask;
    }

    @Override
    public void a(Object result) {
        ProjectListContract s = openTask.store;
        String fn = openTask.fileName;
        boolean overwrite = openTask.overwrite;
        d.c.a.a.g.e.j driveCont = (d.c.a.a.g.e.j)result;
        InputStream inputStream = driveCont.a();
        s.parseStream(fn, overwrite, inputStream, openTask.callback, openTask.type);
        // Discarding happens after parseStream returns, so the stream must be fully consumed by
        // then.
        d.c.a.a.j.f_2 discardTask = ((GdriveSync) ProjectListContract.getSession(openTask.store)).resourceClient.a(driveCont);
        discardTask.a(ProjectListContract.getActivity(openTask.store), new DiscardCallback(this));
    }
}

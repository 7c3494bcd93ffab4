package app.gdrive;

import android.util.Log;

import java.lang.reflect.Type;

/**
 * Opens the first file that matched the name query read-only; with no match the callback receives
 * null.
 */
public class OpenFileTask implements d.c.a.a.j.a_2 {
    public final DriveFileLoader loader;
    public final String fileName;
    public final boolean gzipped;
    public final DriveFileLoader.ResultCallback callback;
    public final Type type;

    public OpenFileTask(DriveFileLoader loader, String fileName, boolean gzipped, DriveFileLoader.ResultCallback callback, Type type) {
        this.loader = loader;
        this.fileName = fileName;
        this.gzipped = gzipped;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public Object a(d.c.a.a.j.f_2 task) {
        if (((d.c.a.a.d.l) task.b()).a() > 0) {
            // Only the first match is read when several files share the name.
            d.c.a.a.j.f_2<d.c.a.a.d.d_2> openTask = ((GdriveSync) DriveFileLoader.getSession(loader)).resourceClient.a(((d.c.a.a.d.l) task.b()).a(0).a().b(), 268435456);
            openTask.a(DriveFileLoader.getActivity(loader), new ReadSuccessHandler(this));
            OpenFailureHandler failureHandler = new OpenFailureHandler(this);
            ((d.c.a.a.j.z) openTask).a(d.c.a.a.j.h_2.a, failureHandler);
        } else {
            Log.w("GdriveOpen", "Missing/" + fileName);
            callback.onResult(null);
        }
        ((d.c.a.a.d.l) task.b()).b();
        return null;
    }
}

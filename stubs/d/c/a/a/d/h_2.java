// Stand-in for Drive's DriveResourceClient: keeps files and folders in the app's own storage (getFilesDir()/drive).
package d.c.a.a.d;

import android.content.Context;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.z;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;

import d.c.a.a.g.e.j;

/**
 * One folder drive/<id>/ per item, holding "meta" (Properties: id, parent, title, mimeType, trashed,
 * prop.<key>) and "data" (the contents). The root folder's id is "root", the app folder's "appfolder".
 */
public class h_2 {
    public final File root;

    public h_2(Context context) {
        root = new File(context.getFilesDir(), "drive");
    }

    static <T> Task<T> run(Callable<T> work) {
        z<T> task = new z<>();
        T value;
        try {
            value = work.call();
        } catch (Exception e) {
            task.setException(e);
            return task;
        }
        task.setResult(value);
        return task;
    }

    /** discardContents: nothing was changed. */
    public Task<Void> a(d_2 contents) {
        return run(() -> null);
    }

    /** queryChildren */
    public Task<l> a(f_2 folder, d.c.a.a.d.b.b_2 query) {
        return run(() -> new l(list(folder.getDriveId().id, query.filter, query.sortOrder)));
    }

    /** openFile: mode 536870912 (write only) starts empty, otherwise the stored bytes are read. */
    public Task<d_2> a(e_2 file, int mode) {
        String id = file.getDriveId().id;
        return run(() -> {
            load(id);
            return new j(id, mode == 536870912 ? new byte[0] : Files.readAllBytes(new File(new File(root, id), "data").toPath()));
        });
    }

    /** getMetadata */
    public Task<k> a(e_2 file) {
        return run(() -> new k(file.getDriveId(), load(file.getDriveId().id)));
    }

    /** trash */
    public Task<Void> b(f_2 resource) {
        String id = resource.getDriveId().id;
        return run(() -> {
            Properties meta = load(id);
            meta.setProperty("trashed", "true");
            save(id, meta, null);
            return null;
        });
    }

    /** createFolder */
    public Task<f_2> a(f_2 parent, m changes) {
        return run(() -> new d.c.a.a.g.e.z(create(parent, changes, "application/vnd.google-apps.folder", new byte[0])));
    }

    /** createFile; null contents make an empty file. */
    public Task<e_2> a(f_2 parent, m changes, d_2 contents) {
        byte[] data = contents == null ? new byte[0] : ((j) contents).written();
        return run(() -> create(parent, changes, null, data).b());
    }

    /** commitContents: writes the contents back to their file and applies the changes. */
    public Task<Void> a(d_2 contents, m changes) {
        j opened = (j) contents;
        return run(() -> {
            Properties meta = load(opened.fileId);
            meta.putAll(changes.values);
            save(opened.fileId, meta, opened.written());
            return null;
        });
    }

    /** createContents */
    public Task<d_2> d() {
        return run(() -> new j(null, new byte[0]));
    }

    /** getAppFolder */
    public Task<f_2> e() {
        return run(() -> new d.c.a.a.g.e.z(new DriveId("appfolder")));
    }

    /** getRootFolder */
    public Task<f_2> f() {
        return run(() -> new d.c.a.a.g.e.z(new DriveId("root")));
    }

    /** Items in the parent (any parent when null) that pass the filter, in sort order when one is given. */
    List<k> list(String parent, d.c.a.a.d.b.a_2 filter, d.c.a.a.d.b.d_2 sortOrder) throws IOException {
        List<Properties> found = new ArrayList<>();
        File[] dirs = root.listFiles();
        for (File dir : dirs == null ? new File[0] : dirs) {
            Properties meta = load(dir.getName());
            if ((parent == null || parent.equals(meta.getProperty("parent"))) && filter.matches(meta)) {
                found.add(meta);
            }
        }
        if (sortOrder != null) {
            found.sort(sortOrder.comparator());
        }
        List<k> items = new ArrayList<>();
        for (Properties meta : found) {
            items.add(new k(new DriveId(meta.getProperty("id")), meta));
        }
        return items;
    }

    private DriveId create(f_2 parent, m changes, String mimeType, byte[] data) throws IOException {
        String id = UUID.randomUUID().toString();
        Properties meta = new Properties();
        meta.setProperty("id", id);
        meta.setProperty("parent", parent.getDriveId().id);
        meta.setProperty("trashed", "false");
        meta.putAll(changes.values);
        if (mimeType != null) {
            meta.setProperty("mimeType", mimeType);
        }
        save(id, meta, data);
        return new DriveId(id);
    }

    private Properties load(String id) throws IOException {
        Properties meta = new Properties();
        try (InputStream in = new FileInputStream(new File(new File(root, id), "meta"))) {
            meta.load(in);
        }
        return meta;
    }

    private void save(String id, Properties meta, byte[] data) throws IOException {
        File dir = new File(root, id);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "meta"))) {
            meta.store(out, null);
        }
        if (data != null) {
            Files.write(new File(dir, "data").toPath(), data);
        }
    }
}

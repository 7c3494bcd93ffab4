// Stand-in for Drive's DriveResourceClient: keeps files and folders in the app's own storage (getFilesDir()/drive).
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.internal.drive.DriveContentsImpl;
import com.google.android.gms.internal.drive.DriveFolderImpl;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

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

/**
 * One folder drive/<id>/ per item, holding "meta" (Properties: id, parent, title, mimeType, trashed,
 * prop.<key>) and "data" (the contents). The root folder's id is "root", the app folder's "appfolder".
 */
public class DriveResourceClient {
    public final File root;

    public DriveResourceClient(Context context) {
        root = new File(context.getFilesDir(), "drive");
    }

    /**
     * The work runs at once on the calling thread, so the returned task is already finished,
     * unlike Play services' Drive calls, which complete later.
     */
    static <T> Task<T> run(Callable<T> work) {
        TaskImpl<T> task = new TaskImpl<>();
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

    /** Nothing was changed. */
    public Task<Void> discardContents(DriveContents contents) {
        return run(() -> null);
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        return run(() -> new MetadataBuffer(list(folder.getDriveId().id, query.filter, query.sortOrder)));
    }

    /** Mode 536870912 (write only) starts empty, otherwise the stored bytes are read. */
    public Task<DriveContents> openFile(DriveFile file, int mode) {
        String id = file.getDriveId().id;
        return run(() -> {
            load(id);
            return new DriveContentsImpl(id, mode == 536870912 ? new byte[0] : Files.readAllBytes(new File(new File(root, id), "data").toPath()));
        });
    }

    public Task<Metadata> getMetadata(DriveFile file) {
        return run(() -> new Metadata(file.getDriveId(), load(file.getDriveId().id)));
    }

    public Task<Void> trash(DriveFolder resource) {
        String id = resource.getDriveId().id;
        return run(() -> {
            Properties meta = load(id);
            // Only this item's own flag changes, so its children stay untrashed here, unlike
            // Drive, where trashing a folder trashes everything under it.
            meta.setProperty("trashed", "true");
            save(id, meta, null);
            return null;
        });
    }

    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changes) {
        return run(() -> new DriveFolderImpl(create(parent, changes, "application/vnd.google-apps.folder", new byte[0])));
    }

    /** createFile; null contents make an empty file. */
    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changes, DriveContents contents) {
        byte[] data = contents == null ? new byte[0] : ((DriveContentsImpl) contents).written();
        return run(() -> create(parent, changes, null, data).asDriveFile());
    }

    /** Writes the contents back to their file and applies the changes. */
    public Task<Void> commitContents(DriveContents contents, MetadataChangeSet changes) {
        DriveContentsImpl opened = (DriveContentsImpl) contents;
        return run(() -> {
            Properties meta = load(opened.fileId);
            // A null change set is not accepted here, unlike Play services, where null means no
            // metadata changes.
            meta.putAll(changes.values);
            save(opened.fileId, meta, opened.written());
            return null;
        });
    }

    public Task<DriveContents> createContents() {
        return run(() -> new DriveContentsImpl(null, new byte[0]));
    }

    public Task<DriveFolder> getAppFolder() {
        return run(() -> new DriveFolderImpl(new DriveId("appfolder")));
    }

    public Task<DriveFolder> getRootFolder() {
        return run(() -> new DriveFolderImpl(new DriveId("root")));
    }

    /** Items in the parent (any parent when null) that pass the filter, in sort order when one is given. */
    List<Metadata> list(String parent, Filter filter, SortOrder sortOrder) throws IOException {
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
        List<Metadata> items = new ArrayList<>();
        for (Properties meta : found) {
            items.add(new Metadata(new DriveId(meta.getProperty("id")), meta));
        }
        return items;
    }

    private DriveId create(DriveFolder parent, MetadataChangeSet changes, String mimeType, byte[] data) throws IOException {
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

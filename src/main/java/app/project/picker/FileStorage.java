/*
 * Saves and loads Java-serialized objects in the app's files or cache directory, with optional
 * gzip. Reads run on the caller's thread and return null when the file is missing or unreadable or
 * cannot be deserialized. Writes are queued on one background thread and go through a temporary
 * file that is then renamed. getInstance creates the shared instance and the executor together, so
 * it has to run before any store call. File names come from a project's tree name plus a fixed
 * suffix.
 */
package app.project.picker;

import a.b.i.a.C;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import app.gedcom.loader.GedcomLoadListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.AllariaContainer;
import no.landalix.rootsmap.model.Person;

public class FileStorage {

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static FileStorage instance = null;
    /**
     * Single-thread executor, so queued stores run one at a time in submission order; it is
     * assigned only in getInstance.
     */
    public static ExecutorService executor;

    /**
     * cache true picks getCacheDir, else getFilesDir; e.g. "family.person" with cache true maps to
     * <cacheDir>/family.person.
     */
    public static File storageFile(String name, Context context, boolean cache) {
        return cache ? new File(context.getCacheDir(), name) : new File(context.getFilesDir(), name);
    }

    /**
     * E.g. treeName "family" gives "family.person", the file storeRegister writes.
     */
    public static String personFileName(String treeName) {
        return treeName + ".person";
    }

    public void loadProject(Activity activity, Project project, GedcomLoadListener listener) {
        C.executeParallel(new ProjectLoadTask(this, project, activity, listener), new Void[0]);
    }

    public static String fixesFileName(String treeName) {
        return treeName + ".fixes";
    }

    /**
     * Reads one serialized object. fromAsset opens the named asset and ignores cache; otherwise
     * the file comes from storageFile. compressed must match how the file was written: a gzip
     * mismatch throws IOException, which is logged and yields null.
     */
    public Object readObjectsFromFile(Activity activity, String name, boolean fromAsset, boolean cache, boolean compressed) {
        Object result = null;
        InputStream inputStream = null;
        try {
            if(fromAsset) {
                inputStream = activity.getAssets().open(name);
            }
            else {
                File file = storageFile(name, activity, cache);
                // A missing or unreadable file returns null early; the finally still runs but has
                // no stream to close.
                if (!file.exists()) {
                    Log.e("StorageImpl", "File does not exist/" + name);
                    return null;
                }
                if (!file.canRead()) {
                    Log.e("StorageImpl", "Missing file read access/" + name);
                    return null;
                }
                inputStream = new FileInputStream(file);
            }
            if (inputStream != null) {
                InputStream buffer;
                if(compressed) {
                    GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
                    buffer = new BufferedInputStream(gzipInputStream);
                }
                else
                {
                    buffer = new BufferedInputStream(inputStream);
                }
                // The ObjectInputStream constructor reads the stream header, so an empty or
                // truncated file fails here with IOException.
                ObjectInputStream input = new ObjectInputStream(buffer);
                result = input.readObject();
                // Closing the ObjectInputStream closes the whole chain down to the file or asset
                // stream; the finally below closes it when reading fails.
                input.close();
            }
        } catch (FileNotFoundException e) {
            // Logged as a warning without a stack trace; result stays null.
            Log.w("StorageImpl", "readObjectsFromFile/" + e.getMessage());
        } catch (ClassNotFoundException | IOException e) {
            // Class or stream errors also leave result null, so a caller cannot tell a failed read
            // from a stored null.
            Log.w("StorageImpl", "readObjectsFromFile/" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns before the file is written, so an immediate read may see an older file.
     */
    public void storeObjectsToFileAsync(Activity activity, Object obj, String name, boolean cache, boolean compress) {
        // The target path is fixed now on the caller's thread, but obj is serialized later on the
        // executor, so changes made to it before the task runs end up in the file.
        File file = storageFile(name, activity, cache);

        // executor is assigned only in getInstance, so that must have run before this call.
        executor.submit(new StoreTask(obj, file, compress));
    }

    public void storeExtraRegister(Project project, HashMap<String, Extra> extras, Activity context) {
        // Extras go to <tree>.extra in the cache directory, gzip-compressed, written in the
        // background.
        storeObjectsToFileAsync(context, extras, extraFileName(project.treeName), true, true);
    }

    public static String extraFileName(String treeName) {
        return treeName + ".extra";
    }

    /**
     * Register, version and premium flag are wrapped in one AllariaContainer, so they are saved
     * and read back as a single object in <tree>.person, cached and compressed.
     */
    public void storeRegister(Activity context, Project project, HashMap<String, Person> register, int version, boolean premium) {
        AllariaContainer container = new AllariaContainer();
        container.register = register;
        container.premium = premium;
        container.version = version;
        storeObjectsToFileAsync(context, container, personFileName(project.treeName), true, true);
    }

    /**
     * Uses the same path rule as the writers, so name and cache must match those used to store; a
     * store still queued on the executor can recreate the file after this delete.
     */
    public static void deleteFile(String name, Context context, boolean cache) {
        File file = storageFile(name, context, cache);
        file.delete();
    }

    /**
     * First call creates the instance and the executor together; later calls return the same
     * instance.
     */
    public static FileStorage getInstance() {
        if(instance == null) {
            instance = new FileStorage();
            executor = Executors.newSingleThreadExecutor();
        }
        return instance;
    }
    /**
     * Serializes one object into one file on the executor thread.
     */
    private class StoreTask implements Runnable {

        public final Object obj;
        public final File file;
        public final boolean compress;

        public StoreTask(Object obj, File file, boolean compress) {
            this.obj = obj;
            this.file = file;
            this.compress = compress;
        }

        @Override
        public void run() {
            // Background priority keeps serialization from competing with the UI thread for CPU
            // time.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // E.g. <cacheDir>/family.person is written as <cacheDir>/family.person.tmp and then
            // renamed over the target.
            File temp = new File(file.getPath() + ".tmp");
            // Written to a temporary file first, so a failure partway through keeps the old file.
            try (FileOutputStream outputStream = new FileOutputStream(temp)) {
                OutputStream buffer;
                if(compress) {
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                    buffer = new BufferedOutputStream(gzipOutputStream);
                }
                else
                {
                    buffer = new BufferedOutputStream(outputStream);
                }
                ObjectOutput output = new ObjectOutputStream(buffer);
                output.writeObject(obj);
                // Closing flushes the buffer and finishes the gzip trailer before the rename;
                // renaming first would leave a truncated file in place.
                output.close();
                temp.renameTo(file);
            } catch (Exception e) {
                // Failures are only logged, since the caller returned long ago and gets no signal;
                // a partial .tmp file can stay behind.
                Log.w("StorageImpl", new StringBuilder("storeObjectsToFileAsync/").append(e.getMessage()).append("/").append(e.getCause()).toString());
            }
        }
    }

    class FileState {
        public String error = "";
        public BufferedInputStream stream = null;
    }
}

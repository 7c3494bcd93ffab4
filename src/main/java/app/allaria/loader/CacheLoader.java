package app.allaria.loader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import app.project.picker.FileStorage;

import java.util.HashMap;
import java.util.concurrent.Future;

import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.R;
import no.landalix.rootsmap.model.GedcomContainer;
import no.landalix.rootsmap.model.Person;

/**
 * Asynchronous loading of cached tree data
 */
public class CacheLoader implements LoadingDialog.CancelListener {

    /**
     * Read on the executor thread, so it must outlive the dialog; the listener is stored but not
     * called by this class.
     */
    public final FileStorage cacheStore;
    public final LoadHandle listener;
    public final Activity activity;
    public final Project project;

    /**
     * Written by the background task and read after the main-thread callback; stays null when
     * nothing could be read.
     */
    public GedcomContainer container;
    /**
     * Left null when the cache read fails or the container version is 0, so the finish task must
     * handle null.
     */
    public HashMap<String, Person> persons;

    public ProgressDialog progress;

    public Future<?> loadTask;

    /**
     * Shows the dialog and submits the read at once, so it must be constructed on the main thread.
     */
    public CacheLoader(Activity activity, FileStorage cacheStore, LoadHandle listener, Project project) {
        this.activity = activity;
        this.cacheStore = cacheStore;
        this.listener = listener;
        this.project = project;
        // Show progress dialog
        progress = new LoadingDialog(activity, activity.getString(R.string.lst_loading_tree, project.treeName), this);
        progress.setMessage(activity.getString(R.string.lst_from_file));
        // Start load task
        loadTask = FileStorage.executor.submit(new CacheLoadRunnable());
    }

    private class CacheLoadRunnable implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            Thread.currentThread().setName("LoadCacheTask");
            // Tried first with one set of read flags; a null result falls back to the second set
            // below.
            Object result = cacheStore.readObjectsFromFile(activity, FileStorage.personFileName(project.treeName), false, true, true);
            if (result == null) {
                // retry with other read flags
                result = cacheStore.readObjectsFromFile(activity, FileStorage.personFileName(project.treeName), false, false, false);
            }
            if (result != null) {
                // A cache holds either a versioned container or a bare person map; the bare map
                // gets an empty container.
                if (result instanceof GedcomContainer) {
                    container = (GedcomContainer) result;
                    // Version 0 containers are rejected: persons stays null but the finish task is
                    // still posted.
                    if (container.version > 0) {
                        persons = container.register;
                    } else {
                        Log.e("LoadPersonCacheTask", "Unsupported allaria container version");
                    }
                } else {
                    container = new GedcomContainer();
                    persons = (HashMap<String, Person>) result;
                }
            }
            // Always posted, even on failure, so the dialog is always closed by the finish task.
            notifyLoaded(null);
        }
    }

    /**
     * The argument is unused; the Handler moves the result to the main thread.
     */
    public final void notifyLoaded(final Void v) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LoadFinishedTask(this));
    }

    /**
     * Terminate asynchronous task and dismiss progress bar
     */
    @Override
    public void cancelLoad() {
        if (progress != null)
            progress.dismiss();
        // Interrupts the read; a finish task posted by a read that completed anyway finds the
        // controller cancelled and does nothing.
        loadTask.cancel(true);
        ((AllariaLoadController) listener).cancelled = true;
    }

}

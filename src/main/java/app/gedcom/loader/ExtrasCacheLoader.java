/*
 * Loads the saved extra details of a project's tree on a background thread and delivers them on
 * the main thread. The constructor sets every final field and then submits a CacheLoadingTask to
 * FileStorage's shared executor, keeping its Future in loadTask. The task reads the tree's extras
 * file and uses an empty map if nothing is read. It then posts a DeliverResultTask, which passes
 * extras, persons and project to the handle.
 */
package app.gedcom.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Future;

import app.project.picker.FileStorage;
import no.landalix.rootsmap.Project;
import no.landalix.rootsmap.model.Extra;
import no.landalix.rootsmap.model.Person;

public class ExtrasCacheLoader {

	public final LoadHandle handle;
	public final FileStorage storage;
	public final Activity activity;
	public final HashMap<String, Person> persons;

	public Future<?> loadTask;
	/**
	 * Written by the background task and read by the main-thread delivery; it stays null until the
	 * task has run.
	 */
	public HashMap<String, Extra> extras;
	public final Project project;

	public ExtrasCacheLoader(Activity activity, LoadHandle handle, FileStorage storage, HashMap<String, Person> persons, Project project) {
		this.handle = handle;
		this.storage = storage;
		this.persons = persons;
		this.activity = activity;
		this.project = project;
		// This comes last so that all fields the task reads are already assigned when it starts.
		loadTask = FileStorage.executor.submit(new CacheLoadingTask());
	}

	private class CacheLoadingTask implements Runnable {


        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
            Thread.currentThread().setName("LoadCacheTask");
            Object cached = storage.readObjectsFromFile(ExtrasCacheLoader.this.activity, FileStorage.extraFileName(ExtrasCacheLoader.this.project.treeName), false, true, true);
            if (cached != null) {
                ExtrasCacheLoader.this.extras = (HashMap<String, Extra>) cached;
            }

            // After this check the map that is delivered is never null, even when no cache file
            // could be read.
            if (ExtrasCacheLoader.this.extras == null) {
                ExtrasCacheLoader.this.extras = new HashMap<>();
            }

            // deliver the result on the main thread
            new Handler(Looper.getMainLooper()).post(new DeliverResultTask(ExtrasCacheLoader.this));
        }
	}
}

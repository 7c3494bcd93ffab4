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

/**
 * Loads the extras map for one project's tree off the main thread, then hands it with the persons
 * back to the load handler on the main thread.
 */
public class PersonCacheLoader {

	public final LoadHandle loader;
	public final FileStorage cache;
	public final Activity activity;
	public final HashMap<String, Person> persons;

	public Future<?> loadTask;
	public HashMap<String, Extra> extras;
	public final Project project;

	public PersonCacheLoader(Activity activity, LoadHandle loader, FileStorage cache, HashMap<String, Person> persons, Project project) {
		this.loader = loader;
		this.cache = cache;
		this.persons = persons;
		this.activity = activity;
		this.project = project;
		// The read starts at construction time, so every field the task reads must already be
		// assigned above this line.
		loadTask = FileStorage.executor.submit(new CacheLoadingTask());
	}

	private class CacheLoadingTask implements Runnable {


        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
            Thread.currentThread().setName("LoadCacheTask");
            // Any non-null object read from the file is cast unchecked to the extras map type; a
            // file holding another type fails only later, on first use.
            Object o = cache.readObjectsFromFile(PersonCacheLoader.this.activity, FileStorage.extraFileName(PersonCacheLoader.this.project.treeName), false, true, true);
            if (o != null) {
                PersonCacheLoader.this.extras = (HashMap<String, Extra>) o;
            }

            // An absent or unreadable cache becomes an empty map, so the handler never receives
            // null extras.
            if (PersonCacheLoader.this.extras == null) {
                PersonCacheLoader.this.extras = new HashMap<>();
            }

            // deliver the result on the main thread
            new Handler(Looper.getMainLooper()).post(new DeliverResultTask(PersonCacheLoader.this));
        }
	}
}

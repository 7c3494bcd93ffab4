package app.gedcom.loader;

public class LoadFinishedTask implements Runnable {

	public final CacheLoader task;

	public LoadFinishedTask(CacheLoader task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.progress.dismiss();
		// An empty or missing cached person set always triggers a fresh file load.
		if (task.persons != null && task.persons.size() > 0) {
			// Cached data below version 3 for a premium user is reloaded from the file rather than
			// shown.
			if (task.container.version < 3 && task.container.premium) {
				((GedcomLoadController) task.listener).startFileLoad(task.project);
			} else {
				// Only version 3 or later with premium counts as converted.
				boolean convertedFlag = task.container.version > 2 && task.container.premium;
				((GedcomLoadController) task.listener).onPersonsLoaded(task.persons, convertedFlag, task.container.premium, task.project);
			}
		} else {
			((GedcomLoadController) task.listener).startFileLoad(task.project);
		}
	}
}

/*
 * Dismisses the loader's progress dialog. It then hands the cached persons to the controller, or
 * asks it to load the file again when nothing was cached or a premium cache has a version below 3.
 */
package app.gedcom.loader;

public class LoadFinishedTask implements Runnable {

	public final CacheLoader loader;

	public LoadFinishedTask(CacheLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.progress.dismiss();
		if (loader.persons != null && loader.persons.size() > 0) {
			if (loader.container.version < 3 && loader.container.premium) {
				((GedcomLoadController) loader.listener).startFileLoad(loader.project);
			} else {
				// For example, a premium version 3 cache gives true, and any non-premium cache
				// gives false.
				boolean convertedFlag = loader.container.version > 2 && loader.container.premium;
				((GedcomLoadController) loader.listener).onPersonsLoaded(loader.persons, convertedFlag, loader.container.premium, loader.project);
			}
		} else {
			((GedcomLoadController) loader.listener).startFileLoad(loader.project);
		}
	}
}

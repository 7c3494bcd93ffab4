package app.gedcom.loader;

public class DeliverResultTask implements Runnable {

	public final PersonCacheLoader loader;

	public DeliverResultTask(PersonCacheLoader loader) {
		this.loader = loader;
	}

	/**
	 * Runs on the main thread; the cast means loader.loader must be an GedcomLoadController or this
	 * throws ClassCastException.
	 */
	@Override
	public void run() {
		((GedcomLoadController) loader.loader).onExtrasLoaded(loader.extras, loader.persons, loader.project);
	}
}

package app.gedcom.loader;

public class DeliverResultTask implements Runnable {

	public final ExtrasCacheLoader loader;

	public DeliverResultTask(ExtrasCacheLoader loader) {
		this.loader = loader;
	}

	/**
	 * Runs on the main thread; the cast means loader.handle must be a GedcomLoadController or this
	 * throws ClassCastException.
	 */
	@Override
	public void run() {
		((GedcomLoadController) loader.handle).onExtrasLoaded(loader.extras, loader.persons, loader.project);
	}
}

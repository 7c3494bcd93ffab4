package app.allaria.loader;

public class DeliverResultTask implements Runnable {

	public final PersonCacheLoader loader;

	public DeliverResultTask(PersonCacheLoader loader) {
		this.loader = loader;
	}

	/**
	 * Runs on the main thread; the cast means loader.loader must be an AllariaLoadController or this
	 * throws ClassCastException.
	 */
	@Override
	public void run() {
		((AllariaLoadController) loader.loader).onExtrasLoaded(loader.extras, loader.persons, loader.project);
	}
}

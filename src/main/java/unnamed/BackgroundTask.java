/*
 * Runs AdLoader.load for the given loader on its own thread, catching any exception it throws.
 */
package unnamed;

final class BackgroundTask extends Thread {
	
	private final AdLoader loader;

	BackgroundTask(AdLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		try {
			
			AdLoader.load(this.loader);
			
		} catch (Exception e) {
			

		}
	}
}

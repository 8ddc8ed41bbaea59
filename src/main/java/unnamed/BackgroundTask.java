package unnamed;

final class BackgroundTask extends Thread {
	
	private final AdLoader world;

	BackgroundTask(AdLoader world) {
		this.world = world;
	}

	public final void run() {
		try {
			
			AdLoader.load(this.world);
			
		} catch (Exception localException) {
			

		}
	}
}

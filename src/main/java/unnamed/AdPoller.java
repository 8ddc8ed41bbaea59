/*
 * Polls every 15 seconds and calls the ad loader whenever the current or pending ad image is
 * missing. Any exception, including an interrupted sleep, is swallowed and the outer loop
 * restarts, so the thread never ends.
 */
package unnamed;

final class AdPoller implements Runnable {

    private final FullScreenAd adManager;

    AdPoller(FullScreenAd manager) {
        this.adManager = manager;
    }

    public final void run() {
        while (true) {
            try {
                while (true) {
                    if (adManager.adImage == null || adManager.pendingAdImage == null) {
                        adManager.adLoader.load();
                        System.out.println("IN GETAD");
                    }
                    Thread.sleep(15000);
                }
            } catch (Exception e) {
            }
        }
    }

}

/*
 * Runs AdLoader.loadAds for one loader on a background thread, discarding any exception it throws.
 */
package unnamed;

final class AdLoadThread extends Thread
{
    private final AdLoader loader;
    
    AdLoadThread(final AdLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public final void run() {
        try {
            AdLoader.loadAds(this.loader);
        }
        catch (Exception ex) {}
    }
}

/*
 * Callback receiving either a vector of loaded ads or an error code.
 */
package unnamed;

import java.util.Vector;

public abstract interface AdListener
{
    public abstract void adsReceived(Vector vector);
    
    public abstract void adsReceivedError(int errorCode);
}

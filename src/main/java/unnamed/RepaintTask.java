/*
 * Timer task that advances the owner's loading counter and repaints its canvas on every tick.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
	private AdCanvas owner = null;
	
	public RepaintTask(AdCanvas pOwner)
	{
		owner = pOwner;
	}
	
	public final void run()
	{
        owner.loadingIndex ++;
        // At 30 ticks it moves on to the loading screen during the intro, or stops the midlet
        // otherwise, then stops the timer; that tick still repaints.
        if(owner.loadingIndex>= 30)
	    {
        	if(owner.isIntro)
        		owner.midlet.StartLoadingScreen();
        	else
        		owner.midlet.midpStop();
        	owner.stopTimer();
        }
		owner.repaint();
		owner.serviceRepaints();
	}

}

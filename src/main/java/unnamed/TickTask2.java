/*
 * Timer task that forwards every tick to the image loader's update method.
 */
package unnamed;

import java.util.TimerTask;

final class TickTask2 extends TimerTask
{
	private ImageLoader owner = null;
	
	public TickTask2(ImageLoader pOwner)
	{
		owner = pOwner;
	}
	
	public final void run()
	{
		owner.update();
	}
}

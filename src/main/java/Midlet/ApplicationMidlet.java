/*
 * Drives the MIDlet's screen flow. On its first start it shows either the ad canvas or the loading
 * canvas, chosen by the static isAdOn string. Public methods then switch the display to the menu
 * or game canvas. Each of those canvases is built once, then reused and reset on every switch.
 */
package Midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdCanvas;
import unnamed.GameCanvas;
import unnamed.GameCanvas2;
import unnamed.ImageHolder;
import unnamed.ImageLoader;

public final class ApplicationMidlet extends MIDlet
{
	public static String isAdOn = "true";
	public static String isSoundOn = "true";
	public static String isStoreOvi = "ovi";
	public static String App_ID = "subwayrunnerpro";

	public ImageHolder customFont;
	public AdCanvas wrapper = new AdCanvas(this);
	public GameCanvas MC;
	private GameCanvas2 game;
	private boolean started = false;

	protected final void startApp()
	{
		// The platform can call startApp again after a pause, so this guard keeps the first screen
		// from being shown a second time.
		if (started)
			return;
		started = true;
		if (isAdOn.equals("true"))
		{
			Display.getDisplay(this).setCurrent(wrapper);
			wrapper.start(true);
		}
		else
			StartLoadingScreen();
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}

	public final void StartLoadingScreen()
	{
		Display.getDisplay(this).setCurrent(new ImageLoader(this));
	}

	public final void StartMenuScreen()
	{
		// The menu canvas is created once; initMenu still runs on every visit so the menu starts
		// fresh each time.
		if (MC == null)
			MC = new GameCanvas(this);
		MC.initMenu();
		Display.getDisplay(this).setCurrent(MC);
	}

	public final void StartGameScreen()
	{
		// The game canvas is reused like the menu, and resetGame clears the previous round before
		// it is shown.
		if (game == null)
			game = new GameCanvas2(this);
		game.resetGame();
		Display.getDisplay(this).setCurrent(game);
	}

	public final void midpStop()
	{
		notifyDestroyed();
	}
}

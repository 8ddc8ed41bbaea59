/*
 * Shows a black "Loading" screen while a timer schedules a TickTask2 with this canvas every 100
 * ms. The update method records the screen size and loads the shared icons into static fields. It
 * then builds the midlet's font holder, cancels the timer and switches to the menu. The static
 * scaleImage helper resizes images by nearest neighbour.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageLoader extends Canvas
{
	static int screenWidth;
	static int screenHeight;
	static Image backIcon;
	static Image exitIcon;
	static Image fallbackImage;
	static Image backgroundImage;
	static Sprite backgroundSprite;

	private ApplicationMidlet midlet;
	private Timer timer;

	public ImageLoader(ApplicationMidlet pMidlet)
	{
		setFullScreenMode(true);
		midlet = pMidlet;
		timer = new Timer();
		// First run after 100 ms, then every 100 ms until update cancels the timer.
		timer.schedule(new TickTask2(this), 100L, 100L);
	}

	final void update()
	{
		screenWidth = getWidth();
		screenHeight = getHeight();
		// If one image fails, the images after it in this block stay unloaded (null on a first
		// run), yet loading still goes on to the menu.
		try
		{
			backIcon = Image.createImage("/res/common/back.png");
			exitIcon = Image.createImage("/res/common/exit.png");
			fallbackImage = Image.createImage("/res/common/ad.png");
		}
		catch (IOException e)
		{
			System.out.println("Common Image Error");
		}
		midlet.customFont = new ImageHolder();
		// The timer is cancelled before switching, so no later tick runs once the menu is shown.
		timer.cancel();
		midlet.StartMenuScreen();
	}

	protected final void paint(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(255, 255, 255);
		g.drawString("Loading", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
	}

	// Nearest-neighbour scaling that keeps the alpha channel
	static Image scaleImage(Image source, int width, int height)
	{
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Integer division truncates, so each source index stays below the source size;
				// scaling a 4x4 image to 2x2 maps output pixel (1,1) to source pixel (2,2).
				pixels[y * width + x] = sourcePixels[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}

/*
 * Stand-in for the ad network's client library (not part of the game and not rebuilt here).
 * It makes no network call and parses no JSON: every request is answered at once with a
 * blank banner image and a link built from AppInfo.websiteUrl.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader
{
	private AdListener listener;

	public AdLoader(MIDlet midlet, String appId, int width, int height, AdListener listener, String storeId, String fullScreen)
	{
		this.listener = listener;
	}

	public final void load()
	{
		new AdLoadThread(this).start();
	}

	static void loadAds(AdLoader loader)
	{
		Vector ad = new Vector();
		ad.addElement(Image.createImage(120, 30));
		ad.addElement("http://" + AppInfo.websiteUrl + "/ads");
		loader.listener.adsReceived(ad);
	}

	static void load(AdLoader loader)
	{
		loadAds(loader);
	}
}

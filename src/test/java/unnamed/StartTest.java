/*
 * Checks how the game starts. The intro ad is the first screen, and Skip or Click on it leads to
 * the loading screen. An intro that runs out of time moves on by itself. Loading fills the images
 * and font and then shows the menu. A new font object in customFont shows that loading ran again,
 * because the menu may already be showing.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.command;
import static unnamed.Phone.current;
import static unnamed.Phone.waitFor;

public class StartTest {

    /** Shows the intro ad again as startApp does, and waits for its commands. */
    private static AdCanvas introAd(String label) {
        ApplicationMidlet midlet = Phone.midlet();
        // Shows the wrapper again and restarts it as an intro, since the MIDlet may already be
        // past its own intro.
        Display.getDisplay(midlet).setCurrent(midlet.wrapper);
        midlet.wrapper.start(true);
        waitFor("the intro ad offers " + label, () -> command(midlet.wrapper, label) != null);
        return midlet.wrapper;
    }

    /** Waits until the loading screen has made a new font and handed on to the menu. */
    private static void waitForLoadingThenMenu(ImageHolder fontBefore) {
        ApplicationMidlet midlet = Phone.midlet();
        waitFor("the loading screen hands on to the menu",
                () -> midlet.customFont != fontBefore && midlet.MC != null && current() == midlet.MC);
    }

    @Test
    public void startShowsTheIntroAdAndSkipLeadsToTheLoadingScreen() {
        ApplicationMidlet midlet = Phone.midlet();
        // The very first screen after start was the wrapper, the intro ad.
        assertSame(midlet.wrapper, Phone.firstScreen);
        waitFor("the intro ad offers Click and Skip",
                () -> command(midlet.wrapper, "Click") != null && command(midlet.wrapper, "Skip") != null);
        ImageHolder font = midlet.customFont;

        midlet.wrapper.commandAction(command(midlet.wrapper, "Skip"), midlet.wrapper);

        waitForLoadingThenMenu(font);
    }

    @Test
    public void introAdClickOpensItsLinkAndNoAdInTimeGoesOnToLoading() {
        AdCanvas ad = introAd("Click");
        ImageHolder font = Phone.midlet().customFont;
        Phone.urls.clear();

        // Click opens the ad link and still goes on to loading.
        ad.commandAction(command(ad, "Click"), ad);

        assertEquals("http://www.gamestudio.example/ads", Phone.openedUrl());
        waitForLoadingThenMenu(font);

        // With isIntro set and loadingIndex at 29, a single RepaintTask run is enough for the
        // intro to give up and go on to loading.
        ad.isIntro = true;
        ad.loadingIndex = 29;
        font = Phone.midlet().customFont;
        new RepaintTask(ad).run();
        waitForLoadingThenMenu(font);
    }

    @Test
    public void loadingScreenLoadsTheImagesAndFontThenShowsTheMenu() {
        ApplicationMidlet midlet = Phone.midlet();
        ImageHolder font = midlet.customFont;

        // Starts loading directly, with no intro ad first.
        midlet.StartLoadingScreen();

        waitForLoadingThenMenu(font);
        assertNotNull(ImageLoader.backIcon);
        assertNotNull(ImageLoader.exitIcon);
        assertNotNull(ImageLoader.fallbackImage);
        assertTrue(midlet.customFont.largeRows > 0);
        // The menu's item spacing equals the font's large row height, the same value tapMenuItem
        // lays out rows by.
        assertEquals(GameCanvas.itemSpacing, midlet.customFont.largeRows);
    }
}

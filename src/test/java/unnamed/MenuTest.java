/*
 * Drives the menu canvas with ads on. It moves and chooses items by key and by tap, and wraps the
 * selection through the ad strips. It covers the Disclaimer, Help and About screens and their ways
 * back, HelpScreen.wrapText, and the banner ad being fetched again. Each test starts from
 * Phone.menu, which returns the canvas on its item list.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.assertDrawsText;
import static unnamed.Phone.openedUrl;
import static unnamed.Phone.tapBack;
import static unnamed.Phone.tapMenuItem;
import static unnamed.Phone.waitFor;

public class MenuTest {

    /**
     * Canvas states of the sub-screens, which differ from item numbers: item 2 opens state 4, item
     * 3 state 2, item 4 state 3.
     */
    private static final int DISCLAIMER = 4;
    private static final int HELP = 2;
    private static final int ABOUT = 3;
    /**
     * The link each ad carries, as AdLoader.loadAds builds it.
     */
    private static final String AD = "http://www.gamestudio.example/ads";

    @Test
    public void menuMovesChoosesOpensTheAdAndTicks() {
        GameCanvas menu = Phone.menu();
        tapMenuItem(menu, 2);
        assertEquals(DISCLAIMER, menu.state);
        // -7 goes back to item 2; one down and fire then open item 3, Help.
        menu.keyPressed(-7);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals(HELP, menu.state);
        menu.keyPressed(-7);
        Phone.urls.clear();
        // From item 3, the three ups reach item 2, Play and then the top ad strip; the right and
        // left presses in between do not change the row reached, so fire opens the ad link and the
        // list stays shown.
        menu.keyPressed(-1);
        menu.keyPressed(-4);
        menu.keyPressed(-3);
        menu.keyPressed(-1);
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        assertEquals(GameCanvas.adUrl, openedUrl());
        assertEquals(menu.stateMenu, menu.state);

        // The animation and the banner ad are then waited on in real time.
        menu.initMenu();
        int frame = GameCanvas.animFrame;
        waitFor("the selected item animates", () -> GameCanvas.animFrame != frame);
        waitFor("the banner ad shows", () -> GameCanvas.adUrl.equals(AD));
        menu.sizeChanged(menu.getWidth(), menu.getHeight());
        assertEquals("a new screen size keeps the banner ad", AD, GameCanvas.adUrl);
        // Clearing the link makes the menu ask for a banner again.
        GameCanvas.adUrl = "";
        waitFor("the banner ad is asked for again", () -> GameCanvas.adUrl.equals(AD));
    }

    @Test
    public void menuSelectionWrapsThroughTheAdStrips() {
        GameCanvas menu = Phone.menu();
        // From item 4, three downs go to Exit and the bottom strip, then wrap to the top strip.
        tapMenuItem(menu, 4);
        menu.keyPressed(-7);
        Phone.urls.clear();
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals("down from the bottom strip wraps to the top strip", GameCanvas.adUrl, openedUrl());
        // One up wraps back to the bottom strip; two more reach Exit and then About.
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        assertEquals("up from the top strip wraps to the bottom strip", GameCanvas.adUrl, openedUrl());
        menu.keyPressed(-1);
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        assertEquals(ABOUT, menu.state);
    }

    @Test
    public void disclaimerWrapsItsTextOpensTheAdAndGoesBack() {
        GameCanvas menu = Phone.menu();
        tapMenuItem(menu, 2);
        assertEquals(DISCLAIMER, menu.state);
        assertDrawsText(menu);
        Phone.urls.clear();
        // Fire on the disclaimer opens the ad link.
        menu.keyPressed(-5);
        assertEquals(GameCanvas.adUrl, openedUrl());
        // Both ways back are checked: the corner back icon here, and -7 after opening it again.
        tapBack(menu);
        assertEquals(menu.stateMenu, menu.state);
        tapMenuItem(menu, 2);
        menu.keyPressed(-7);
        assertEquals(menu.stateMenu, menu.state);
    }

    @Test
    public void helpDrawsItsTextAndGoesBack() {
        GameCanvas menu = Phone.menu();
        tapMenuItem(menu, 3);
        assertEquals(HELP, menu.state);
        assertDrawsText(menu);
        menu.keyPressed(-7);
        assertEquals(menu.stateMenu, menu.state);
        tapMenuItem(menu, 3);
        tapBack(menu);
        assertEquals(menu.stateMenu, menu.state);
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndAtBang() {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Phone.midlet();
        // The limit is exactly the width of the first two words, so the third word wraps.
        int width = font.stringWidth("aaaa bbbb");

        assertArrayEquals(new String[] {"aaaa bbbb", "cccc"}, HelpScreen.wrapText("aaaa bbbb cccc", font, width));
        int wide = font.stringWidth("aaaa bbbb cccc");
        // A word starting with ! forces a break even when everything fits, and the ! is dropped.
        assertArrayEquals(new String[] {"aaaa", "bbbb cccc"}, HelpScreen.wrapText("aaaa !bbbb cccc", font, wide));
        // No line of a longer sentence may be wider than the limit.
        for (String line : HelpScreen.wrapText("This app is for entertainment purposes only, and as such", font, wide)) {
            assertTrue(line, font.stringWidth(line) <= wide);
        }
    }

    @Test
    public void aboutOpensThePrivacyPolicyAndGoesBack() {
        GameCanvas menu = Phone.menu();
        tapMenuItem(menu, 4);
        assertEquals(ABOUT, menu.state);
        assertDrawsText(menu);
        Phone.urls.clear();
        // Fire on About opens the privacy policy link, not the ad.
        menu.keyPressed(-5);
        assertEquals(AppInfo.privacyPolicyUrl, openedUrl());
        tapBack(menu);
        assertEquals(menu.stateMenu, menu.state);
    }
}

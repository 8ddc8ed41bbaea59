/*
 * Runs the menu with ads switched off. Selection moves straight between Exit and Play with no ad
 * strips between them. Exit ends the MIDlet without showing an exit ad.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.waitFor;

/** The whole game with its ads turned off. */
public class AdsOffTest {

    /**
     * Set before any test calls Phone.menu, so the MIDlet's start takes the no-ad path.
     */
    @BeforeClass
    public static void turnAdsOff() {
        ApplicationMidlet.isAdOn = "false";
    }

    @Test
    public void menuSelectionWrapsWithoutAdStrips() {
        GameCanvas menu = Phone.menu();
        assertFalse(Phone.firstScreen instanceof AdCanvas);
        // Item 4 opens About; -7 goes back to the list with item 4 still selected.
        Phone.tapMenuItem(menu, 4);
        menu.keyPressed(-7);
        // Three downs from item 4 go to Exit, wrap to Play and land on item 2, whose screen has
        // state 4.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals("down from Exit wraps to Play", 4, menu.state);
        menu.keyPressed(-7);
        // Three ups from item 2 go to Play, wrap to Exit and land on item 4, whose screen has
        // state 3.
        menu.keyPressed(-1);
        menu.keyPressed(-1);
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        assertEquals("up from Play wraps to Exit", 3, menu.state);
        // No row of the menu opened a link along the way.
        assertTrue(Phone.urls.isEmpty());
    }

    @Test
    public void exitEndsTheMidletAtOnce() {
        GameCanvas menu = Phone.menu();
        ApplicationMidlet midlet = Phone.midlet();

        // as on the phone's event thread: the ended MIDlet's display never serves the repaint that follows
        Thread tap = new Thread(() -> Phone.tapMenuItem(menu, 5));
        // A daemon thread, so a tap that never returns cannot keep the JVM running after the test.
        tap.setDaemon(true);
        tap.start();

        waitFor("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        // With ads off, the wrapper canvas never gained an Exit command.
        assertNull("no exit ad", Phone.command(midlet.wrapper, "Exit"));
    }
}

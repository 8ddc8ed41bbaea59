/*
 * With ads on, choosing Exit on the menu first shows the exit ad on the MIDlet's wrapper canvas.
 * Only that ad's own Exit command ends the MIDlet.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static unnamed.Phone.command;
import static unnamed.Phone.current;
import static unnamed.Phone.waitFor;

public class ExitTest {

    @Test
    public void exitShowsTheExitAdWhoseExitEndsTheMidlet() {
        GameCanvas menu = Phone.menu();
        ApplicationMidlet midlet = Phone.midlet();

        Phone.tapMenuItem(menu, 5);

        AdCanvas ad = midlet.wrapper;
        waitFor("the exit ad offers Click and Exit",
                () -> current() == ad && command(ad, "Click") != null && command(ad, "Exit") != null);
        // The command is fired directly, as a soft-key press would fire it.
        ad.commandAction(command(ad, "Exit"), ad);
        waitFor("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}

package unnamed;

import Midlet.ApplicationMidlet;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Runs the real MIDlet in MicroEmulator's headless mode and plays it as a player would. */
final class Phone {

    /**
     * The emulator logs this prefix; the rest of the message is the URL.
     */
    private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

    /** Links the MIDlet opened with platformRequest, in order. */
    static final List<String> urls = new CopyOnWriteArrayList<>();

    /** The first screen the MIDlet showed after its start. */
    static Displayable firstScreen;

    private static ApplicationMidlet midlet;

    private Phone() {
    }

    /** The running MIDlet; started (again, after it ended) when needed. */
    static synchronized ApplicationMidlet midlet() {
        // Starts the MIDlet again once it has ended, for example after an Exit test.
        if (midlet == null || MIDletBridge.getCurrentMIDlet() != midlet) {
            // The listener is added once only, so a restart does not record each link twice.
            if (midlet == null) {
                Message.addListener((level, title, text, error) -> {
                    if (text != null && text.startsWith(REQUEST)) {
                        urls.add(text.substring(REQUEST.length()));
                    }
                });
            }
            // The system class loader makes the test and the MIDlet share the same classes and
            // static fields, which the tests set directly.
            Headless.main(new String[] {"--usesystemclassloader", "Midlet.ApplicationMidlet"});
            // Waits for a current screen as well, because firstScreen is read at once.
            waitFor("the MIDlet shows a screen", () -> MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
            midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
            firstScreen = current();
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 10 ms for up to 30 s. A condition that is already true returns without
        // sleeping.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting until " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next link the MIDlet opens. */
    static String openedUrl() {
        waitFor("a link opens", () -> !urls.isEmpty());
        // Removed, so each link is returned once and in order. Tests clear urls first to drop
        // older links.
        return urls.remove(0);
    }

    /** The menu, shown and back on its item list. */
    static GameCanvas menu() {
        ApplicationMidlet m = midlet();
        // A fresh MIDlet with ads on shows the intro ad first, and Skip leads through loading to
        // the menu.
        if (m.MC == null && ApplicationMidlet.isAdOn.equals("true")) {
            waitFor("the intro ad offers Skip", () -> command(m.wrapper, "Skip") != null);
            m.wrapper.commandAction(command(m.wrapper, "Skip"), m.wrapper);
        } else if (m.MC != null) {
            m.StartMenuScreen();
        }
        waitFor("the menu shows", () -> m.MC != null && current() == m.MC);
        // A test may leave the menu on a sub-screen.
        m.MC.state = m.MC.stateMenu;
        return m.MC;
    }

    /** Taps menu item 1 (Play) to 5 (Exit) where the menu lays out its rows. */
    static void tapMenuItem(GameCanvas menu, int item) {
        int rows = midlet.customFont.largeRows;
        // Five item rows and four one-row gaps, centred. With rows 20 and height 320, top is 70
        // and item 3 is tapped at y 160.
        int top = menu.getHeight() / 2 - (rows * 5 + rows * 4) / 2;
        menu.pointerReleased(menu.getWidth() / 2, top + (item - 1) * 2 * rows + rows / 2);
    }

    /** Taps the back icon in the bottom right corner. */
    static void tapBack(GameCanvas menu) {
        // The bottom right pixel.
        menu.pointerReleased(menu.getWidth() - 1, menu.getHeight() - 1);
    }

    /** The soft-key command with this label that a screen offers, or null. */
    static Command command(Displayable screen, String label) {
        try {
            // MIDP gives no public way to list commands; MicroEmulator's Displayable has a
            // non-public getCommands that returns a Vector.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            for (Object c : (Vector<?>) commands.invoke(screen)) {
                if (((Command) c).getLabel().equals(label)) {
                    return (Command) c;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Paints the menu canvas off screen and finds light grey (white, smoothed) text between the ad strips. */
    static void assertDrawsText(GameCanvas menu) {
        int width = menu.getWidth();
        int height = menu.getHeight();
        Image image = Image.createImage(width, height);
        menu.paint(image.getGraphics());
        // Bands of sideMargin+2 rows at the top and bottom, where the ad strips are, are left out.
        int top = GameCanvas.sideMargin + 2;
        int[] pixels = new int[width * (height - 2 * top)];
        image.getRGB(pixels, 0, width, 0, top, width, height - 2 * top);
        int text = 0;
        for (int pixel : pixels) {
            int red = (pixel >> 16) & 0xFF;
            // Grey means r, g and b are equal and above 0x80: 0xC0C0C0 counts, 0x808080 does not.
            if (red > 0x80 && red == (pixel & 0xFF) && red == ((pixel >> 8) & 0xFF)) {
                text++;
            }
        }
        assertTrue("the screen draws text", text > 0);
    }
}

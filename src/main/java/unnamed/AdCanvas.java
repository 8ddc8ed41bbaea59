/*
 * Full-screen interstitial ad used either at start-up (intro) or on the way out of the
 * application. start builds an AdLoader for the current screen size and schedules a RepaintTask
 * every 500 ms, then begins loading. The loader reports back through adsReceived or
 * adsReceivedError. With no image, the intro path goes on to the loading screen and the exit path
 * stops the MIDlet. With an image, the ad is drawn centred and Click plus Skip (intro) or Click
 * plus Exit (exit) commands are attached; commandAction routes them to the MIDlet. Either result
 * cancels the timer.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdCanvas extends Canvas implements AdListener,CommandListener {

    /**
     * Static, so each start call replaces the loader shared by every AdCanvas instance.
     */
    private static AdLoader adLoader;
    private Image adImage = null;
    private Command clickCommand;
    private Command exitCommand;
    private Command skipCommand;
    private String adUrl;
    private String[] loadingMessages = {"Loading Data.", "Loading Data..", "Loading Data..."};
    boolean isIntro = true;
    ApplicationMidlet midlet;

    /**
     * Captured at construction and refreshed by start and sizeChanged; paint uses these cached
     * values, not the live size.
     */
    private int canvasWidth = this.getWidth();
    private int canvasHeight = this.getHeight();
    private Timer redrawTimer;
    private Font font;

    int loadingIndex = 0;

    @Override
    public final void sizeChanged(final int width, final int height) {
        this.canvasHeight = height;
        this.canvasWidth = width;
    }

    public AdCanvas(ApplicationMidlet midlet) {
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.midlet = midlet;
    }

    /**
     * isIntro picks which outcome path adsReceived, adsReceivedError and the attached commands
     * follow.
     */
    public final void start(final boolean isIntro) {
        this.loadingIndex = 0;
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        this.isIntro = isIntro;
        adLoader = new AdLoader(this.midlet, AppInfo.appId, this.canvasWidth, this.canvasHeight, this, AppInfo.storeId, "true");
        final AdCanvas adCanvas = this;
        // At most one timer: a repeated start keeps the running one. stopTimer nulls the field so
        // a later start can create a new timer.
        if (adCanvas.redrawTimer == null) {
            adCanvas.redrawTimer = new Timer();
            adCanvas.redrawTimer.schedule(new RepaintTask(adCanvas), 500L, 500L);
        }
        adLoader.load();
    }

    @Override
    protected final void paint(final Graphics graphics) {

        // Two store ids get a white background with black text; every other id gets the reverse.
        if (AppInfo.storeId.equals("nokia1") || AppInfo.storeId.equals("nokia_cn1")) {
            graphics.setColor(255, 255, 255);
        }
        else {
            graphics.setColor(0, 0, 0);
        }

        graphics.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        graphics.setFont(this.font);
        if (!AppInfo.storeId.equals("nokia1") && !AppInfo.storeId.equals("nokia_cn1")) {
            graphics.setColor(255, 255, 255);
        }
        else {
            graphics.setColor(0, 0, 0);
        }
        if (this.adImage != null) {
            graphics.drawImage(this.adImage, this.canvasWidth / 2, this.canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        // loadingIndex % 3 keeps the index within the three messages; for example, 4 picks
        // "Loading Data..".
        graphics.drawString(this.loadingMessages[this.loadingIndex % 3], this.canvasWidth / 2, this.canvasHeight / 2, Graphics.HCENTER | Graphics.TOP);
    }

    final void stopTimer() {
        if (this.redrawTimer != null) {
            this.redrawTimer.cancel();
            this.redrawTimer = null;
        }
    }

    @Override
    public final void adsReceived(final Vector vector) {
        // The loader hands over the image at element 0 and the click URL at element 1.
        this.adImage = (Image)vector.elementAt(0);
        this.adUrl = (String)vector.elementAt(1);
        if (this.adImage == null) {
            if (this.isIntro) {
                this.midlet.StartLoadingScreen();
            }
            else {
                this.midlet.midpStop();
            }
            this.stopTimer();
            return;
        }
        if (this.isIntro) {
            final AdCanvas adCanvas = this;
            // repaint followed by serviceRepaints draws the ad before the commands are attached.
            adCanvas.repaint();
            adCanvas.serviceRepaints();
            adCanvas.clickCommand = new Command("Click", Command.OK, 1);
            adCanvas.skipCommand = new Command("Skip", Command.CANCEL, 2);
            adCanvas.addCommand(adCanvas.clickCommand);
            adCanvas.addCommand(adCanvas.skipCommand);
            adCanvas.setCommandListener(adCanvas);
        }
        else {
            final AdCanvas adCanvas2 = this;
            adCanvas2.repaint();
            adCanvas2.serviceRepaints();
            try {
                // Drops any Click/Skip commands left from an earlier intro run; exceptions here
                // are ignored.
                adCanvas2.removeCommand(adCanvas2.clickCommand);
                adCanvas2.removeCommand(adCanvas2.skipCommand);
            }
            catch (Exception ex) {}
            adCanvas2.clickCommand = new Command("Click", Command.OK, 1);
            adCanvas2.exitCommand = new Command("Exit", Command.EXIT, 3);
            adCanvas2.addCommand(adCanvas2.clickCommand);
            adCanvas2.addCommand(adCanvas2.exitCommand);
            adCanvas2.setCommandListener(adCanvas2);
        }
        this.stopTimer();
    }

    @Override
    public final void adsReceivedError(final int errorCode) {
        if (this.isIntro) {
            this.midlet.StartLoadingScreen();
        }
        else {
            this.midlet.midpStop();
        }
        this.stopTimer();
    }

    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        // Click moves to the loading screen and then opens the ad URL; if no handler exists, the
        // stack trace is only printed.
        if (command == this.clickCommand) {
            try {
                this.midlet.StartLoadingScreen();
                this.midlet.platformRequest(this.adUrl);
            }
            catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        if (command == this.skipCommand) {
            this.midlet.StartLoadingScreen();
        }
        if (command == this.exitCommand) {
            this.midlet.midpStop();
        }
        // Runs after any command: Click and Skip are removed and the image is dropped, so paint
        // falls back to the loading text.
        this.removeCommand(this.clickCommand);
        this.removeCommand(this.skipCommand);
        this.adImage = null;
    }
}

/*
 * In-game full-screen ad overlay with two on-screen buttons, active only when
 * ApplicationMidlet.isAdOn is "true". The constructor creates an AdLoader and starts an AdPoller
 * thread. Each delivered ad passes through a one-slot buffer, pendingAdImage, into adImage, which
 * is what draw shows. loadIcons must run before draw or handlePointer, because both read the
 * scaled icons. state picks the highlighted button, and pressSelected or a tap either opens the ad
 * URL or closes the overlay. Both actions write GameCanvas2's static screen and state fields and
 * clear adImage.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FullScreenAd implements AdListener  {

    AdLoader adLoader;


    public Image adImage = null;
    /**
     * Second slot: holds an ad that arrives while adImage is still on screen.
     */
    public Image pendingAdImage = null;
    
    /**
     * The _on images are the highlighted variants; draw pairs one button's _on image with the
     * other button's _off image according to state.
     */
    private Image actionIcon_on;
    private Image closeIcon_on;
    private Image actionIcon_off;
    private Image closeIcon_off;

    private String pendingUrl = "";
    private String adUrl = "";
    private ApplicationMidlet midlet;

    /**
     * 1 means the action button is highlighted; 2 means the close button is.
     */
    private int state = 1;
    private int screenWidth;
    private int screenHeight;

    public FullScreenAd(ApplicationMidlet midlet) {
        this.midlet = midlet;
        if (ApplicationMidlet.isAdOn.equals("true")) {
            this.adLoader = new AdLoader(this.midlet, AppInfo.appId, this.screenWidth, this.screenHeight, this, AppInfo.storeId, "false");
            new Thread(new AdPoller(this)).start();
        }
    }

    public final void loadIcons(final int width, final int height) {
        this.screenHeight = height;
        this.screenWidth = width;
        try {
            if (ApplicationMidlet.isAdOn.equals("true")) {                
               
                // Each icon is scaled to a square about 20.8% of the screen width; for example, a
                // 240-pixel width gives 50-pixel icons.
                this.actionIcon_on = ImageLoader.scaleImage(Image.createImage("/res/fullAdIcon/click.png") , (int)(this.screenWidth * 0.20833333333333337), (int)(this.screenWidth * 0.20833333333333337));
                
                this.closeIcon_on = ImageLoader.scaleImage(Image.createImage("/res/fullAdIcon/close.png") , (int)(this.screenWidth * 0.20833333333333337), (int)(this.screenWidth * 0.20833333333333337));
                this.actionIcon_off = ImageLoader.scaleImage(Image.createImage("/res/fullAdIcon/click1.png") , (int)(this.screenWidth * 0.20833333333333337), (int)(this.screenWidth * 0.20833333333333337));
                this.closeIcon_off = ImageLoader.scaleImage(Image.createImage("/res/fullAdIcon/close1.png") , (int)(this.screenWidth * 0.20833333333333337), (int)(this.screenWidth * 0.20833333333333337));
            }
        }
        catch (Exception ex) {
            System.out.println("Full Screen Ad Image Load Error");
        }
    }

    public final void draw(final Graphics graphics) {
        if (ApplicationMidlet.isAdOn.equals("true")) {
            System.out.println("IN AD DRAW");
            graphics.drawImage(this.adImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            if (this.state == 1) {
                // The action icon is right-aligned with its top half an icon above the ad's bottom
                // edge. The close icon is left-aligned with its bottom half an icon below the ad's
                // top edge. For example, with screen height 320, ad height 200 and icon 50, the
                // action icon's top is at 235 and the close icon's bottom at 85.
                graphics.drawImage(this.actionIcon_on, this.screenWidth, (this.screenHeight + this.adImage.getHeight() - this.actionIcon_on.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
                graphics.drawImage(this.closeIcon_off, 0, (this.screenHeight - this.adImage.getHeight() + this.actionIcon_on.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);
                return;
            }
            graphics.drawImage(this.actionIcon_off, this.screenWidth, (this.screenHeight + this.adImage.getHeight() - this.actionIcon_on.getHeight()) / 2, Graphics.RIGHT | Graphics.TOP);
            graphics.drawImage(this.closeIcon_on, 0, (this.screenHeight - this.adImage.getHeight() + this.actionIcon_on.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

    /**
     * Toggles the highlight between the two buttons, 1 ↔ 2.
     */
    public final void flipFrame() {
        if (this.state == 1) {
            this.state = 2;
            return;
        }
        this.state = 1;
    }

    public final void advanceFrame() {
        if (this.state == 1) {
            this.state = 2;
            return;
        }
        this.state = 1;
    }

    /**
     * Activates whichever button state highlights.
     */
    public final void pressSelected() {
        if (this.state == 1) {
            this.openAdLink();
            return;
        }
        this.closeAd();
    }

    public final void handlePointer(final int x, final int y) {
        // This box covers the action icon exactly where draw places it.
        if (x < this.screenWidth && x > this.screenWidth - this.actionIcon_on.getWidth() && y > (this.screenHeight + this.adImage.getHeight() - this.actionIcon_on.getHeight()) / 2 && y < (this.screenHeight + this.adImage.getHeight() + this.actionIcon_on.getHeight()) / 2) {
            this.openAdLink();
            return;
        }
        if (x < this.closeIcon_off.getWidth() && x > 0 && y > (this.screenHeight - this.adImage.getHeight() - this.actionIcon_on.getHeight()) / 2 && y < (this.screenHeight - this.adImage.getHeight()) / 2 + this.actionIcon_on.getHeight()) {
            this.closeAd();
        }
    }

    private void openAdLink() {
        try {
            // Leaving the overlay sets screen to 1 and pauses a game that has lives left; with no
            // lives, screen is set to 3 instead.
            GameCanvas2.screen = 1;
            if (GameCanvas2.lives != 0) {
                GameCanvas2.state = GameCanvas2.STATE_PAUSED;
            }
            else {
                GameCanvas2.screen = 3;
            }
            // adImage is cleared only when platformRequest returns normally; if it throws, the
            // GameCanvas2 fields have already been changed but the overlay stays.
            this.midlet.platformRequest(this.adUrl);
            this.adImage = null;
        }
        catch (ConnectionNotFoundException ex) {
            System.out.println("ERROR OPENING AD");
        }
    }

    /**
     * Same exit as openAdLink, but a game with lives left goes to STATE_READY instead of being
     * paused.
     */
    private void closeAd() {
        GameCanvas2.screen = 1;
        if (GameCanvas2.lives != 0) {
            GameCanvas2.state = GameCanvas2.STATE_READY;
        }
        else {
            GameCanvas2.screen = 3;
        }
        this.adImage = null;
    }

    @Override
    public final void adsReceived(final Vector vector) {
        // A new ad is buffered only when the pending slot is empty, so a further ad arriving while
        // one waits is dropped. The pending ad moves into adImage as soon as nothing is showing,
        // which may be in this same call.
        if (this.pendingAdImage == null) {
            this.pendingAdImage = (Image)vector.elementAt(0);
            this.pendingUrl = (String)vector.elementAt(1);
        }
        if (this.pendingAdImage != null && this.adImage == null) {
            this.adImage = this.pendingAdImage;
            this.adUrl = this.pendingUrl;
            this.pendingAdImage = null;
            this.pendingUrl = "";
        }
        System.out.println(new StringBuffer().append("addImg :").append(this.adImage).toString());
        System.out.println(new StringBuffer().append("addImg1 :").append(this.pendingAdImage).toString());
    }

    @Override
    public final void adsReceivedError(final int errorCode) {
    }
}

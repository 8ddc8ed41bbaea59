/*
 * Shows a fixed credits panel with a privacy-policy link and a back icon, and turns key and touch
 * input into actions on the owning GameCanvas. paint reads the canvas size again on every call, so
 * the layout follows size changes. It draws a 2-pixel highlight bar under whatever selectedIndex
 * points at: the top ad strip, the bottom ad strip, or otherwise the privacy link. handleKey uses
 * that same index to open the ad URL or the privacy-policy URL through the MIDlet, or to switch
 * the canvas back to its menu state. handlePointer never changes the selection; a tap on an active
 * band fires handleKey(-5) with the current selection.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen
{
    private GameCanvas canvas;
    int canvasHeight;
    int canvasWidth;
    Font font;
    /**
     * Selection cursor: 0 is the top ad strip, lastIndex + 1 is the bottom ad strip, and 1 (the
     * start value) is the privacy-policy link.
     */
    int selectedIndex;
    int lastIndex;
    /**
     * Lower and upper wrap bounds for handleKey's up/down stepping; moving past one end lands on
     * the other.
     */
    int firstIndex;
    int lastIndex2;
    boolean[] itemEnabled;

    public AboutScreen(GameCanvas canvas) {
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.selectedIndex = 1;
        this.lastIndex = 1;
        this.itemEnabled = new boolean[] { true, true };
        this.canvas = canvas;
        this.canvasHeight = canvas.getHeight();
        this.canvasWidth = canvas.getWidth();
    }

    final void paint(final Graphics graphics) {
        this.canvasHeight = this.canvas.getHeight();
        this.canvasWidth = this.canvas.getWidth();
        graphics.setColor(255, 255, 255);
        graphics.setFont(this.font);
        // Each title line drops by one font height plus 1 pixel. With a 12-pixel font, the second
        // line sits 26 pixels and the third 39 pixels below sideMargin + framePadding.
        graphics.drawString("Subway Runner Pro", this.canvasWidth / 2, GameCanvas.sideMargin + GameCanvas.framePadding + this.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Version: 1.0.0", this.canvasWidth / 2, GameCanvas.sideMargin + GameCanvas.framePadding + 2 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Developed By:", this.canvasWidth / 2, GameCanvas.sideMargin + GameCanvas.framePadding + 3 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Example Studio", this.canvasWidth / 2, GameCanvas.sideMargin + GameCanvas.framePadding + 4 * (this.font.getHeight() + 1), Graphics.HCENTER | Graphics.TOP);
        graphics.setColor(255, 255, 255);
        // The link sits font height + 5 above the bottom margins; handlePointer's second branch
        // tests a band of that same height ending at canvasHeight - sideMargin.
        graphics.drawString("Read Privacy policy", this.canvasWidth / 2, this.canvasHeight - GameCanvas.framePadding - GameCanvas.sideMargin - (this.font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
        // Subtracting the icon's size from the canvas size with a LEFT|TOP anchor pins the icon to
        // the bottom-right corner; handlePointer tests the same corner.
        graphics.drawImage(ImageLoader.backIcon, this.canvasWidth - ImageLoader.backIcon.getWidth(), this.canvasHeight - ImageLoader.backIcon.getHeight(), Graphics.LEFT | Graphics.TOP);
        // The highlight bars read the shared GameCanvas.adImage and adVisible flags; any exception
        // here is swallowed, so the text drawn above still shows.
        try {
            if (GameCanvas.adImage != null && this.selectedIndex == 0 && this.canvas.adVisible[0]) {
                graphics.setColor(255, 255, 0);
                graphics.fillRect((this.canvasWidth - GameCanvas.adImage.getWidth()) / 2, GameCanvas.sideMargin, GameCanvas.adImage.getWidth(), 2);
            }
            else if (GameCanvas.adImage != null && this.selectedIndex == this.lastIndex + 1 && this.canvas.adVisible[1]) {
                graphics.setColor(255, 255, 0);
                graphics.fillRect((this.canvasWidth - GameCanvas.adImage.getWidth()) / 2, this.canvasHeight - (GameCanvas.sideMargin + 2), GameCanvas.adImage.getWidth(), 2);
            }
            else {
                // Fallback case: underline the privacy link, centred and exactly as wide as its
                // text.
                graphics.setColor(246, 234, 46);
                graphics.fillRect(this.canvasWidth / 2 - this.font.stringWidth("Read Privacy policy") / 2, this.canvasHeight - GameCanvas.sideMargin - 5, this.font.stringWidth("Read Privacy policy"), 2);
            }
        }
        catch (Exception ex) {}
    }

    protected final void handleKey(final int keyCode) {
        switch (keyCode) {
            case -5: {
                // An ad strip only acts when adVisible flags it as shown; any platformRequest
                // failure is ignored and the screen stays as it is.
                if (this.selectedIndex == 0 && this.canvas.adVisible[0]) {
                    try {
                        this.canvas.midlet.platformRequest(GameCanvas.adUrl);
                    }
                    catch (Exception ex) {}
                }
                else if (this.selectedIndex == 1) {
                    try {
                        this.canvas.midlet.platformRequest(AppInfo.privacyPolicyUrl);
                    }
                    catch (Exception ex) {}
                }
                else if (this.selectedIndex == this.lastIndex + 1 && this.canvas.adVisible[1]) {
                    try {
                        this.canvas.midlet.platformRequest(GameCanvas.adUrl);
                    }
                    catch (Exception ex) {}
                }
                break;
            }
            case -6: {break;}
            // -7 returns the canvas to its menu state and leaves the selection as it is.
            case -7: {this.canvas.state = this.canvas.stateMenu; break;}
            // -1 steps the cursor back and -2 steps it forward; passing firstIndex or lastIndex2
            // wraps to the other bound.
            case -1: {
                --this.selectedIndex;
                if (this.selectedIndex < this.firstIndex) {
                    this.selectedIndex = this.lastIndex2;
                    break;
                }
                break;
            }
            case -2: {
                ++this.selectedIndex;
                if (this.selectedIndex > this.lastIndex2) {
                    this.selectedIndex = this.firstIndex;
                    break;
                }
                break;
            }
        }
    }

    protected final void handlePointer(final int x, final int y) {
        // Bottom strip minus the back-icon corner, written as the union of two rectangles; a tap
        // there activates the current selection, not the strip itself.
        if ((x > 0 && x <this.canvasWidth && y > this.canvasHeight - GameCanvas.sideMargin && y <this.canvasHeight - ImageLoader.backIcon.getHeight()) || (x > 0 && x <this.canvasWidth - ImageLoader.backIcon.getWidth() && y > this.canvasHeight - GameCanvas.sideMargin && y <this.canvasHeight)) {
            this.handleKey(-5);
        }
        else if (y >= this.canvasHeight - GameCanvas.sideMargin - (this.font.getHeight() + 5) && y <this.canvasHeight - GameCanvas.sideMargin) {
            this.handleKey(-5);
        }
        else if (x > 0 && x <this.canvasWidth && y > 0 && y <GameCanvas.sideMargin) {
            this.handleKey(-5);
        }
        else if (x > this.canvasWidth - ImageLoader.backIcon.getWidth() && y > this.canvasHeight - ImageLoader.backIcon.getHeight()) {
            this.canvas.state = this.canvas.stateMenu;
        }
    }
}

/*
 * Game-over menu for GameCanvas2 with two items, REPLAY and MENU, plus optional ad strips above
 * and below them. selected uses 1 and 2 for the items, 0 for the top strip and itemCount + 1 for
 * the bottom strip. The constructor fixes the wrap bounds from GameCanvas2.enabledItems, so key
 * navigation never reaches a disabled strip. handleKey activates or moves the selection, and
 * handlePointer turns a tap into a selection and then activates it.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ResultMenu {

    GameCanvas2 game;
    int selected = 1;
    /**
     * Drives the item layout loop and places the bottom strip at index 3.
     */
    int itemCount = 2;

    private int firstIndex;
    private int lastIndex;


    int screenWidth;
    int screenHeight;

    public ResultMenu(final GameCanvas2 game) {
        this.game = game;
        this.screenWidth = this.game.screenWidth;
        this.screenHeight = this.game.screenHeight;
        // firstIndex 0 includes the top strip and lastIndex itemCount + 1 includes the bottom one.
        // For example, with only the bottom strip enabled, navigation cycles through 1, 2 and 3.
        if (GameCanvas2.enabledItems[0]) {
            this.firstIndex = 0;
        }
        else {
            this.firstIndex = 1;
        }
        if (GameCanvas2.enabledItems[1]) {
            this.lastIndex = this.itemCount + 1;
            return;
        }
        this.lastIndex = this.itemCount;
    }

    public final void paint(final Graphics graphics) {       
        // Items start one large font row above the centre line, and each following item drops by
        // itemSpacing + largeRows, the same step handlePointer uses.
        int y = this.game.screenHeight / 2 - this.game.midlet.customFont.largeRows;
        System.out.println("RESULT SCREEN");
        graphics.drawImage(GameCanvas2.gameOverImage, this.screenWidth / 2, y - GameCanvas.framePadding, Graphics.HCENTER | Graphics.BOTTOM);
        for (int i = 0; i < this.itemCount; ++i) {
            if (this.selected == i + 1) {
               // The highlight frame is drawn framePadding above the selected item's text.
               graphics.drawImage(GameCanvas.frameImages[3], this.screenWidth / 2, y - GameCanvas.framePadding, Graphics.HCENTER | Graphics.TOP);
            }
            if (i == 0) {
               this.game.midlet.customFont.drawText(graphics, "REPLAY", this.game.screenWidth / 2, y, 5, 1, Sprite.TRANS_NONE, 2);
            }
            else if (i == 1) {
               this.game.midlet.customFont.drawText(graphics, "MENU", this.game.screenWidth / 2, y, 5, 1, Sprite.TRANS_NONE, 2);
            }
            y = y + GameCanvas.itemSpacing + this.game.midlet.customFont.largeRows;
        }
        // Bar under a selected ad strip, shown only when that strip is enabled.
        if (this.selected == 0 && GameCanvas2.enabledItems[0]) {
            graphics.setColor(255, 255, 0);
            graphics.fillRect((this.game.screenWidth-GameCanvas.adImage.getWidth())/2, GameCanvas.sideMargin, GameCanvas.adImage.getWidth(), 2);
        }
        else if (this.selected == this.itemCount + 1 && GameCanvas2.enabledItems[1]) {
            graphics.setColor(255, 255, 0);
            graphics.fillRect((this.game.screenWidth-GameCanvas.adImage.getWidth())/2, this.game.screenHeight - (GameCanvas.sideMargin + 2), GameCanvas.adImage.getWidth(), 2);
        }
    }

    public final void handleKey(final int keyCode) {
        switch (keyCode) {
            case -5: {
                if (this.selected == 0) {
                    this.openMoreApps();
                }
                else if (this.selected == 1) {
                    this.game.midlet.StartGameScreen();
                }
                else if (this.selected == 2) {
                    this.game.midlet.StartMenuScreen();
                }
                else if (this.selected == this.itemCount + 1) {
                    this.openMoreApps();
                    break;
                }
                break;
            }
            case -1: {
                --this.selected;
                if (this.selected < this.firstIndex) {
                    this.selected = this.lastIndex;
                    break;
                }
                break;
            }
            case -2: {
                ++this.selected;
                if (this.selected > this.lastIndex) {
                    this.selected = this.firstIndex;
                    break;
                }
                break;
            }
        }
    }

    public final void handlePointer(final int x, final int y) {
        if (y < GameCanvas.sideMargin && GameCanvas2.enabledItems[0]) {
            this.selected = 0;
        }
        else if (y >= this.screenHeight - GameCanvas.sideMargin && GameCanvas2.enabledItems[1]) {
            this.selected = this.itemCount + 1;
        }
        else {
            // top and step mirror paint's layout. With screenHeight 320, largeRows 20,
            // framePadding 4 and itemSpacing 10, top is 136 and step is 30, so y = 170 maps to
            // (170 - 136) / 30 + 1 = 2, MENU.
            final int top = this.screenHeight / 2 - this.game.midlet.customFont.largeRows - GameCanvas.framePadding;
            final int step = GameCanvas.itemSpacing + this.game.midlet.customFont.largeRows;
            // Taps outside the item rows leave the selection unchanged and trigger nothing.
            if (y < top || y >= top + this.itemCount * step) {
                return;
            }
            this.selected = (y - top) / step + 1;
        }
        // Runs after the tap has set the selection, so the tapped target is activated at once.
        this.handleKey(-5);
    }

    private void openMoreApps() {
        // The ad URL opens only when ads are on; request failures are ignored.
        if (ApplicationMidlet.isAdOn.equals("true")) {
            try {
                this.game.midlet.platformRequest(GameCanvas.adUrl);
            }
            catch (Exception ex) {}
        }             
    }
}

/*
 * Help page: a fixed instruction text is wrapped to the canvas width on each paint and drawn
 * top-down, with a back icon and ad highlight bars. On canvases under 240 pixels tall, the text is
 * clipped to the area between the margins and scrolls. Each paint raises scrollOffset by 5 while
 * the end of the text is below the ad-image line, then resets it to a negative offset so the text
 * enters again from the bottom. handleKey opens the ad URL or returns the canvas to its menu
 * state, and handlePointer maps the strips and back icon onto those actions. wrapText is a static
 * helper that splits on spaces.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen
{
    private GameCanvas canvas;
    int canvasHeight;
    int canvasWidth;
    /**
     * Loop cursors reused by paint; they carry no meaning between calls.
     */
    private int lineIndex;
    private int lineY;
    /**
     * Kept across paints; this is what makes the short-screen text scroll over time.
     */
    private int scrollOffset = 0;
    private String helpText ="How to use application :";
    private String[] helpLines;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public HelpScreen(GameCanvas canvas) {
        this.canvas = canvas;
        this.canvasHeight = canvas.getHeight();
        this.canvasWidth = canvas.getWidth();
        // Each " !" marks a forced line break for wrapText.
        this.helpText = new StringBuffer().append(this.helpText).append(" !1. Select Play to begi n.").toString() ;
        this.helpText = new StringBuffer().append(this.helpText).append(" ! 2. Use Ok to Jump/Touc h.").toString();
        this.helpText = new StringBuffer().append(this.helpText).append(" ! 3. Use Left and Right Key to Mov e or Drag finger.").toString();
        this.helpText = new StringBuffer().append(this.helpText).append(" ! 4. Try All Levels for best score.").toString();
    }

    final void paint(final Graphics graphics) {
        this.canvasHeight = this.canvas.getHeight();
        this.canvasWidth = this.canvas.getWidth();
        graphics.setColor(255, 255, 255);
        // Wrapping again on every paint keeps the lines in step with width changes.
        this.helpLines = wrapText(this.helpText, this.font, this.canvasWidth);
        if (this.canvasHeight < 240) {
            this.lineY = GameCanvas.sideMargin + GameCanvas.framePadding - this.scrollOffset;
            this.lineIndex = 0;
            graphics.setFont(this.font);
            // The clip window runs from the top margin to the bottom margin, so scrolled lines are
            // hidden outside it.
            graphics.setClip(0, GameCanvas.sideMargin + GameCanvas.framePadding, this.canvasWidth, this.canvasHeight-2*(GameCanvas.sideMargin + GameCanvas.framePadding));
            while (this.lineIndex < this.helpLines.length) {
                graphics.drawString(this.helpLines[this.lineIndex], 2, this.lineY, 0);
                this.lineY += this.font.getHeight();
                ++this.lineIndex;
            }
            // Scroll rule, with sideMargin + framePadding = 20 and height 200: a reset gives
            // offset -160, so the first line starts at 180, the clip's bottom edge. Each paint
            // then lifts the text 5 pixels until its end rises above canvasHeight minus the ad
            // height.
            if (this.lineY + this.font.getHeight() > this.canvasHeight-GameCanvas.adImage.getHeight()) {
                this.scrollOffset += 5;
            }
            if (this.lineY + this.font.getHeight() < this.canvasHeight-GameCanvas.adImage.getHeight()) {
                this.scrollOffset = -this.canvasHeight + 2*(GameCanvas.sideMargin + GameCanvas.framePadding);
            }
            // Restores the full clip so the back icon and bars below are not cut off.
            graphics.setClip(0, 0, this.canvasWidth, this.canvasHeight);
        }
        else {
            // Tall screens draw the text once from the top margin and ignore scrollOffset.
            this.lineY = GameCanvas.sideMargin + GameCanvas.framePadding;
            this.lineIndex = 0;
            graphics.setFont(this.font);
            while (this.lineIndex < this.helpLines.length) {
                graphics.drawString(this.helpLines[this.lineIndex], 2, this.lineY, 0);
                this.lineY += this.font.getHeight();
                ++this.lineIndex;
            }
        }
        graphics.drawImage(ImageLoader.backIcon, this.canvasWidth - ImageLoader.backIcon.getWidth(), this.canvasHeight - ImageLoader.backIcon.getHeight(), Graphics.LEFT | Graphics.TOP);
        if (ApplicationMidlet.isAdOn.equals("true")) {
            try {
                if(GameCanvas.adImage!=null && this.canvas.adVisible[0]){
                    graphics.setColor(255, 255, 0);
                    graphics.fillRect((this.canvasWidth-GameCanvas.adImage.getWidth())/2, GameCanvas.sideMargin, GameCanvas.adImage.getWidth(), 2);
                }
                if(GameCanvas.adImage!=null && this.canvas.adVisible[1]){
                    graphics.setColor(255, 255, 0);
                    graphics.fillRect((this.canvasWidth-GameCanvas.adImage.getWidth())/2, this.canvasHeight - (GameCanvas.sideMargin + 2), GameCanvas.adImage.getWidth(), 2);
                }
            }
            catch (Exception ex) {}
        }
    }

    protected final void handleKey(final int keyCode) {
        switch (keyCode) {
            case -5: {
                if(ApplicationMidlet.isAdOn.equals("true")) this.canvas.openAdUrl();
                break;
            }
            case -6: {break;}
            // -7 switches to the menu and then continues into the -1 case, which only breaks.
            case -7: {this.canvas.state = this.canvas.stateMenu;}
            case -1: {break;}
            case -2: {break;}
        }
    }

    protected final void handlePointer(final int x, final int y) {
        // Taps in the bottom strip outside the back-icon corner, or anywhere in the top strip, go
        // to handleKey(-5), which opens the ad URL when ads are on.
        if ((x > 0 && x <this.canvasWidth && y > this.canvasHeight - GameCanvas.sideMargin && y <this.canvasHeight - ImageLoader.backIcon.getHeight()) || (x > 0 && x <this.canvasWidth - ImageLoader.backIcon.getWidth() && y > this.canvasHeight - GameCanvas.sideMargin && y <this.canvasHeight)) {
            this.handleKey(-5);
        }
        else if (x > 0 && x <this.canvasWidth && y > 0 && y <GameCanvas.sideMargin) {
            this.handleKey(-5);
        }
        else if (x > this.canvasWidth - ImageLoader.backIcon.getWidth() && y > this.canvasHeight - ImageLoader.backIcon.getHeight()) {
            this.canvas.state = this.canvas.stateMenu;
        }
    }

    // Splits the text into lines that fit maxWidth; a "!" after a space forces a line break.
    public static String[] wrapText(String text, final Font font, int maxWidth) {
        // nextChar holds the character right after the current space and is compared with "!" to
        // detect a forced break.
        String nextChar = "";
        String lineBreak = "!";
        final Vector vector = new Vector();
        final StringBuffer sb = new StringBuffer();
        int start = 0;
        int index;
        // 32 is the space character; a text with no spaces becomes a single word.
        if ((index = text.indexOf(32)) == -1) {
            index = text.length();
        }
        int lineWidth = 0;
        final int spaceWidth = font.stringWidth(" ");
        while (index != -1) {
            final String word = text.substring(start, index);
            // The lookahead runs only while index < length - 3; near the end, nextChar keeps its
            // previous value.
            if (index < text.length() - 3) {
                nextChar = text.substring(index + 1, index + 2);
            }
            nextChar = nextChar.trim();
            final int wordWidth = font.stringWidth(word);
            // lineWidth adds the word width plus one space width when the line is not empty, so it
            // measures the line as if the word were already appended.
            lineWidth += wordWidth;
            if (sb.length() > 0) {
                lineWidth += spaceWidth;
            }
            // A word joins the line when the line is empty or still fits, and no "!" follows; a
            // single over-long word therefore still gets a line of its own. Otherwise the line is
            // emitted: before a "!", the word ends the current line; else it starts the next line
            // and lineWidth restarts at its width. For example, with maxWidth 100 and a line
            // measuring 80, a 30-wide word overflows and opens a new line.
            if ((sb.length() <= 0 || lineWidth <= maxWidth) && !lineBreak.equalsIgnoreCase(nextChar)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(word);
            }
            else {
                if (lineBreak.equalsIgnoreCase(nextChar)) {
                    sb.append(word);
                }
                vector.addElement(sb.toString());
                sb.setLength(0);
                if (!lineBreak.equalsIgnoreCase(nextChar)) {
                    sb.append(word);
                }
                lineWidth = font.stringWidth(sb.toString());
            }
            if (index == text.length()) {
                break;
            }
            // Skips both the space and the "!"; for example, in "go !now" the next word starts at
            // "now".
            if (lineBreak.equalsIgnoreCase(nextChar)) {
                start = index + 2;
            }
            else {
                start = index + 1;
            }
            // With no space left, the last word runs to the end of the text, and the index ==
            // length check above stops the loop after placing it.
            if ((index = text.indexOf(32, start)) == -1) {
                index = text.length();
            }
        }
        // Emits the final partial line, if any.
        if (sb.length() > 0) {
            vector.addElement(sb.toString());
        }
        final String[] lines = new String[vector.size()];
        vector.copyInto(lines);
        return lines;
    }
}

/*
 * Holds the point sprites and animation strip shared by all grid cells as statics, plus each
 * cell's last drawn position and frame. The constructor records the screen size in static fields,
 * so an instance must exist before loadImages runs. loadImages must run before resetPosition or
 * draw, both of which use pointSprites. draw paints the chosen point sprite at the given row frame
 * and skips any index of pointSpriteCount or more.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameObjects {

    private static int screenWidth;
    private static int screenHeight;
    public static int cellDivisor = 12;
    private static int frameRows = 4;
    private static int frameCols = 3;
    public static int pointSpriteCount = 5;
    private int spriteX;
    private int spriteY;
    public int frame = 0;
    public static Sprite[] pointSprites = new Sprite[pointSpriteCount];
    public static Sprite animSprite;

    public GameObjects(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public final void resetPosition() {
        spriteX = screenWidth / 2 - pointSprites[0].getWidth() / 2;
        spriteY = screenHeight / 2 - pointSprites[0].getHeight() / 2;
        // draw overwrites the position and frame on every call.
        frame = 10;
    }

    public static void loadImages() {
        try {
            int frameWidth;
            int frameHeight;
            // The frame size is half the larger screen side divided by cellDivisor. Width is
            // rounded down to a multiple of 3 and height to a multiple of 4, so ten times each
            // splits evenly into the 3-by-4 sheet. Example on 240x320: 320/2/12 = 13, which rounds
            // to 12 and 12. The 120x120 image then gives 40x30 frames.
            if (screenWidth > screenHeight) {
                frameWidth = screenWidth / 2 / cellDivisor;
                frameHeight = screenWidth / 2 / cellDivisor;
            } else {
                frameWidth = screenHeight / 2 / cellDivisor;
                frameHeight = screenHeight / 2 / cellDivisor;
            }

            if (frameWidth % frameCols != 0) {
                frameWidth -= frameWidth % frameCols;
            }
            if (frameHeight % frameRows != 0) {
                frameHeight -= frameHeight % frameRows;
            }
            for (int i = 0; i < pointSpriteCount; i++) {
                Image image = ImageLoader.scaleImage(
                        Image.createImage(new StringBuffer()
                        .append("/res/game/points").append(i + 1)
                        .append(".png").toString()), frameWidth * 10, frameHeight * 10);
                pointSprites[i] = new Sprite(image, image.getWidth() / frameCols, image.getHeight() / frameRows);
            }
            // The animation strip has six square frames, each 5 percent of the screen height; 320
            // px gives 16 px frames and a 96x16 strip.
            int size = (int) (screenHeight * 0.05);
            Image animImage = ImageLoader.scaleImage(Image.createImage("/res/game/anim.png"), 6 * size, size);
            animSprite = new Sprite(animImage, animImage.getWidth() / 6, animImage.getHeight());
        } catch (Exception e) {
            System.out.println("GameObjects Image Error");
        }
    }

    public final void draw(Graphics graphics, int x, int y, int frame, int sequence) {
        spriteX = x;
        spriteY = y;
        this.frame = frame;
        // Cells holding an index of 5 or more, such as the empty value 6, draw nothing.
        if (this.frame < pointSpriteCount) {
            pointSprites[this.frame].setFrame(sequence);
            pointSprites[this.frame].setPosition(spriteX, spriteY);
            pointSprites[this.frame].paint(graphics);
        }
    }
}

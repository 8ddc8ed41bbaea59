/*
 * Full-screen game canvas that owns the player paddle, a 36-cell grid of point objects, the
 * background bands, the ad selector items, optional MIDI sound and the result menu. The
 * constructor builds these and loads images. resetGame positions everything, fills the object
 * frames and starts the refresh timer the first time it runs. The static screen value routes input
 * and overlays: 1 is play, 2 is the full-screen ad and 3 is the result menu. The static state
 * holds ready, running, paused or game over. Key, tap and drag handlers change state, the selected
 * item and the player's moveState. paint renders from objectX, objectY and objectFrames.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameCanvas2 extends Canvas {

    /**
     * Values for the shared static state. For READY, paint shows the help image or the ready text;
     * for PAUSED, it shows a pause message.
     */
    public static int STATE_RUNNING = 1;
    public static int STATE_PAUSED = 2;
    public static int STATE_READY = 3;
    public static int STATE_GAME_OVER = 4;
    /**
     * Starts as READY. hideNotify forces PAUSED. showNotify turns PAUSED back into READY, or sets
     * GAME_OVER while the result screen (screen 3) is up.
     */
    public static int state = STATE_READY;
    /**
     * Set by activateShield and cleared only by resetGame in this class. While it is true, paint
     * overlays the shield sprite and chooseObjectFrame turns a roll of 4 into 1.
     */
    static boolean shieldActive;
    int screenHeight;
    int screenWidth;

    /**
     * Picks which selector-drawing method paint uses; the constructor fixes layout to VERTICAL.
     */
    private int LAYOUT_HORIZONTAL = 1;
    private int LAYOUT_FLIPPED = 2;
    private int LAYOUT_VERTICAL = 3;
    private int layout;
    /**
     * 1 sends input to gameplay, 2 draws the full-screen ad over the game and gives it input, 3
     * draws the result menu and gives it input.
     */
    public static int screen = 1;
    /**
     * Selection indices: 0 is the top ad item, midIndex (1) is the game itself, and midIndex + 1
     * (2) is the bottom ad item. firstItem and lastItem bound the cycle and are set in resetGame.
     */
    private int midIndex;
    private int selectedItem;
    private int firstItem;
    private int lastItem;
    /**
     * Index 0 is the top ad slot and index 1 the bottom one. resetGame clears both when ads are
     * off.
     */
    public static boolean[] enabledItems = new boolean[]{true, false};
    /**
     * Stays false until the first confirm or tap starts play. While it is false in READY, paint
     * shows the help image instead of the ready text.
     */
    public static boolean readyMessageShown = false;
    private Timer refreshTimer;
    ApplicationMidlet midlet;
    /**
     * True while the size differs from the one read in the constructor. Key presses then only
     * repaint, and pointer events are ignored.
     */
    private boolean resized;
    /**
     * Timer period in milliseconds.
     */
    private int refreshInterval;
    public MidiPlayer soundPlayer;
    public FullScreenAd adManager;
    private ImageHolder textRenderer;
    private ResultMenu selectMenu;
    private int pointerStartX;
    private int pointerStartY;
    /**
     * Minimum drag distance in pixels before a swipe counts.
     */
    private int dragThreshold;
    public int objectCount;
    /**
     * Player Y captured at reset. paint only draws an animation column once it has moved below
     * three animation heights above this line.
     */
    public int playerTop;
    private Background background;
    public GameObjects[] gameObjects;
    public Paddle player;

    public int scrollSpeed;
    /**
     * The "Level Upgraded" banner is drawn only while bannerY is below the screen middle.
     * resetGame puts it above the middle, so it starts hidden.
     */
    public int bannerY;
    private int bannerX;
    public int hintY;
    public int[] columnX;
    public int[] columnY;

    /**
     * Counts how many rolls of 4 were turned into an empty cell; see chooseObjectFrame.
     */
    private int specialCounter;
    /**
     * Picks already made for the current top row. They keep the three top cells from repeating a
     * value.
     */
    private int[] recentChoices;
    private Random random = new Random();
    /**
     * Point-sprite index for each cell. Values of GameObjects.pointSpriteCount or more draw
     * nothing.
     */
    int[] objectFrames;
    int score;
    /**
     * Cell positions built by initObjectPositions, three per row.
     */
    private int[] objectX;
    private int[] objectY;
    public static int lives = 5;
    private Image helpImage;
    public static Image gameOverImage;

    /**
     * Compares against the size captured at construction, which is never updated here. Returning
     * to the original size therefore clears resized.
     */
    protected final void sizeChanged(int width, int height) {
        if (width == screenWidth && height == screenHeight) {
            resized = false;
        } else {
            resized = true;
        }
    }

    public GameCanvas2(ApplicationMidlet midlet) {
        // Per-game defaults are set before full-screen mode. The size is read after
        // setFullScreenMode, so it reflects the full-screen canvas.
        layout = LAYOUT_VERTICAL;
        midIndex = 1;
        selectedItem = 1;
        resized = false;
        refreshInterval = 20;
        dragThreshold = 10;
        objectCount = 36;
        gameObjects = new GameObjects[objectCount];
        columnX = new int[6];
        columnY = new int[6];
        specialCounter = 0;
        recentChoices = new int[3];
        objectFrames = new int[objectCount];
        score = 0;
        objectX = new int[objectCount];
        objectY = new int[objectCount];

        setFullScreenMode(true);
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();

        // soundPlayer stays null when sound is off. Each later use repeats the same isSoundOn
        // check.
        if (ApplicationMidlet.isSoundOn.equals("true")) {
            soundPlayer = new MidiPlayer();
        }

        adManager = new FullScreenAd(this.midlet);
        textRenderer = new ImageHolder();

        background = new Background(screenWidth, screenHeight);

        // Each GameObjects constructor stores the screen size in static fields that
        // GameObjects.loadImages reads, so these must exist before loadImages runs.
        for (int i = 0; i < objectCount; i++) {
            gameObjects[i] = new GameObjects(screenWidth, screenHeight);
        }

        player = new Paddle(screenWidth, screenHeight);
        selectMenu = new ResultMenu(this);
        // The top and bottom bands reserved for the ad items are 35 px on screens up to 240 px
        // tall and 50 px otherwise. The band also shrinks the space used to size the player.
        if (screenHeight <= 240) {
            GameCanvas.sideMargin = 35;
        } else {
            GameCanvas.sideMargin = 50;
        }
        // The scale must be set before loadImages, which sizes the player image as scale times a
        // base and cuts it into scale-by-scale frames.
        player.scaleX = 4;
        player.scaleY = 4;
        if (ApplicationMidlet.isSoundOn.equals("true")) {
            soundPlayer.start();
        }
        loadImages();
    }

    private void loadImages() {
        try {
            adManager.loadIcons(screenWidth, screenHeight);
            GameObjects.loadImages();
            try {
                int width;
                int height;
                // The base is the smaller of the width and the height minus the side margin. The
                // image is the base divided by 3, times the scale, rounded down to a multiple of
                // 12 so it splits evenly into 4 frames. Example on 240x320 with margin 50: 240 <
                // 270, so 4*240/3 = 320, and 320 - 8 = 312, giving 78 px frames.
                if (player.screenWidth < player.screenHeight - GameCanvas.sideMargin) {
                    width = player.scaleX * player.screenWidth / 3;
                    height = player.scaleY * player.screenWidth / 3;
                } else {
                    width = player.scaleX * (player.screenHeight - GameCanvas.sideMargin) / 3;
                    height = player.scaleY * (player.screenHeight - GameCanvas.sideMargin) / 3;
                }

                if (width % 12 != 0) {
                    width -= width % 12;
                }
                if (height % 12 != 0) {
                    height -= height % 12;
                }
                Image playerImage = ImageLoader.scaleImage(Image.createImage("/res/game/player.png"),
                        width, height);
                player.sprite = new Sprite(playerImage, playerImage.getWidth() / player.scaleX,
                        playerImage.getHeight() / player.scaleY);
                // The shield image is three player frames wide and one tall, so each of its three
                // frames matches the player frame size.
                Image shieldImage = ImageLoader.scaleImage(
                        Image.createImage("/res/game/sheild.png"), 3 * player.sprite.getWidth(),
                        player.sprite.getHeight());
                player.shieldSprite = new Sprite(shieldImage, shieldImage.getWidth() / 3,
                        shieldImage.getHeight());
                player.shieldSprite.setFrameSequence(player.idleFrames);
            } catch (Exception e) {
                System.out.println("PLAYER LOAD FAILED");
            }
            helpImage = ImageLoader.scaleImage(Image.createImage("/res/game/help.png"), screenWidth, screenHeight);
            // The game-over image is half the screen width. Its height is half the screen height
            // minus one large font row, the side margin and the frame padding.
            gameOverImage = ImageLoader.scaleImage(Image.createImage("/res/game/game-over.png"), screenWidth / 2, screenHeight / 2 - midlet.customFont.largeRows - GameCanvas.sideMargin - GameCanvas.framePadding);
        } catch (Exception e) {
            System.out.println("Game Image Error");
        }
    }

    public final void resetGame() {
        screen = 1;
        state = STATE_READY;
        // With ads off, both slots are disabled. firstItem and lastItem then both become 1, so up
        // and down keys keep the game selected. With both slots enabled, the range is 0 to 2.
        if (!ApplicationMidlet.isAdOn.equals("true")) {
            enabledItems[0] = false;
            enabledItems[1] = false;
        }

        if (enabledItems[0]) {
            firstItem = 0;
        } else {
            firstItem = 1;
        }

        if (enabledItems[1]) {
            lastItem = midIndex + 1;
        } else {
            lastItem = midIndex;
        }

        // The timer is created only on the first reset, so later resets don't stack timers. It
        // first fires after 1 ms, then every refreshInterval (20 ms).
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new GameTimerTask(this), 1, refreshInterval);
        }
        scrollSpeed = 7;
        shieldActive = false;
        score = 0;
        lives = 5;
        readyMessageShown = false;
        bannerY = screenHeight / 2 - ImageHolder.largeImage.getHeight();
        bannerX = screenWidth / 2;
        hintY = screenHeight / 2 - ImageHolder.largeImage.getHeight();
        specialCounter = 0;
        // This runs before the player position is set below, so it uses the player's previous Y.
        // With an unchanged screen, columnY equals the threshold paint uses with the strict
        // comparison, so the columns start hidden.
        for (int i = 0; i < 6; i++) {
            columnX[i] = screenWidth / 2;
            columnY[i] = this.player.positionY - 3 * GameObjects.animSprite.getHeight();
        }

        for (int i = 0; i < objectCount; i++) {
            gameObjects[i].resetPosition();
        }

        background.initBands();
        // The player is centred horizontally and rests on the bottom edge. Target equals position,
        // so it starts still; the variable is reused for the Y value.
        int halfWidth = player.screenWidth / 2 - player.sprite.getWidth() / 2;
        player.positionX = halfWidth;
        player.targetX = halfWidth;
        halfWidth = player.screenHeight - player.sprite.getHeight();
        player.positionY = halfWidth;
        player.targetY = halfWidth;
        player.sprite.setFrameSequence(player.idleFrames);
        player.moveState = 0;
        // Speed in both axes is half the sprite width.
        int width = player.sprite.getWidth() / 2;
        player.speedX = width;
        player.speedY = width;
        // Positions come first. Filling with true gives the top row random frames and marks every
        // lower row empty.
        initObjectPositions();
        fillObjectFrames(true);
        // Taken after the new Y is set; paint measures column visibility against it.
        playerTop = player.positionY;
    }

    /**
     * Builds a fan of 12 rows. Cells 0 to 2 start at the centre, and each later row moves down by
     * (height/2)/cellDivisor. Index mod 3 picks left, middle or right: left shifts left by
     * (width/2)/cellDivisor per row, right shifts right, middle stays. Example on 240x320 with
     * divisor 12: steps are 10 px across and 13 px down, so the last row sits at -110, 0 and +110
     * px, 143 px below the top row.
     */
    private void initObjectPositions() {
        objectX[2] = screenWidth / 2 - GameObjects.pointSprites[0].getWidth() / 2;
        objectX[1] = objectX[2];
        objectX[0] = objectX[2];
        objectY[2] = screenHeight / 2 - GameObjects.pointSprites[0].getHeight() / 2;
        objectY[1] = objectY[2];
        objectY[0] = objectY[2];
        for (int i = 3; i < objectCount; i++) {
            if (i % 3 == 0) {
                objectX[i] = objectX[i - 3] - screenWidth / 2 / GameObjects.cellDivisor;
                objectY[i] = objectY[i - 3] + screenHeight / 2 / GameObjects.cellDivisor;
            } else if (i % 3 == 1) {
                objectX[i] = objectX[i - 3];
                objectY[i] = objectY[i - 3] + screenHeight / 2 / GameObjects.cellDivisor;
            } else if (i % 3 == 2) {
                objectX[i] = objectX[i - 3] + screenWidth / 2 / GameObjects.cellDivisor;
                objectY[i] = objectY[i - 3] + screenHeight / 2 / GameObjects.cellDivisor;
            }
        }
    }

    /**
     * While lives remain, a loss only decrements the count and sets hintY to the screen height.
     * The call made at 0 lives ends the game, so starting from 5 the sixth loss sets GAME_OVER.
     */
    public final void loseLife() {
        if (lives > 0) {
            lives--;
            hintY = screenHeight;
            return;
        }
        state = STATE_GAME_OVER;
    }

    protected final void hideNotify() {
        super.hideNotify();
        // Any time the canvas is hidden, play pauses.
        state = STATE_PAUSED;
    }

    protected final void showNotify() {
        super.showNotify();
        if (screen == 3) {
            state = STATE_GAME_OVER;
        } else if (state == STATE_PAUSED) {
            state = STATE_READY;
        }
        // Selection returns to the game item whenever the canvas is shown again.
        selectedItem = 1;
    }

    /**
     * Walks from the last cell upward, so each cell copies the row above before that row is
     * overwritten; this shifts every row down by one. Going upward is needed: ascending order
     * would smear one row through all of them. The top cells are chosen in order 2, 1, 0, which
     * chooseObjectFrame relies on. With fill true, rows 1 to 11 get pointSpriteCount + 1 (6),
     * which draws nothing.
     */
    final void fillObjectFrames(boolean fill) {
        for (int i = objectCount - 1; i >= 0; i--) {
            if (i >= 3) {
                if (fill) {
                    objectFrames[i] = GameObjects.pointSpriteCount + 1;
                } else {
                    objectFrames[i] = objectFrames[i - 3];
                }
            } else {
                chooseObjectFrame(0, 50, i);
            }
        }
    }

    // Picks a random frame for one of the top three cells, retrying until it differs from its neighbours
    private void chooseObjectFrame(int min, int max, int column) {
        // Rolls 0 to 49; only 0 to 4 draw a sprite.
        int choice = min + Math.abs(random.nextInt()) % max;

        // With the shield on, a 4 becomes 1. Without the shield, a 4 becomes 6 (empty) and the
        // counter rises while it is 700 or less. After 701 substitutions, the next 4 resets the
        // counter and survives, so roughly one unshielded 4 in 702 shows.
        if (shieldActive && choice == 4) {
            choice = 1;
        } else if (!shieldActive && choice == 4) {
            if (specialCounter <= 700) {
                specialCounter++;
                choice = 6;
            } else {
                specialCounter = 0;
            }
        }

        // Cell 2 is handled first, so its pick is stored unchecked for the other two to compare
        // against.
        if (column == 2) {
            recentChoices[2] = choice;
            objectFrames[2] = choice;
        }

        // A re-roll calls the method again from scratch, so the shield and counter rules apply to
        // each retry too.
        if (column == 1) {
            if (recentChoices[2] == choice) {
                chooseObjectFrame(0, 50, column);
            } else {
                recentChoices[1] = choice;
                objectFrames[1] = choice;
            }
        }

        // Cell 0 must differ from both neighbours, including matching empty values such as two
        // rolls of 20.
        if (column == 0) {
            if (recentChoices[1] == choice || recentChoices[2] == choice) {
                chooseObjectFrame(0, 50, column);
            } else {
                // The reset to -1, outside the roll range, lets the next row's picks start with no
                // neighbours recorded.
                recentChoices[0] = -1;
                recentChoices[1] = -1;
                recentChoices[2] = -1;
                objectFrames[0] = choice;
            }
        }
    }

    /**
     * Draw order is back to front: black clear, background, object grid, player and shield,
     * banner, animation columns, ad selector, exit icon, score text, state message, then the ad or
     * result overlay.
     */
    protected final void paint(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        background.paintBands(graphics);

        // The sprite frame passed is the row number (i / 3), so row r uses frame r of the 12-frame
        // point sheet.
        for (int i = 0; i < objectCount; i++) {
            if (i < 3) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 0);
            } else if (i < 6) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 1);
            } else if (i < 9) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 2);
            } else if (i < 12) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 3);
            } else if (i < 15) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 4);
            } else if (i < 18) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 5);
            } else if (i < 21) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 6);
            } else if (i < 24) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 7);
            } else if (i < 27) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 8);
            } else if (i < 30) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 9);
            } else if (i < 33) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 10);
            } else if (i < 36) {
                gameObjects[i].draw(graphics, objectX[i], objectY[i], objectFrames[i], 11);
            }

        }

        // moveState 1 is a left move, drawn by mirroring the sprite.
        if (player.moveState == 1) {
            player.sprite.setTransform(Sprite.TRANS_MIRROR);
        } else {
            player.sprite.setTransform(Sprite.TRANS_NONE);
        }
        player.sprite.setPosition(player.positionX, player.positionY);

        player.sprite.paint(graphics);
        if (shieldActive) {
            player.shieldSprite.setPosition(player.positionX, player.positionY);
            player.shieldSprite.paint(graphics);
        }
        if (bannerY > screenHeight / 2) {
            textRenderer.drawText(graphics, "Level Upgraded", bannerX, bannerY, 5, 1, Sprite.TRANS_NONE, 2);
        }
        // Frames 0 to 4 are drawn in turn. When frame 4 is drawn, frame 5 is drawn with it, so
        // column 5 shows whenever column 4 passes the threshold.
        for (int i = 0; i < 5; i++) {
            if (columnY[i] > playerTop - 3 * GameObjects.animSprite.getHeight()) {
                if (i == 4) {
                    GameObjects.animSprite.setFrame(i);
                    GameObjects.animSprite.setPosition(columnX[i], columnY[i]);
                    GameObjects.animSprite.paint(graphics);
                    GameObjects.animSprite.setFrame(i + 1);
                    GameObjects.animSprite.setPosition(columnX[i + 1], columnY[i + 1]);
                    GameObjects.animSprite.paint(graphics);
                } else {
                    GameObjects.animSprite.setFrame(i);
                    GameObjects.animSprite.setPosition(columnX[i], columnY[i]);
                    GameObjects.animSprite.paint(graphics);
                }
            }
        }
        if (layout == LAYOUT_HORIZONTAL) {
            drawHorizontalSelector(graphics);
        } else if (layout == LAYOUT_FLIPPED) {
            drawFlippedSelector(graphics);
        } else if (layout == LAYOUT_VERTICAL) {
            drawVerticalSelector(graphics);
        }

        if (screen != 3) {
            graphics.drawImage(ImageLoader.exitIcon, screenWidth
                    - ImageLoader.exitIcon.getWidth(), screenHeight
                    - ImageLoader.exitIcon.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        // Lives and score sit at the left edge just below the top band, with score one large text
        // row lower.
        textRenderer.drawText(graphics, new StringBuffer()
                .append("LIFE:").append(lives).toString(), 0, GameCanvas.sideMargin + GameCanvas.framePadding, 3, 1, Sprite.TRANS_NONE, 2);
        textRenderer.drawText(graphics, new StringBuffer()
                .append("SCORE:").append(score).toString(), 0, GameCanvas.sideMargin + GameCanvas.framePadding + textRenderer.largeRows, 3, 1, Sprite.TRANS_NONE, 2);
        if (state == STATE_READY) {
            if (!readyMessageShown) {
                graphics.drawImage(helpImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                textRenderer.drawText(graphics, "ARE YOU READY", screenWidth / 2, screenHeight / 2, 5, 1, Sprite.TRANS_NONE, 2);
            }
        } else if (state != STATE_GAME_OVER && state == STATE_PAUSED) {
            textRenderer.drawText(graphics, "GAME PAUSED", screenWidth / 2, screenHeight / 2, 5, 1, Sprite.TRANS_NONE, 2);
        }
        if (screen == 2) {
            adManager.draw(graphics);
        }
        if (screen == 3) {
            selectMenu.paint(graphics);
        }
    }

    /**
     * The top item sits in the top band and the bottom item in the bottom band, both centred. A 2
     * px yellow bar marks the selected one on its inner edge. Exceptions are swallowed so a
     * missing ad image doesn't stop the rest of paint.
     */
    private void drawVerticalSelector(Graphics g) {
        try {
            if (selectedItem == 0 && enabledItems[0]) {
                g.setColor(255, 255, 0);
                g.fillRect((screenWidth - GameCanvas.adImage.getWidth()) / 2, GameCanvas.sideMargin, GameCanvas.adImage.getWidth(), 2);
            } else if (selectedItem == midIndex + 1 && enabledItems[1]) {

                g.setColor(255, 255, 0);
                g.fillRect((screenWidth - GameCanvas.adImage.getWidth()) / 2, screenHeight - (GameCanvas.sideMargin + 2), GameCanvas.adImage.getWidth(), 2);
            }

            if (enabledItems[0]) {
                GameCanvas.adSprite.setFrame(0);
                GameCanvas.adSprite.setPosition((screenWidth - GameCanvas.adSprite.getWidth()) / 2, GameCanvas.sideMargin - GameCanvas.adSprite.getHeight());
                GameCanvas.adSprite.paint(g);
            }


            if (enabledItems[1]) {
                GameCanvas.adSprite.setFrame(0);
                GameCanvas.adSprite.setPosition((screenWidth - GameCanvas.adSprite.getWidth()) / 2, screenHeight - GameCanvas.sideMargin);
                GameCanvas.adSprite.paint(g);
            }
        } catch (Exception e) {
        }
    }

    private void drawHorizontalSelector(Graphics g) {
        try {
            // Rotated by 90 degrees: item 0's highlight bar is along the right band's inner edge,
            // and item midIndex + 1's is along the left band's.
            if (selectedItem == 0 && enabledItems[0]) {
                g.setColor(255, 255, 0);
                g.fillRect(screenWidth - (GameCanvas.sideMargin + 2), (screenHeight - GameCanvas.adImage.getWidth()) / 2,
                        2, GameCanvas.adImage.getWidth());
            }

            if (selectedItem == midIndex + 1 && enabledItems[1]) {

                g.setColor(255, 255, 0);
                g.fillRect(GameCanvas.sideMargin, (screenHeight - GameCanvas.adImage.getWidth()) / 2, 2, GameCanvas.adImage.getWidth());
            }
            if (enabledItems[0]) {

                GameCanvas.adSprite.setFrame(0);
                GameCanvas.adSprite.setTransform(Sprite.TRANS_ROT90);
                GameCanvas.adSprite.setPosition(screenWidth - GameCanvas.sideMargin, (screenHeight - GameCanvas.adSprite.getHeight()) / 2);
                GameCanvas.adSprite.paint(g);
            }
            if (enabledItems[0]) {

                GameCanvas.adSprite.setFrame(0);
                GameCanvas.adSprite.setTransform(Sprite.TRANS_ROT90);
                GameCanvas.adSprite.setPosition(GameCanvas.sideMargin - GameCanvas.adSprite.getWidth(), (screenHeight - GameCanvas.adSprite.getHeight()) / 2);
                GameCanvas.adSprite.paint(g);
            }

        } catch (Exception e) {
        }

    }

    private void drawFlippedSelector(Graphics g) {
        try {
            // Mirror of the horizontal layout, rotated 270 degrees: item 0 is on the left band and
            // item midIndex + 1 on the right.
            if (selectedItem == midIndex + 1 && enabledItems[1]) {
                g.setColor(255, 255, 0);
                g.fillRect(screenWidth - (GameCanvas.sideMargin + 2), (screenHeight - GameCanvas.adImage.getWidth()) / 2,
                        2, GameCanvas.adImage.getWidth());
            }
            if (selectedItem == 0 && enabledItems[0]) {
                g.setColor(255, 255, 0);
                g.fillRect(GameCanvas.sideMargin, (screenHeight - GameCanvas.adImage.getWidth()) / 2, 2, GameCanvas.adImage.getWidth());
            }
            if (enabledItems[0]) {
                GameCanvas.adSprite.setFrame(0);
                GameCanvas.adSprite.setTransform(Sprite.TRANS_ROT270);
                GameCanvas.adSprite.setPosition(GameCanvas.sideMargin - GameCanvas.adSprite.getWidth(), (screenHeight - GameCanvas.adSprite.getHeight()) / 2);
                GameCanvas.adSprite.paint(g);
            }

            if (enabledItems[1]) {

                GameCanvas.adSprite.setFrame(0);
                GameCanvas.adSprite.setTransform(Sprite.TRANS_ROT270);
                GameCanvas.adSprite.setPosition(screenWidth - GameCanvas.sideMargin, (screenHeight - GameCanvas.adSprite.getHeight()) / 2);
                GameCanvas.adSprite.paint(g);
            }

        } catch (Exception e) {
        }

    }

    public final void refreshScreen() {
        // serviceRepaints makes the repaint finish before this returns.
        repaint();
        serviceRepaints();
    }

    protected final void keyPressed(int key) {
        // Device codes as handled here: -7 exits, -5 confirms, -3 and -4 move left and right, -2
        // and -1 step the selection down and up with wrap-around. The screen repaints even when
        // input is ignored.
        if (!resized) {
            if (screen == 1) {
                int pressedKey = key;
                GameCanvas2 canvas = this;
                switch (pressedKey) {
                    case -7:
                        canvas.exitToStartMenu();
                        break;
                    case -5:
                        canvas.confirmSelection();
                        break;
                    case -4:
                        canvas.moveRight();
                        break;
                    case -3:
                        canvas.moveLeft();
                        break;
                    case -2:
                        // Example with both slots enabled (0 to 2): down from 2 wraps to 0.
                        canvas.selectedItem = canvas.selectedItem + 1;
                        if (canvas.selectedItem > canvas.lastItem) {
                            canvas.selectedItem = canvas.firstItem;
                        }
                        // Highlighting either ad item pauses play. Returning to item 1 sets READY
                        // rather than RUNNING.
                        if (canvas.selectedItem == canvas.midIndex + 1) {
                            state = STATE_PAUSED;
                            break;
                        } else if (canvas.selectedItem == 0) {
                            state = STATE_PAUSED;
                            break;
                        } else {
                            state = STATE_READY;
                            break;
                        }
                    case -1:
                        canvas.selectedItem = canvas.selectedItem - 1;
                        if (canvas.selectedItem < canvas.firstItem) {
                            canvas.selectedItem = canvas.lastItem;
                        }
                        if (canvas.selectedItem == canvas.midIndex + 1) {
                            state = STATE_PAUSED;
                        } else if (canvas.selectedItem == 0) {
                            state = STATE_PAUSED;
                        } else {
                            state = STATE_READY;
                        }
                    default:
                        break;
                }
            } else if (screen == 2) {
                FullScreenAd adManager = this.adManager;
                int pressedKey = key;
                FullScreenAd ad = adManager;
                // On the ad screen, fire presses the selected entry and down or up change the ad
                // frame.
                switch (pressedKey) {
                    case -5:
                        ad.pressSelected();
                        break;
                    case -2:
                        ad.advanceFrame();
                        break;
                    case -1:
                        ad.flipFrame();
                }
            } else if (screen == 3) {
                selectMenu.handleKey(key);
            }
        }
        refreshScreen();
    }

    protected final void keyReleased(int key) {
    }

    private void moveLeft() {
        // A move starts only while running and idle (moveState 0); 1 means left and 2 means right.
        if (state == STATE_RUNNING
                && player.moveState == 0) {
            player.moveState = 1;
            player.sprite.setFrameSequence(player.walkFrames);
        }
    }

    private void moveRight() {
        if (state == STATE_RUNNING
                && player.moveState == 0) {
            player.moveState = 2;
            player.sprite.setFrameSequence(player.walkFrames);
        }
    }

    private void confirmSelection() {
        // The top ad item pauses, opens the ad link and stops sound. The bottom item pauses and
        // opens the link without stopping sound.
        if (selectedItem == 0 && enabledItems[0]) {
            state = STATE_PAUSED;
            midlet.MC.openAdUrl();
            if (ApplicationMidlet.isSoundOn.equals("true")) {
                soundPlayer.stop();
            }
        } else if (selectedItem == midIndex + 1 && enabledItems[1]) {
            state = STATE_PAUSED;
            midlet.MC.openAdUrl();
        } else {
            // The first confirm starts play. Confirm also starts an up move (state 3) whenever the
            // player is idle, without the RUNNING check used for left and right.
            if (state == STATE_READY && !readyMessageShown) {
                state = STATE_RUNNING;
                readyMessageShown = true;
            }
            if (player.moveState == 0) {
                player.moveState = 3;
                player.sprite.setFrameSequence(player.upFrames);
            }
        }
    }

    private void exitToStartMenu() {
        if (ApplicationMidlet.isSoundOn.equals("true")) {
            soundPlayer.stop();
        }
        midlet.StartMenuScreen();
    }

    /**
     * The press point is recorded only during play; pointerDragged measures swipes from it.
     */
    protected final void pointerPressed(int startX, int startY) {
        if (!resized) {
            if (screen == 1) {
                pointerStartX = startX;
                pointerStartY = startY;
            }
        }
    }

    protected final void pointerReleased(int endX, int endY) {
        if (!resized) {
            if (screen == 1) {
                // The exit icon in the bottom-right corner is tested first, so it wins over the
                // bottom band it overlaps. Taps then go to the bottom or top band when that slot
                // is enabled. Anywhere else resumes play. Example on 240x320 with margin 50: y 280
                // hits the bottom band, y 160 resumes.
                if (endX > screenWidth - ImageLoader.exitIcon.getWidth() && endY > screenHeight - ImageLoader.exitIcon.getHeight()) {
                    exitToStartMenu();
                } else if (endY >= screenHeight - GameCanvas.sideMargin && enabledItems[1]) {
                    selectedItem = midIndex + 1;
                    confirmSelection();
                } else if (endY <= GameCanvas.sideMargin && enabledItems[0]) {
                    selectedItem = 0;
                    confirmSelection();
                } else {
                    if (state == STATE_PAUSED) {
                        state = STATE_READY;
                    }
                    if (state == STATE_READY && !readyMessageShown) {
                        state = STATE_RUNNING;
                        readyMessageShown = true;
                    }
                    selectedItem = 1;
                }
            } else if (screen == 2) {
                adManager.handlePointer(endX, endY);
            } else if (screen == 3) {
                selectMenu.handlePointer(endX, endY);
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        if (!resized) {
            if (screen == 1) {
                // An upward swipe is checked before a sideways one. After each trigger, the start
                // point moves to the current point, so a long drag repeats every 10 px. Example:
                // start x 100, drag to 89 gives a difference of 11, which triggers moveLeft, and
                // the new start is 89.
                if (pointerStartY - y >= dragThreshold) {
                    confirmSelection();
                    pointerStartY = y;
                } else if (pointerStartX - x >= dragThreshold) {
                    moveLeft();
                    pointerStartX = x;
                } else if (pointerStartX - x <= -dragThreshold) {
                    moveRight();
                    pointerStartX = x;
                }
            }
        }
    }

    static void activateShield() {
        shieldActive = true;
    }

    final void addTenPoints() {
        score += 10;
    }

    final void addFiftyPoints() {
        score += 50;
    }
}

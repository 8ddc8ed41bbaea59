/*
 * Advances the game by one timer tick, using the static state of GameCanvas2 (state, screen,
 * shieldActive) and the fields of the GameCanvas2 instance it was built with. While running, it
 * counts ticks and does a full step every scrollSpeed ticks. A step tests three objects for paddle
 * hits, applies points, life loss or shield, raises the speed stage at score milestones, moves the
 * paddle and slides elements upward. In the ready state it waits out a delay before switching to
 * running, and at game over it picks the next screen. Each tick then starts or stops sound and
 * refreshes the screen.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.TimerTask;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/***************************************************
 * Periodic game loop: collisions, speed stages, paddle movement and sound
 ***************************************************/
final class GameTimerTask extends TimerTask {

    private GameCanvas2 gameState; // Parent GameState object
    /**
     * Starts at 1 and is reset to 1 after each step, so with scrollSpeed 6 a step runs on the
     * sixth tick: values 1 to 5 fail the modulo test and 6 passes.
     */
    private int frameCounter = 1; // Ticks since the last game step
    /**
     * Runs from 0 to 6; each milestone check in run() accepts only the next stage, so stages
     * advance one at a time and none repeats.
     */
    private int stage = 0; // Increase speed at certain milestones reached
    /**
     * Incremented once per inspected object, not once per tick, while shieldActive holds, so a
     * step can add up to three.
     */
    private int shieldCounter = 0; // Count number of times Timer runs while the shield is active
    /**
     * When shieldCounter reaches this value the shield is switched off and the counter restarts at
     * 0.
     */
    private int shieldLimit = 25; // After which the shield protection expires
    /**
     * Counts ticks in the ready state after the ready message is shown; on the tick after it
     * reaches pauseLimit the game switches to running, so 51 ticks pass in all.
     */
    private int pauseCounter = 0; // Delay before play begins
    private int pauseLimit = 50;

    /* Constructor */
    public GameTimerTask(GameCanvas2 state) {
        gameState = state; }

    /**
     * Called by the Timer each period; the branches are exclusive on GameCanvas2.state, while the
     * sound and refreshScreen steps at the end run whatever the state is.
     */
    public final void run() {
        /* Game is Running */
        if (GameCanvas2.state == GameCanvas2.STATE_RUNNING) {
            /* If playing speed != 1, slow down */
            if ((frameCounter % gameState.scrollSpeed) == 0) {
                // Cycles Background.frameStyle through 0, 1, 2, one value per step.
                Background.frameStyle = (Background.frameStyle < 2) ? (++Background.frameStyle) : 0;
                // Only the three objects at indices objectCount-9 to objectCount-7 are tested;
                // with objectCount 12 that is indices 3, 4 and 5, and objectCount must be at least
                // 9 for the index to stay non-negative.
                for (int i = gameState.objectCount - 9; i < (gameState.objectCount - 6); i++) {
                    // Frames at or beyond pointSpriteCount have no sprite to test, so for such an
                    // object the shield and stage checks below are skipped as well.
                    if (gameState.gameObjects[i].frame < GameObjects.pointSpriteCount) {
                        // Collisions of Paddle and Objects
                        if (GameObjects.pointSprites[gameState.gameObjects[i].frame].collidesWith(gameState.player.sprite, false)) {
                            // Each hit frame records the paddle position in a column slot: frame 0
                            // uses slot 0, frame 1 slot 1, frame 2 slot 3, frame 3 slots 4 and 5,
                            // frame 4 slot 2; the X value centres an animSprite-wide element over
                            // the paddle.
                            if (gameState.gameObjects[i].frame == 0) {
                                gameState.columnY[0] = gameState.player.positionY;
                                gameState.columnX[0] = (gameState.player.positionX + (gameState.player.sprite.getWidth() / 2)) - (GameObjects.animSprite.getWidth() / 2);
                                gameState.addTenPoints();                        // Add 10 points
                            } else if (gameState.gameObjects[i].frame == 1) {
                                gameState.columnY[1] = gameState.player.positionY;
                                gameState.columnX[1] = (gameState.player.positionX + (gameState.player.sprite.getWidth() / 2)) - (GameObjects.animSprite.getWidth() / 2);
                                gameState.addTenPoints();                        // Add 10 points
                            } else if (gameState.gameObjects[i].frame == 2) {
                                gameState.columnY[3] = gameState.player.positionY;
                                gameState.columnX[3] = (gameState.player.positionX + (gameState.player.sprite.getWidth() / 2)) - (GameObjects.animSprite.getWidth() / 2);
                                gameState.addFiftyPoints();                        // Add 50 Points
                            } else if (gameState.gameObjects[i].frame == 3) {
                                // With the shield up, a frame 3 hit costs no life, though the
                                // object is still given frame 6 below.
                                if (!GameCanvas2.shieldActive) {
                                    gameState.columnY[4] = gameState.player.positionY;
                                    // Slots 4 and 5 sit side by side: slot 4 ends and slot 5
                                    // starts at the paddle's centre.
                                    gameState.columnX[4] = (gameState.player.positionX + (gameState.player.sprite.getWidth() / 2)) - (GameObjects.animSprite.getWidth());
                                    gameState.columnY[5] = gameState.player.positionY;
                                    gameState.columnX[5] = (gameState.player.positionX + (gameState.player.sprite.getWidth() / 2));
                                    gameState.loseLife();                            // Decrease paddle life
                                }
                                /* Shield */
                            } else if (gameState.gameObjects[i].frame == 4) {
                                // A frame 4 hit raises the shield only while it is down; a hit
                                // during an active shield does not reset shieldCounter.
                                if (!GameCanvas2.shieldActive) {
                                    gameState.columnY[2] = gameState.player.positionY;
                                    gameState.columnX[2] = (gameState.player.positionX + (gameState.player.sprite.getWidth() / 2)) - (GameObjects.animSprite.getWidth() / 2);
                                    GameCanvas2.activateShield();                // Activate Shield
                                }
                            }
                            // Applied to every hit, including shielded frame 3 hits and frame 4
                            // hits that had no other effect.
                            gameState.objectFrames[i] = 6;                        // Stop animating
                        }

                        // Sits inside the object loop, so the shield wears off per object
                        // inspected: when all three objects qualify, 25 increments are reached on
                        // the ninth step.
                        if (GameCanvas2.shieldActive) {
                            System.out.println("SheildCOunt : " + shieldCounter);
                            shieldCounter++;
                            // Gives objectFrames 6 to every frame 4 object on each pass while the
                            // shield lasts.
                            clearType4Items();
                            if (shieldCounter >= shieldLimit) { // Deactivate shield
                                GameCanvas2.shieldActive = false;
                                shieldCounter = 0;
                            }
                        }

                        // Item Falling Speed
                        if ((gameState.score > 10000) && (stage == 5)) {
                            // Final stage: a step on every tick.
                            gameState.scrollSpeed = 1;
                            stage = 6;
                            // Each stage change pauses play and selects screen 2 only when an ad
                            // image is loaded; bannerY is then reset to screenHeight, which
                            // restarts its upward slide in slideItems.
                            if (gameState.adManager.adImage != null) {
                                GameCanvas2.state = GameCanvas2.STATE_PAUSED; // Pause
                                GameCanvas2.screen = 2;
                            }
                            /* Do not draw ad */
                            gameState.bannerY = gameState.screenHeight;
                            /* 7000 points - speed 2 */
                        } else if ((gameState.score > 7000) && (stage == 4)) {
                            gameState.scrollSpeed = 2;
                            stage = 5;    // Stage 5
                            if (gameState.adManager.adImage != null) {
                                GameCanvas2.state = GameCanvas2.STATE_PAUSED; // Pause
                                GameCanvas2.screen = 2;
                            }
                            /* Do not draw ad */
                            gameState.bannerY = gameState.screenHeight;
                            /* 5000 points - speed 3 */
                        } else if ((gameState.score > 5000) && (stage == 3)) {
                            gameState.scrollSpeed = 3;
                            stage = 4;    // Stage 4
                            if (gameState.adManager.adImage != null) {
                                GameCanvas2.state = GameCanvas2.STATE_PAUSED; // Pause
                                GameCanvas2.screen = 2;
                            }
                            /* Do not draw ad */
                            gameState.bannerY = gameState.screenHeight;
                            /* 3000 points - speed 4 */
                        } else if ((gameState.score > 3000) && (stage == 2)) {
                            gameState.scrollSpeed = 4;
                            stage = 3;    // Stage 3
                            if (gameState.adManager.adImage != null) {
                                GameCanvas2.state = GameCanvas2.STATE_PAUSED; // Pause
                                GameCanvas2.screen = 2;
                            }
                            /* Do not draw ad */
                            gameState.bannerY = gameState.screenHeight;
                            /* 2000 points - speed 5 */
                        } else if ((gameState.score > 2000) && (stage == 1)) {
                            gameState.scrollSpeed = 5;
                            stage = 2;    // Stage 2
                            if (gameState.adManager.adImage != null) {
                                GameCanvas2.state = GameCanvas2.STATE_PAUSED; // Pause
                                GameCanvas2.screen = 2;
                            }
                            /* Do not draw ad */
                            gameState.bannerY = gameState.screenHeight;
                            /* 1000 points - speed 6 */
                        } else if ((gameState.score > 1000) && (stage == 0)) {
                            gameState.scrollSpeed = 6;
                            stage = 1;    // Stage 1
                            if (gameState.adManager.adImage != null) {
                                GameCanvas2.state = GameCanvas2.STATE_PAUSED; // Pause
                                GameCanvas2.screen = 2;
                            }
                            /* Do not draw ad */
                            gameState.bannerY = gameState.screenHeight;
                        }
                    }
                }

                // Runs after every collision and stage check of this step, so objects given frame
                // 6 above are handled in the same step.
                gameState.fillObjectFrames(false);        // Remove inactive items
                // moveState 1 moves left, 2 moves right and 3 rises and falls; any other value
                // leaves the paddle in place, though its sprites still advance a frame below.
                Paddle player = gameState.player;
                /* Mode 1: moves left toward its target */
                if (player.moveState == 1) {
                    /* if paddle has not reached a border */
                    if (player.positionX != 0) {
                        /* if next position is toward target */
                        if (player.positionX > player.targetX) {
                            /* get the next position */
                            player.positionX -= player.speedX;
                            /* if past the target position */
                            if (player.targetX >= player.positionX) {
                          /*paddle is at target*/player.positionX = player.targetX;
                                // Example: positionX 20, targetX 15, speedX 8 gives 12, which
                                // overshoots, so it is clamped to 15; updateAnimation runs only on
                                // reaching the target or the border.
                                player.updateAnimation();
                            }
                        } else if (player.positionX > 0) {
                            /* if not at border move toward border */
                            player.positionX -= player.speedX;
                            // Reached when positionX is not greater than targetX; the paddle then
                            // keeps moving left until it is clamped at 0.
                            if (player.positionX <= 0) {
                          /*paddle is at border*/player.positionX = 0;
                                player.updateAnimation();
                            }
                        }
                    } else {
                        /* request new target */
                        player.updateAnimation();
                    }
                /* Mode 2: moves right toward its target */
                } else if (player.moveState == 2) {
                    /* if paddle has not reached a border */
                    if (player.positionX != player.screenWidth - player.sprite.getWidth()) {
                        /* if next position is toward target */
                        if (player.positionX < player.targetX) {
                            /* get the next position */
                            player.positionX += player.speedX;
                            /* if past the target position */
                            if (player.targetX <= player.positionX) {
                        /*paddle is at target*/player.positionX = player.targetX;
                                // Mirrors mode 1, with the right border at screenWidth minus the
                                // sprite width so the sprite's right edge stops at the screen
                                // edge.
                                player.updateAnimation();
                            }
                        } else if (player.positionX < player.screenWidth - player.sprite.getWidth()) {
                            /* if not at border move toward border */
                            player.positionX += player.speedX;
                            if (player.positionX >= player.screenWidth - player.sprite.getWidth()) {
                        /*paddle is at border*/player.positionX = player.screenWidth - player.sprite.getWidth();
                                player.updateAnimation();
                            }
                        }
                    } else {
                        /* request new target */
                        player.updateAnimation();
                    }
                /* Mode 3: rises to half height, then falls back to the bottom */
                } else if (player.moveState == 3) {
                    // Mode 3 moves only while positionY is at or above targetY on screen (the same
                    // or a smaller value); phase 0 means rising and phase 1 falling.
                    if (player.positionY <= player.targetY) {
                        // Rising stops when the sprite's bottom edge reaches half the screen
                        // height: with screenHeight 320 and sprite height 40, positionY is clamped
                        // to 120 and phase becomes 1.
                        if (player.positionY + player.sprite.getHeight() > player.screenHeight / 2 && player.phase == 0) {
                            player.positionY -= player.speedY;
                            if (player.positionY + player.sprite.getHeight() <= player.screenHeight / 2) {
                                player.positionY = player.screenHeight / 2 - player.sprite.getHeight();
                                player.phase = 1;
                            }

                        } else {
                            // Falling stops when the bottom edge reaches screenHeight; positionY
                            // is clamped, updateAnimation runs and phase returns to 0 for the next
                            // rise.
                            if (player.positionY + player.sprite.getHeight() < player.screenHeight) {
                                player.positionY += player.speedY;
                                if (player.positionY + player.sprite.getHeight() >= player.screenHeight) {
                                    player.positionY = player.screenHeight - player.sprite.getHeight();
                          /*paddle is at border*/player.updateAnimation();
                                    player.phase = 0;
                                }
                            }
                        }
                    }
                }
                gameState.player.sprite.nextFrame();        // Paddle Animation
                gameState.player.shieldSprite.nextFrame();    // Shadow Animation

                // Runs only on step ticks, so sliding also speeds up as scrollSpeed drops.
                slideItems();
                frameCounter = 1; // Reset
            } else {
                frameCounter++; // Increase
            }

        } else if ((GameCanvas2.state == GameCanvas2.STATE_READY) && (GameCanvas2.readyMessageShown)) {
            // Delay before starting
            if (pauseCounter < pauseLimit) {
                pauseCounter++;
            } else {
                pauseCounter = 0;
                GameCanvas2.state = GameCanvas2.STATE_RUNNING;
            }
        } else if (GameCanvas2.state == GameCanvas2.STATE_GAME_OVER) {
            if ((GameCanvas2.state == GameCanvas2.STATE_GAME_OVER)) {
                // if AD Available
                if (gameState.adManager.adImage != null) {
                    // Re-evaluated on every tick while the state stays game over: screen 2 when an
                    // ad image exists, screen 3 otherwise.
                    GameCanvas2.screen = 2;
                } else {
                    GameCanvas2.screen = 3;
                }

            }
        }
        if (GameCanvas2.state == GameCanvas2.STATE_RUNNING) {
            // isSoundOn is a string, so only the exact text "true" enables sound.
            if (ApplicationMidlet.isSoundOn.equals("true")) {
                try {
                    // Starts the player only if it exists and is not already STARTED, so playback
                    // is not restarted each tick; a MediaException is caught so the tick still
                    // reaches refreshScreen.
                    if (gameState.soundPlayer.player != null && gameState.soundPlayer.player.getState()
                            != Player.STARTED) {
                        gameState.soundPlayer.player.start();
                    }
                } catch (MediaException ex) {
                }
            }
        } else {
            if (ApplicationMidlet.isSoundOn.equals("true")) {
                // Any non-running state, including paused, ready and game over, stops the sound.
                gameState.soundPlayer.stop();
            }
        }
        // Runs on every tick in every state, including ticks where no step ran.
        gameState.refreshScreen();                // Regenerate GameState Screen
    }

    // Slides the ad, hint and item columns upward
    private void slideItems() {
        /* Ad */
        if (gameState.bannerY >= gameState.screenHeight / 2) {
            // Moves the banner up by a fifth of largeImage's height while bannerY is at least half
            // the screen height; with largeImage 100 high and screenHeight 320 it falls 20 per
            // step and stops at 140 after nine steps.
            gameState.bannerY =
                    gameState.bannerY - ImageHolder.largeImage.getHeight() / 5;
        }
        /* Game Hint */
        if (gameState.hintY >= gameState.screenHeight / 2) {
            // The hint slides by the same amount and stops at the same threshold.
            gameState.hintY =
                    gameState.hintY - ImageHolder.largeImage.getHeight() / 5;
        }

        // Each of the six column slots set on hits rises by the same amount until it is more than
        // three animSprite heights above playerTop.
        for (int aSlideCount = 0; aSlideCount < 6; aSlideCount++) {
            if (gameState.columnY[aSlideCount] >=
                    (gameState.playerTop - (3 * (GameObjects.animSprite.getHeight())))) {
                gameState.columnY[aSlideCount] =
                        gameState.columnY[aSlideCount] -
                                (ImageHolder.largeImage.getHeight() / 5);
            }
        }
    }

    // Removes objects of Type 4
    private void clearType4Items() {
        // Scans every object from the last index down, not just the three tested in run().
        for (int c = gameState.objectCount - 1; c >= 0; c--) {
            if (gameState.gameObjects[c].frame == 4) {
                gameState.objectFrames[c] = 6;
            }
        }
    }
}

/*
 * Drives the game screen partly in real time through waitFor and partly tick by tick.
 * playStepByStep stops the game's own refresh timer between two ticks and builds a GameTimerTask
 * that the test runs itself. Before each tick, step places the runner and a chosen item so that
 * they overlap or not. Game state lives in static GameCanvas2 fields (state, screen, lives,
 * shieldActive), so each test sets the values it relies on.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.GameCanvas2.STATE_GAME_OVER;
import static unnamed.GameCanvas2.STATE_PAUSED;
import static unnamed.GameCanvas2.STATE_READY;
import static unnamed.GameCanvas2.STATE_RUNNING;
import static unnamed.Phone.openedUrl;
import static unnamed.Phone.waitFor;

public class GameTest {

    /**
     * The game and the hand-run loop that playStepByStep sets up for step and the tests.
     */
    private GameCanvas2 game;
    private GameTimerTask loop;

    /** Chooses Play on the menu, as the player does. */
    private static GameCanvas2 play() {
        // Item 1 is Play; the game canvas shows up later, hence the wait.
        Phone.tapMenuItem(Phone.menu(), 1);
        waitFor("the game shows", () -> Phone.current() instanceof GameCanvas2);
        return (GameCanvas2) Phone.current();
    }

    /** Plays a game whose loop the test runs itself: the game's own timer is stopped between two ticks. */
    private void playStepByStep() throws Exception {
        game = play();
        // refreshTimer is private, so it is reached by reflection.
        Field field = GameCanvas2.class.getDeclaredField("refreshTimer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(game);
        CountDownLatch stopped = new CountDownLatch(1);
        // The timer runs its tasks one at a time on one thread, so this task runs only after any
        // tick in progress has finished; cancelling from inside it stops the loop cleanly between
        // two ticks.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                stopped.countDown();
            }
        }, 0);
        // Fails if the timer thread has not reached the task within 30 seconds.
        assertTrue(stopped.await(30, TimeUnit.SECONDS));
        field.set(game, null);
        // This loop is run only from the test thread, one run() per tick.
        loop = new GameTimerTask(game);
    }

    /** Runs the loop until it takes one step, with an item of this frame in the runner's row, on the runner or not. */
    private void step(int frame, boolean hit) {
        // Runs scrollSpeed ticks, which make one step; at speed 6 that is six run() calls.
        for (int tick = game.scrollSpeed; tick > 0; tick--) {
            // These are set again on each tick, since a tick can change them, for instance by
            // pausing for an ad.
            GameCanvas2.state = STATE_RUNNING;
            GameCanvas2.screen = 1;
            // Only index 27 gets the chosen frame; 28 and 29 are both given frame 10.
            for (int i = 27; i < 30; i++) {
                game.gameObjects[i].frame = i == 27 ? frame : 10;
            }
            // The runner is at the origin, and the frame's point sprite is either on it or a full
            // screen width away; this decides whether the tick sees a hit.
            game.player.sprite.setPosition(0, 0);
            GameObjects.pointSprites[frame].setPosition(hit ? 0 : game.screenWidth, 0);
            loop.run();
        }
    }

    @Test
    public void playStartsMovesJumpsAndGoesBackToTheMenu() {
        GameCanvas2 game = play();
        Paddle runner = game.player;
        // A new game waits in the ready state until a tap starts it.
        assertEquals(STATE_READY, GameCanvas2.state);
        game.pointerPressed(game.screenWidth / 2, game.screenHeight / 2);
        game.pointerReleased(game.screenWidth / 2, game.screenHeight / 2);
        assertEquals(STATE_RUNNING, GameCanvas2.state);

        // -3 moves the runner one lane left, which from the centre is x 0.
        game.keyPressed(-3);
        waitFor("the runner reaches the left border", () -> runner.positionX == 0 && runner.moveState == 0);
        // A drag to the right from the left edge brings the runner back to its centre target.
        game.pointerPressed(0, game.screenHeight / 2);
        game.pointerDragged(20, game.screenHeight / 2);
        waitFor("the runner is back in the centre", () -> runner.positionX == runner.targetX && runner.moveState == 0);
        int ground = runner.positionY;
        // -5 starts a jump; positionY falling below ground shows the rise.
        game.keyPressed(-5);
        waitFor("the runner jumps", () -> runner.positionY < ground);
        waitFor("the runner lands", () -> runner.positionY == ground && runner.moveState == 0);

        // -7 goes back to the menu, and the game pauses behind it.
        game.keyPressed(-7);
        waitFor("the menu shows", () -> Phone.current() == Phone.midlet().MC);
        waitFor("the game pauses", () -> GameCanvas2.state == STATE_PAUSED);
    }

    @Test
    public void musicPlaysWhilePlayRunsAndStopsWhenItDoesNot() {
        GameCanvas2 game = play();
        // A release alone starts the run and, with it, the music.
        game.pointerReleased(game.screenWidth / 2, game.screenHeight / 2);
        waitFor("the music plays", () -> game.soundPlayer.player.getState() == Player.STARTED);
        game.keyPressed(-7);
        waitFor("the music stops", () -> game.soundPlayer.player.getState() != Player.STARTED);
    }

    @Test
    public void aLaneMoveStopsAtTheBorderOrTheCentre() throws Exception {
        playStepByStep();
        Paddle runner = game.player;
        int centre = runner.targetX;
        // In the right lane the sprite's right edge meets the screen edge.
        int right = game.screenWidth - runner.sprite.getWidth();
        // Each pair is a key and the x where the move must stop: two lefts from the centre both
        // end at 0, then right gives the centre, right again the right edge, and left the centre
        // again.
        int[][] moves = {{-3, 0}, {-3, 0}, {-4, centre}, {-4, right}, {-3, centre}};
        for (int[] move : moves) {
            GameCanvas2.state = STATE_RUNNING;
            game.keyPressed(move[0]);
            // At most 20 steps, so a move that never ends fails the assertion instead of looping
            // forever.
            for (int i = 0; i < 20 && runner.moveState != 0; i++) {
                step(0, false);
            }
            assertEquals(0, runner.moveState);
            assertEquals(move[1], runner.positionX);
        }
    }

    @Test
    public void aJumpRisesUntilTheRunnersFeetReachHalfHeightThenLands() throws Exception {
        playStepByStep();
        Paddle runner = game.player;
        int ground = runner.positionY;
        // top keeps the smallest y seen, which is the highest point of the jump.
        int top = ground;
        GameCanvas2.state = STATE_RUNNING;
        game.keyPressed(-5);
        for (int i = 0; i < 100 && runner.moveState != 0; i++) {
            step(0, false);
            top = Math.min(top, runner.positionY);
        }
        // At the peak, the sprite's bottom (top plus height) sits exactly on the screen's middle
        // line.
        assertEquals(game.screenHeight / 2, top + runner.sprite.getHeight());
        assertEquals(ground, runner.positionY);
    }

    @Test
    public void pickUpsScoreTenAndFifty() throws Exception {
        playStepByStep();
        // Hits on frames 0 and 1 score 10 each and frame 2 scores 50, giving 10, 20 and then 70; a
        // miss on frame 2 leaves 70.
        step(0, true);
        assertEquals(10, game.score);
        step(1, true);
        assertEquals(20, game.score);
        step(2, true);
        assertEquals(70, game.score);
        step(2, false);
        assertEquals(70, game.score);
    }

    @Test
    public void anObstacleCostsALifeUnlessTheShieldIsOn() throws Exception {
        playStepByStep();
        // A hit by frame 3 leaves 4 lives; with shieldActive set, a second hit leaves 4.
        step(3, true);
        assertEquals(4, GameCanvas2.lives);
        GameCanvas2.shieldActive = true;
        step(3, true);
        assertEquals(4, GameCanvas2.lives);
    }

    @Test
    public void theShieldClearsShieldItemsAndEndsAfter25Steps() throws Exception {
        playStepByStep();
        // The frame 4 hit is step 1 and the loop adds 23 more, so the shield is still on after 24
        // steps; step 25 ends it.
        step(4, true);
        assertTrue(GameCanvas2.shieldActive);
        for (int i = 2; i < 25; i++) {
            step(0, false);
        }
        assertTrue(GameCanvas2.shieldActive);
        // Puts a shield item at index 10 of both arrays just before the last step.
        game.gameObjects[10].frame = 4;
        game.objectFrames[10] = 4;
        step(0, false);
        assertFalse(GameCanvas2.shieldActive);
        // Index 13 is three places on from index 10; the test expects 6 there, not the frame 4
        // that was put in.
        assertEquals("the shield item was cleared before the rows moved on", 6, game.objectFrames[13]);
    }

    @Test
    public void eachScoreThresholdRaisesTheSpeedOnce() throws Exception {
        playStepByStep();
        // Each score is just over a threshold, and the speed drops by one for each: 6 at 1001 down
        // to 1 at 10001.
        int[] scores = {1001, 2001, 3001, 5001, 7001, 10001};
        for (int i = 0; i < scores.length; i++) {
            game.score = scores[i];
            // bannerY starts at 0 so the check below shows whether this step placed the level-up
            // banner.
            game.bannerY = 0;
            step(0, false);
            assertEquals(6 - i, game.scrollSpeed);
            assertTrue("Level Upgraded shows", game.bannerY > game.screenHeight / 2);
            // A second step at the same score must not lower the speed again.
            step(0, false);
            assertEquals(6 - i, game.scrollSpeed);
        }
    }

    @Test
    public void levelUpShowsTheFullScreenAdWhoseCloseResumesAndClickOpensItsLink() throws Exception {
        playStepByStep();
        // The level-up ad needs a loaded ad image.
        waitFor("an ad is ready", () -> game.adManager.adImage != null);
        game.score = 1001;
        step(0, false);
        // Screen 2 is the full-screen ad, with play paused behind it.
        assertEquals(2, GameCanvas2.screen);
        assertEquals(STATE_PAUSED, GameCanvas2.state);

        // Down then fire picks Close, which returns to screen 1, ready to resume.
        game.keyPressed(-2);
        game.keyPressed(-5);
        assertEquals(1, GameCanvas2.screen);
        assertEquals(STATE_READY, GameCanvas2.state);

        // Close asked for a new ad, so its image is awaited before the next level-up.
        waitFor("a new ad is asked for", () -> game.adManager.adImage != null);
        game.score = 2001;
        step(0, false);
        assertEquals(2, GameCanvas2.screen);
        Phone.urls.clear();
        // With the image centred vertically, y is one pixel below its bottom edge: a 320-high
        // screen and a 100-high image give 211.
        game.pointerReleased(game.screenWidth - 1, (game.screenHeight + game.adManager.adImage.getHeight()) / 2 + 1);
        assertEquals("a tap on the lower half of the Click icon", "http://www.gamestudio.example/ads", openedUrl());

        waitFor("a new ad is asked for", () -> game.adManager.adImage != null);
        game.score = 3001;
        step(0, false);
        assertEquals(2, GameCanvas2.screen);
        // Up then fire picks Click by key: it opens the link and also leaves the ad, back to
        // screen 1 with play paused.
        game.keyPressed(-1);
        game.keyPressed(-5);
        assertEquals("http://www.gamestudio.example/ads", openedUrl());
        assertEquals(1, GameCanvas2.screen);
        assertEquals(STATE_PAUSED, GameCanvas2.state);
    }

    @Test
    public void losingTheLastLifeShowsTheReadyAdElseTheResultMenu() throws Exception {
        playStepByStep();
        waitFor("an ad is ready", () -> game.adManager.adImage != null);
        // With no lives left, one obstacle hit ends the game; the extra run() then handles game
        // over and shows the ad.
        GameCanvas2.lives = 0;
        step(3, true);
        assertEquals(STATE_GAME_OVER, GameCanvas2.state);
        loop.run();
        assertEquals(2, GameCanvas2.screen);
        // The left edge at the centred image's top edge is the Close spot; after game over, it
        // leads to the result menu, screen 3.
        game.pointerReleased(1, (game.screenHeight - game.adManager.adImage.getHeight()) / 2);
        assertEquals("Close after the game is over shows the result menu", 3, GameCanvas2.screen);

        // Without an ad image, game over goes straight to the result menu.
        game.adManager.adImage = null;
        step(3, true);
        loop.run();
        assertEquals(3, GameCanvas2.screen);
    }

    @Test
    public void resultMenuReplaysGoesToTheMenuAndOpensTheStore() throws Exception {
        playStepByStep();
        int rows = Phone.midlet().customFont.largeRows;
        // The result menu's rows are placed from this top: the middle, less one large row and the
        // frame padding.
        int top = game.screenHeight / 2 - rows - GameCanvas.framePadding;
        GameCanvas2.state = STATE_GAME_OVER;
        GameCanvas2.screen = 3;
        game.score = 100;

        // Just inside the top is REPLAY, which sets the score back to 0 and returns to screen 1.
        game.pointerReleased(game.screenWidth / 2, top + 1);
        assertEquals("REPLAY starts a new game", 0, game.score);
        assertEquals(1, GameCanvas2.screen);

        GameCanvas2.screen = 3;
        // Down then fire picks MENU.
        game.keyPressed(-2);
        game.keyPressed(-5);
        waitFor("MENU shows the menu", () -> Phone.current() == Phone.midlet().MC);

        // MENU left the game, so a new game is started for the store check.
        game = play();
        GameCanvas2.screen = 3;
        Phone.urls.clear();
        // A tap at the top of the result menu opens the store link.
        game.pointerReleased(game.screenWidth / 2, 1);
        assertEquals(GameCanvas.adUrl, openedUrl());
    }
}

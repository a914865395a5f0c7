/*
 * End-to-end tests that run the desktop launcher on a daemon thread and steer it from the test
 * thread. Every read or write of game objects goes through onGl, which posts the work to the game
 * loop and waits for it, so nothing is touched mid-frame. Scenes are arranged by setting private
 * fields through reflection. Before each test the state stack is emptied and a new menu pushed, so
 * tests share only the window.
 */
package com.gartenex.singh.switchball.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.gartenex.singh.switchball.DesktopLauncher;
import com.gartenex.singh.switchball.MyGdxGame;
import com.gartenex.singh.switchball.sprites.Ball;
import com.gartenex.singh.switchball.sprites.Bar;
import com.gartenex.singh.switchball.sprites.ColorBall;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * Plays the game in its desktop window (Xvfb, real GL). Taps go through the X server to the
 * backend; scenes are arranged by setting the states' fields between frames.
 */
public class GameScreensTest {

    private static Robot robot;
    private static Object[] firstStack;
    private static boolean playOnFirstStage;

    @BeforeClass
    public static void startDesktopGame() throws Exception {
        Thread game = new Thread(() -> DesktopLauncher.main(new String[0]));
        game.setDaemon(true);
        game.start();
        // Polls every 50 ms, up to 600 times (30 s), until the app exists and SCREEN_WIDTH is no
        // longer zero.
        for (int wait = 0; Gdx.app == null || MyGdxGame.SCREEN_WIDTH == 0; wait++) {
            assertTrue("the window did not open", wait < 600);
            Thread.sleep(50);
        }
        // Taken once here, before any freshMenu replaces the stack, so the first test can still
        // see the stack as launched.
        firstStack = onGl(() -> stack().toArray());
        playOnFirstStage = onGl(() -> ((Stage) get(firstStack[0], "stage")).getActors().contains(get(firstStack[0], "playButton"), true));
        robot = new Robot();
    }

    @Before
    public void freshMenu() throws Exception {
        onGl(() -> {
            GameStateManager stateManager = get(Gdx.app.getApplicationListener(), "stateManager");
            // clear pops and disposes each state, so whatever the last test left is freed before
            // the new menu goes on.
            stateManager.clear();
            stateManager.push(new MenuState(stateManager));
            return null;
        });
    }

    static <T> T onGl(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // Fails with a TimeoutException if the loop has not run the task within 10 s.
        return result.get(10, TimeUnit.SECONDS);
    }

    static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each empty task finishes on a later pass of the loop than the one before, so count
            // calls in a row span about count passes.
            onGl(() -> null);
        }
    }

    /**
     * Reaches into the manager's states field; call it only on the game thread, as every caller
     * here does through onGl.
     */
    static Stack<State> stack() throws Exception {
        return get(get(Gdx.app.getApplicationListener(), "stateManager"), "states");
    }

    static List<Object> stackNow() throws Exception {
        return onGl(() -> Arrays.asList(stack().toArray()));
    }

    static State top() throws Exception {
        return onGl(() -> stack().peek());
    }

    static <T extends State> T waitFor(Class<T> type) throws Exception {
        // Gives up after 600 frames; if the state never came, the cast below throws
        // ClassCastException.
        for (int frame = 0; frame < 600 && !type.isInstance(top()); frame++) {
            frames(1);
        }
        return type.cast(top());
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        return (T) field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A left click at x, y of the game's screen (y up), as a player's tap reaches the window. */
    static void tap(float x, float y) throws Exception {
        int[] corner = onGl(() -> {
            Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
            return new int[]{window.getPositionX(), window.getPositionY()};
        });
        // The window position is the top-left of its content in screen pixels with y down, and one
        // game unit is taken as one pixel, so y flips: y = 135 on the 540-high window lands 405
        // pixels below the top.
        robot.mouseMove(corner[0] + Math.round(x), corner[1] + Math.round(MyGdxGame.SCREEN_HEIGHT - y));
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Four frames let the backend hand the click to the game before the caller reads state.
        frames(4);
    }

    static void tapButton(State state, String button) throws Exception {
        Actor actor = get(state, button);
        // Taps the actor's centre, reading its position and size as screen units.
        tap(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
    }

    static PlayState startGame() throws Exception {
        tapButton(top(), "playButton");
        PlayState play = (PlayState) top();
        // In a new game the first tap only starts play, so the returned game is already running.
        tap(MyGdxGame.SCREEN_WIDTH / 2, MyGdxGame.SCREEN_HEIGHT / 4);
        return play;
    }

    static float ballY(PlayState play) throws Exception {
        return onGl(() -> get(get(play, "ball"), "ballY"));
    }

    /** Holds the ball still in the middle of bar's sub-bar of the given colour, with the bar over the ball. */
    static void putBallIn(PlayState play, int bar, Color color) throws Exception {
        Object ball = get(play, "ball");
        Bar[] bars = get(play, "bars");
        set(bars[bar], "barX", (MyGdxGame.SCREEN_WIDTH - Bar.BAR_WIDTH) / 2);
        // If no sub-bar has the colour, ballY keeps its value; with a bottom of 100 and a height
        // of 60, the ball goes to 130.
        for (Object subBar : (Object[]) get(bars[bar], "subBars")) {
            if (color.equals(get(subBar, "subBarColor"))) {
                float bottom = get(subBar, "subBarBottomY"), height = get(subBar, "subBarHeight");
                set(ball, "ballY", bottom + height / 2);
            }
        }
        set(ball, "ballVelocity", 0f);
        set(ball, "color", color);
    }

    /** Takes a bar away from the ball, then holds the ball in the next bar's sub-bar of its colour ball's colour. */
    static void moveBallOn(PlayState play, Bar from, int next) throws Exception {
        onGl(() -> {
            set(from, "barX", MyGdxGame.SCREEN_WIDTH);
            return null;
        });
        frames(2);
        onGl(() -> {
            // Uses the next colour ball's colour, which the bars test checks that bar holds.
            putBallIn(play, next, ((ColorBall[]) get(play, "colorBalls"))[next].getColor());
            return null;
        });
        frames(4);
    }

    static List<Color> subBarColors(Bar bar) throws Exception {
        List<Color> colors = new ArrayList<>();
        for (Object subBar : (Object[]) get(bar, "subBars")) {
            colors.add(get(subBar, "subBarColor"));
        }
        return colors;
    }

    static int score(State state) throws Exception {
        return onGl(() -> get(state, "score"));
    }

    @Test
    public void desktopStartShowsTheMenuWithPlay() throws Exception {
        assertEquals(1, firstStack.length);
        assertTrue(firstStack[0] instanceof MenuState);
        assertTrue(playOnFirstStage);
        assertEquals(960, MyGdxGame.SCREEN_WIDTH, 0);
        assertEquals(540, MyGdxGame.SCREEN_HEIGHT, 0);
    }

    @Test
    public void menuPlayPushesAGame() throws Exception {
        MenuState menu = (MenuState) top();
        tapButton(menu, "playButton");
        assertEquals(Arrays.asList(menu, top()), stackNow());
        assertTrue(top() instanceof PlayState);
    }

    @Test
    public void firstTapStartsLaterTapsJumpAndTheBallFallsOffTheBottom() throws Exception {
        tapButton(top(), "playButton");
        PlayState play = (PlayState) top();
        // Before the first tap, the ball stays put for ten frames.
        float startY = ballY(play);
        frames(10);
        assertEquals(startY, ballY(play), 0);

        tap(MyGdxGame.SCREEN_WIDTH / 2, MyGdxGame.SCREEN_HEIGHT / 4);
        assertTrue(onGl(() -> get(play, "gameStart")));
        float fallingY = ballY(play);
        // The starting tap does not lift the ball, which has already begun to fall; the next tap
        // does lift it.
        assertTrue("the first tap does not jump", fallingY < startY);
        tap(MyGdxGame.SCREEN_WIDTH / 2, MyGdxGame.SCREEN_HEIGHT / 4);
        assertTrue("a later tap jumps", ballY(play) > fallingY);

        // With no more taps, the ball drops off the bottom and the game ends with a score of 0.
        OverState over = waitFor(OverState.class);
        assertEquals(0, (int) get(over, "score"));
    }

    @Test
    public void ballLeavingTheTopEndsTheGame() throws Exception {
        PlayState play = startGame();
        onGl(() -> {
            set(get(play, "ball"), "ballY", MyGdxGame.SCREEN_TOPMOST);
            return null;
        });
        frames(2);
        assertTrue(top() instanceof OverState);
    }

    @Test
    public void colourBallsRecolourTheBallScrollAndWrapWithANewColour() throws Exception {
        PlayState play = startGame();
        ColorBall[] colorBalls = get(play, "colorBalls");
        Color wrappedColor = colorBalls[1].getColor();
        // Colour ball 0 goes to the centre over the still ball, and colour ball 1 goes a tenth of
        // the width (96 px) past the left edge; colour ball 2's x is kept to check scrolling.
        float scrolledX = onGl(() -> {
            set(colorBalls[0], "colorBallX", MyGdxGame.SCREEN_WIDTH / 2);
            set(get(play, "ball"), "ballVelocity", 0f);
            set(colorBalls[1], "colorBallX", -MyGdxGame.SCREEN_WIDTH / 10);
            return get(colorBalls[2], "colorBallX");
        });
        frames(3);
        onGl(() -> {
            // The ball takes the very Color object of the colour ball it touches.
            assertSame(colorBalls[0].getColor(),
                    ((Ball) get(play, "ball")).getColor());
            assertTrue((float) get(colorBalls[2], "colorBallX") < scrolledX);
            // Colour ball 1 wrapped past the right edge with a different colour.
            assertTrue((float) get(colorBalls[1], "colorBallX") > MyGdxGame.SCREEN_WIDTH);
            assertNotEquals(wrappedColor, colorBalls[1].getColor());
            return null;
        });
    }

    @Test
    public void barsScoreOncePerBarInTurnAnotherColourEndsTheGameAndTheyWrapWithFreshColours() throws Exception {
        PlayState play = startGame();
        Bar[] bars = get(play, "bars");
        ColorBall[] colorBalls = get(play, "colorBalls");
        List<Color> oldColors = onGl(() -> {
            for (int i = 0; i < bars.length; i++) {
                // Each bar has a sub-bar in the colour of the colour ball with the same index.
                assertTrue(subBarColors(bars[i]).contains(colorBalls[i].getColor()));
            }
            set(bars[3], "barX", -2 * Bar.BAR_WIDTH);
            return subBarColors(bars[3]);
        });
        frames(2);
        onGl(() -> {
            // After moving two bar widths off the left edge, bar 3 wraps to the right with new
            // sub-bar colours that still include colour ball 3's colour.
            assertTrue(bars[3].getBarX() > MyGdxGame.SCREEN_WIDTH);
            assertNotEquals(oldColors, subBarColors(bars[3]));
            assertTrue(subBarColors(bars[3]).contains(colorBalls[3].getColor()));
            putBallIn(play, 0, colorBalls[0].getColor());
            return null;
        });
        frames(4);
        // Four frames inside the bar still add only 1.
        assertEquals("a bar scores once while the ball passes", 1, score(play));
        moveBallOn(play, bars[0], 2);
        // Bar 2 is out of turn, so passing it neither scores nor ends the game; bar 1 is next and
        // scores.
        assertEquals("bar 2 is not next in turn", 1, score(play));
        assertSame(play, top());
        moveBallOn(play, bars[2], 1);
        assertEquals(2, score(play));

        onGl(() -> {
            // The ball is held in bar 1 but coloured black, unlike the sub-bar it sits in.
            putBallIn(play, 1, colorBalls[1].getColor());
            set(get(play, "ball"), "color", Color.BLACK);
            return null;
        });
        frames(3);
        assertTrue("another colour ends the game", top() instanceof OverState);
        assertEquals(2, score(top()));
    }

    @Test
    public void pauseResumesTheSameGameRestartsAFreshOneAndExitLeavesAFreshMenu() throws Exception {
        MenuState menu = (MenuState) top();
        PlayState play = startGame();
        // The set score shows that resume returns the very same game.
        onGl(() -> {
            set(play, "score", 3);
            return null;
        });
        tapButton(play, "pauseButton");
        PauseState pause = (PauseState) top();
        // While paused, the ball does not move, so the paused game is not updated.
        float pausedY = ballY(play);
        frames(5);
        assertEquals(pausedY, ballY(play), 0);
        tapButton(pause, "resumeButton");
        assertEquals(Arrays.asList(menu, play), stackNow());
        assertEquals(3, score(play));

        tapButton(play, "pauseButton");
        tapButton(top(), "restartButton");
        PlayState restarted = (PlayState) top();
        assertNotSame(play, restarted);
        // Restart swaps in a new game on the same menu rather than stacking it.
        assertEquals(Arrays.asList(menu, restarted), stackNow());
        tap(MyGdxGame.SCREEN_WIDTH / 2, MyGdxGame.SCREEN_HEIGHT / 4);
        float runningY = ballY(restarted);
        frames(5);
        assertTrue("the fresh game draws and runs", ballY(restarted) < runningY);

        tapButton(restarted, "pauseButton");
        tapButton(top(), "exitButton");
        List<Object> afterExit = stackNow();
        assertEquals(1, afterExit.size());
        assertTrue(afterExit.get(0) instanceof MenuState);
        // Exit leaves a new menu, not the one the test started from.
        assertNotSame(menu, afterExit.get(0));
    }

    @Test
    public void gameOverShowsTheScoreRestartsAndExitsToTheMenuFreeingWhatTheGamesLoaded() throws Exception {
        MenuState menu = (MenuState) top();
        // Textures alive with only the menu loaded; once the games and the over state are gone,
        // the count must be back to this.
        int menuTextures = onGl(Texture::getNumManagedTextures);
        PlayState play = startGame();
        // A ball at y 0 falls off the bottom, ending the game with the score set here.
        onGl(() -> {
            set(play, "score", 4);
            set(get(play, "ball"), "ballY", 0f);
            return null;
        });
        OverState over = waitFor(OverState.class);
        assertEquals(4, score(over));

        tapButton(over, "restartButton");
        PlayState restarted = (PlayState) top();
        assertEquals(Arrays.asList(menu, restarted), stackNow());
        tap(MyGdxGame.SCREEN_WIDTH / 2, MyGdxGame.SCREEN_HEIGHT / 4);
        onGl(() -> {
            set(get(restarted, "ball"), "ballY", 0f);
            return null;
        });
        // The second game ends the same way, then exit returns to the menu.
        tapButton(waitFor(OverState.class), "exitButton");
        assertEquals(Arrays.asList(menu), stackNow());
        assertEquals(menuTextures, (int) onGl(Texture::getNumManagedTextures));
    }
}

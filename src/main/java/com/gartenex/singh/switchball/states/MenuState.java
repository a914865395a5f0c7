/*
 * Shows the main menu: a full-screen background drawn through the shared SpriteBatch, and a
 * Scene2D stage that holds the play button built by the constructor. Button listeners only raise
 * flags, and update acts on them, so a tap on play pushes a new PlayState during the next update
 * rather than inside event dispatch. Login status lives in static fields shared by every
 * MenuState. The static change methods switch which of the login and logout buttons is visible.
 * The leaderboard and logout setup methods each add one more actor to the same stage.
 */
package com.gartenex.singh.switchball.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.gartenex.singh.switchball.MyGdxGame;
import com.gartenex.singh.switchball.units.Unit;

public class MenuState extends State {

    /**
     * Two-value login status, stored in the static accountState field below.
     */
    public enum AccountState {
        LOGGED_IN,
        LOGGED_OUT
    }

    private static final String TAG = "MenuState";
    private static final String BACKGROUND_DEFAULT_PATH = "menu_background.jpg";
    private static final String PLAY_BUTTON_DEFAULT_PATH = "buttons/menu_play.png";
    private static final String LEADERBOARD_BUTTON_DEFAULT_PATH = "buttons/button_leaderboard.png";
    private static final String LOGIN_BUTTON_DEFAULT_PATH = "buttons/button_login.png";
    private static final String LOGOUT_BUTTON_DEFAULT_PATH = "buttons/button_logout.png";

    /**
     * Static, so the status is shared by all MenuState instances and outlives any one menu; a
     * freshly built MenuState still sees the last value set.
     */
    private static AccountState accountState = AccountState.LOGGED_OUT;

    /**
     * Static so the static change methods can reach them without an instance; they refer to
     * whatever buttons were last assigned to these fields.
     */
    private static ImageButton loginButton;
    private static ImageButton logoutButton;

    private Stage stage;
    private Texture background;
    private ImageButton playButton;
    private Texture playButtonTexture;
    private ImageButton leaderboardButton;

    /**
     * Raised by the play button's listener and consumed by checkGameStatus on the next update.
     */
    private boolean startGame = false;

    // PLAY BUTTON ATTRIBUTES
    private static final float PLAY_BUTTON_WIDTH = Unit.convertToPercents_width(25);
    private static final float PLAY_BUTTON_HEIGHT = Unit.convertToPercents_height(25);
    /**
     * Centres the button horizontally: with a screen width of 1000 and a button width of 250, this
     * gives (1000 - 250) / 2 = 375.
     */
    private static final float PLAY_BUTTON_X =  (MyGdxGame.SCREEN_WIDTH - PLAY_BUTTON_WIDTH) / 2;
    private static final float PLAY_BUTTON_Y =  (MyGdxGame.SCREEN_HEIGHT - PLAY_BUTTON_HEIGHT) / 2;

    // LEADERBOARD BUTTON ATTRIBUTES
    private static final float LEADERBOARD_BUTTON_WIDTH = Unit.convertToPercents_width(25);
    private static final float LEADERBOARD_BUTTON_HEIGHT = Unit.convertToPercents_height(25);
    private static final float LEADERBOARD_BUTTON_X = (MyGdxGame.SCREEN_WIDTH - LEADERBOARD_BUTTON_WIDTH) / 2;
    /**
     * Places the leaderboard button directly below the play button, with its top edge meeting the
     * play button's bottom edge.
     */
    private static final float LEADERBOARD_BUTTON_Y = PLAY_BUTTON_Y - LEADERBOARD_BUTTON_HEIGHT;

    // LOGIN BUTTON ATTRIBUTES
    private static final float LOGIN_BUTTON_WIDTH = Unit.convertToPercents_width(10);
    private static final float LOGIN_BUTTON_HEIGHT = Unit.convertToPercents_height(10);
    private static final float LOGIN_BUTTON_OFFSET_X = Unit.convertToPercents_width(2);
    /**
     * Right-aligns the button, leaving a gap of LOGIN_BUTTON_OFFSET_X from the right edge; the Y
     * below puts its top edge on the top of the screen.
     */
    private static final float LOGIN_BUTTON_X = MyGdxGame.SCREEN_RIGHTMOST - LOGIN_BUTTON_WIDTH - LOGIN_BUTTON_OFFSET_X;
    private static final float LOGIN_BUTTON_Y = MyGdxGame.SCREEN_TOPMOST - LOGIN_BUTTON_HEIGHT;

    // LOGOUT BUTTON ATTRIBUTES
    private static final float LOGOUT_BUTTON_WIDTH = Unit.convertToPercents_width(10);
    private static final float LOGOUT_BUTTON_HEIGHT = Unit.convertToPercents_height(10);
    private static final float LOGOUT_BUTTON_OFFSET_X = Unit.convertToPercents_width(2);
    private static final float LOGOUT_BUTTON_X = MyGdxGame.SCREEN_RIGHTMOST - LOGOUT_BUTTON_WIDTH - LOGOUT_BUTTON_OFFSET_X;
    private static final float LOGOUT_BUTTON_Y = MyGdxGame.SCREEN_TOPMOST - LOGOUT_BUTTON_HEIGHT;

    public MenuState(GameStateManager stateManager) {
        super(stateManager);
        // ScreenViewport maps one stage unit to one screen pixel, so the pixel-based positions
        // above apply to the actors directly.
        stage = new Stage(new ScreenViewport());
        background = new Texture(BACKGROUND_DEFAULT_PATH);
        setUpPlayButton();
    }

    @Override
    public void handleInput() {
        // Runs on every update, so this menu's stage takes back the input processor each time the
        // menu is the state being updated.
        Gdx.input.setInputProcessor(stage);
    }

    private void checkGameStatus() {
        if (startGame) {
            // The flag is cleared straight after the push, so one tap starts only one game.
            stateManager.push(new PlayState(stateManager));
            this.startGame = false;
        }
    }

    @Override
    public void update(float dt) {
        checkGameStatus();
        handleInput();
    }

    @Override
    public void render(SpriteBatch batch) {
        // The background goes through the shared batch, which must end before the stage draws with
        // its own batch; drawing the stage second puts the buttons on top.
        batch.begin();
        batch.draw(background, MyGdxGame.SCREEN_LEFTMOST, MyGdxGame.SCREEN_BOTTOMMOST, MyGdxGame.SCREEN_WIDTH, MyGdxGame.SCREEN_HEIGHT);
        batch.end();

        // The no-argument act() advances actor actions by the frame's delta time before draw
        // renders them.
        stage.act();
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
        background.dispose();
        playButtonTexture.dispose();
    }

    private void setUpPlayButton() {
        playButtonTexture = new Texture(Gdx.files.internal(PLAY_BUTTON_DEFAULT_PATH));
        TextureRegionDrawable playButtonDefault = new TextureRegionDrawable(new TextureRegion(playButtonTexture));
        playButton = new ImageButton(playButtonDefault);
        playButton.setPosition(PLAY_BUTTON_X, PLAY_BUTTON_Y);
        playButton.setSize(PLAY_BUTTON_WIDTH, PLAY_BUTTON_HEIGHT);
        playButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("Start ", "Game");
                // Only the flag is set here, so the state change waits for update instead of
                // altering the manager while the stage is dispatching the event.
                startGame = true;
                // Returning true marks the touch as handled, so this listener also receives the
                // matching touchUp.
                return true;
            }
        });
        stage.addActor(playButton);
    }

    private void setUpLogoutButton() {
        TextureRegionDrawable logoutButtonDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(LOGOUT_BUTTON_DEFAULT_PATH))));
        logoutButton = new ImageButton(logoutButtonDrawable);
        logoutButton.setPosition(LOGOUT_BUTTON_X, LOGOUT_BUTTON_Y);
        logoutButton.setSize(LOGOUT_BUTTON_WIDTH, LOGOUT_BUTTON_HEIGHT);
        logoutButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log(TAG, "Logout Button Clicked");
                return true;
            }
        });
        stage.addActor(logoutButton);
    }

    private void setUpLeaderboardButton() {
        TextureRegionDrawable leaderboardButtonDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(LEADERBOARD_BUTTON_DEFAULT_PATH))));
        leaderboardButton = new ImageButton(leaderboardButtonDrawable);
        leaderboardButton.setPosition(LEADERBOARD_BUTTON_X, LEADERBOARD_BUTTON_Y);
        leaderboardButton.setSize(LEADERBOARD_BUTTON_WIDTH, LEADERBOARD_BUTTON_HEIGHT);
        leaderboardButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log(TAG, "Leaderboard Button Clicked");
                return true;
            }
        });
        stage.addActor(leaderboardButton);
    }

    /**
     * Acts on the static buttons, so both loginButton and logoutButton must already be assigned
     * before this is called; it shows logout and hides login.
     */
    public static void changeCurrentStateToLoggedIn() {
        Gdx.app.log(TAG, "Changing State to Login");
        accountState = AccountState.LOGGED_IN;
        // Change to see the logout button and hide login button
        loginButton.setVisible(false);
        logoutButton.setVisible(true);
    }

    /**
     * Mirror of the logged-in switch with the same precondition on both static buttons.
     */
    public static void changeCurrentStateToLoggedOut() {
        Gdx.app.log(TAG, "Changing State to Logout");
        accountState = AccountState.LOGGED_OUT;
        // Change to see the login button and hide logout button
        loginButton.setVisible(true);
        logoutButton.setVisible(false);
    }
}

/*
 * Shows the game-over screen for a finished run: a game-over image, the score passed in drawn with
 * a FreeType-generated font, and a stage with restart and exit buttons. The constructor loads
 * every resource and sets the GL clear colour, and dispose releases them. Button listeners only
 * raise flags. Each update checks those flags before handing input to the stage, so a tap on
 * restart sets a new PlayState on the manager and a tap on exit pops from it.
 */
package com.gartenex.singh.switchball.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.gartenex.singh.switchball.MyGdxGame;
import com.gartenex.singh.switchball.units.Unit;

public class OverState extends State {

    // File Paths
    private static final String RESTART_BUTTON_DEFAULT_PATH = "buttons/button_restart.png";
    private static final String EXIT_BUTTON_DEFAULT_PATH = "buttons/pause_exit.png";
    private static final String GAME_OVER_IMG_PATH = "game_over.jpg";
    private static final String SCORE_FONT_PATH = "fonts/LCD_Solid.ttf";

    // Positions
    private static final float RESTART_BUTTON_WIDTH = Unit.convertToPercents_width(25);
    private static final float RESTART_BUTTON_HEIGHT = Unit.convertToPercents_height(25);
    private static final float RESTART_BUTTON_X = (MyGdxGame.SCREEN_WIDTH - RESTART_BUTTON_WIDTH) / 2;
    /**
     * Centres the restart button on both axes; for example, a 1080-high screen and a 270-high
     * button give Y = (1080 - 270) / 2 = 405.
     */
    private static final float RESTART_BUTTON_Y = (MyGdxGame.SCREEN_HEIGHT - RESTART_BUTTON_HEIGHT) / 2;

    private static final float EXIT_BUTTON_WIDTH = Unit.convertToPercents_width(25);
    private static final float EXIT_BUTTON_HEIGHT = Unit.convertToPercents_height(25);
    private static final float EXIT_BUTTON_X = (MyGdxGame.SCREEN_WIDTH - EXIT_BUTTON_WIDTH) / 2;
    /**
     * Exit sits directly below restart, its top edge on restart's bottom edge.
     */
    private static final float EXIT_BUTTON_Y = RESTART_BUTTON_Y - EXIT_BUTTON_HEIGHT;

    private static final float GAME_OVER_WIDTH = Unit.convertToPercents_width(60);
    private static final float GAME_OVER_HEIGHT = Unit.convertToPercents_height(35);
    private static final float GAME_OVER_OFFSET_X = Unit.convertToPercents_width(27);
    private static final float GAME_OVER_OFFSET_Y = Unit.convertToPercents_height(35);
    /**
     * The image's left edge is placed GAME_OVER_OFFSET_X to the left of the screen's centre line.
     */
    private static final float GAME_OVER_X = (MyGdxGame.SCREEN_WIDTH / 2) - GAME_OVER_OFFSET_X;
    /**
     * The offset and the height come from the same call with 35, so the image's top edge lands on
     * the screen's top edge.
     */
    private static final float GAME_OVER_Y = MyGdxGame.SCREEN_HEIGHT - GAME_OVER_OFFSET_Y;

    /**
     * Pixel size passed to the FreeType generator when the font is built.
     */
    private static final int SCORE_SIZE = Unit.scaleFont(150);
    private static final float SCORE_OFFSET_X = Unit.convertToPercents_width(15);
    private static final float SCORE_OFFSET_Y = Unit.convertToPercents_height(25);
    private static final float SCORE_X = (MyGdxGame.SCREEN_WIDTH / 2) - SCORE_OFFSET_X;
    /**
     * BitmapFont.draw takes y as the top of the text, so the score's top sits SCORE_OFFSET_Y above
     * the screen's vertical centre.
     */
    private static final float SCORE_Y = (MyGdxGame.SCREEN_HEIGHT / 2) + SCORE_OFFSET_Y;
    private static final Color SCORE_TEXT_COLOR = Color.BLACK;

    private Stage stage;
    private BitmapFont font;

    private ImageButton restartButton;
    private ImageButton exitButton;

    private Texture gameOver;
    private Texture restartButtonTexture;
    private Texture exitButtonTexture;

    private int score;
    /**
     * Set by the button listeners, then acted on and cleared during handleInput.
     */
    private boolean restartGame;
    private boolean exitGame;

    /**
     * The score is stored once here and only read by render.
     */
    OverState(GameStateManager stateManager, int score) {
        super(stateManager);
        this.score = score;
        stage = new Stage(new ScreenViewport());
        gameOver = new Texture(GAME_OVER_IMG_PATH);
        // Sets the GL clear colour to opaque white; this state never calls glClear itself, so the
        // colour takes effect at the next glClear that runs.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
        initializeFontBitmap();
        setUpRestartButton();
        setUpExitButton();
    }


    private void initializeFontBitmap() {
        // The generator is only needed while the font is built; the BitmapFont keeps its own glyph
        // textures, so the generator is disposed at once and the font later in dispose.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(SCORE_FONT_PATH));
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = SCORE_SIZE;
        font = generator.generateFont(fontParameter);
        font.setColor(SCORE_TEXT_COLOR);
        generator.dispose();
    }

    @Override
    protected void handleInput() {
        // Restart is checked before exit, and both before the stage takes input, so a tap recorded
        // during one frame is acted on at the start of the next update.
        checkRestartStatus();
        checkExitStatus();
        Gdx.input.setInputProcessor(stage);
    }

    private void checkRestartStatus() {
        if (restartGame) {
            stateManager.set(new PlayState(stateManager));
            // Cleared after the call so one tap leads to only one new PlayState.
            restartGame = false;
        }
    }

    private void checkExitStatus() {
        if (exitGame) {
            stateManager.pop();
            // Cleared after the call so one tap leads to only one pop.
            exitGame = false;
        }
    }

    @Override
    protected void update(float dt) {
        handleInput();
    }

    @Override
    protected void render(SpriteBatch batch) {
        // The image and score go through the shared batch, which must end before the stage draws
        // with its own batch.
        batch.begin();
        batch.draw(gameOver, GAME_OVER_X, GAME_OVER_Y, GAME_OVER_WIDTH, GAME_OVER_HEIGHT);
        // The text is rebuilt every frame; for a score of 42 it reads "Score 42".
        font.draw(batch, "Score " + score, SCORE_X, SCORE_Y);
        batch.end();
        stage.act();
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
        gameOver.dispose();
        font.dispose();
        restartButtonTexture.dispose();
        exitButtonTexture.dispose();
    }

    private void setUpRestartButton() {
        restartButtonTexture = new Texture(Gdx.files.internal(RESTART_BUTTON_DEFAULT_PATH));
        TextureRegionDrawable restartButtonDefault = new TextureRegionDrawable(new TextureRegion(restartButtonTexture));
        restartButton = new ImageButton(restartButtonDefault);
        restartButton.setPosition(RESTART_BUTTON_X, RESTART_BUTTON_Y);
        restartButton.setSize(RESTART_BUTTON_WIDTH, RESTART_BUTTON_HEIGHT);
        restartButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("Restart ", "Game");
                // Only the flag is set here, so the manager is never changed while the stage is
                // dispatching the event.
                restartGame = true;
                return true;
            }
        });
        stage.addActor(restartButton);
    }

    private void setUpExitButton() {
        exitButtonTexture = new Texture(Gdx.files.internal(EXIT_BUTTON_DEFAULT_PATH));
        TextureRegionDrawable exitButtonDefault = new TextureRegionDrawable(new TextureRegion(exitButtonTexture));
        exitButton = new ImageButton(exitButtonDefault);
        exitButton.setPosition(EXIT_BUTTON_X, EXIT_BUTTON_Y);
        exitButton.setSize(EXIT_BUTTON_WIDTH, EXIT_BUTTON_HEIGHT);
        exitButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("Exit ", "Game");
                exitGame = true;
                return true;
            }
        });
        stage.addActor(exitButton);
    }
}

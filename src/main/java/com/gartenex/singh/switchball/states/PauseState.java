/*
 * Shows the pause menu: three stacked buttons (resume, restart and exit) on a stage drawn over a
 * screen cleared to white. Each listener raises a flag, and handleInput checks the flags in the
 * order resume, restart, exit before giving input to the stage. Resume pops once, restart pops
 * twice and pushes a fresh PlayState, and exit clears the manager and pushes a new MenuState. The
 * constructor loads the three button textures, and dispose releases them along with the stage.
 */
package com.gartenex.singh.switchball.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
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

public class PauseState extends State {

    // File Paths
    private static final String RESUME_BUTTON_DEFAULT_PATH = "buttons/pause_resume.png";
    private static final String RESTART_BUTTON_DEFAULT_PATH = "buttons/button_restart.png";
    private static final String EXIT_BUTTON_DEFAULT_PATH = "buttons/pause_exit.png";

    // Positions
    private static final float RESUME_BUTTON_WIDTH = Unit.convertToPercents_width(25);
    private static final float RESUME_BUTTON_HEIGHT = Unit.convertToPercents_height(25);

    private static final float RESTART_BUTTON_WIDTH = Unit.convertToPercents_width(25);
    private static final float RESTART_BUTTON_HEIGHT = Unit.convertToPercents_height(25);

    private static final float EXIT_BUTTON_WIDTH = Unit.convertToPercents_width(25);
    private static final float EXIT_BUTTON_HEIGHT = Unit.convertToPercents_height(25);

    private static final float RESUME_BUTTON_X = (MyGdxGame.SCREEN_WIDTH - RESUME_BUTTON_WIDTH) / 2;
    /**
     * The buttons stack down from the top edge: with button height h on a screen of height H,
     * resume sits at H - h, restart at H - 2h and exit at H - 3h.
     */
    private static final float RESUME_BUTTON_Y = MyGdxGame.SCREEN_HEIGHT - RESUME_BUTTON_HEIGHT;

    /**
     * Uses the resume width, which comes from the same call as the restart width, so both buttons
     * share the same left edge.
     */
    private static final float RESTART_BUTTON_X = (MyGdxGame.SCREEN_WIDTH - RESUME_BUTTON_WIDTH) / 2;
    private static final float RESTART_BUTTON_Y = RESUME_BUTTON_Y - RESTART_BUTTON_HEIGHT;

    private static final float EXIT_BUTTON_X = (MyGdxGame.SCREEN_WIDTH - EXIT_BUTTON_WIDTH) / 2;
    private static final float EXIT_BUTTON_Y = RESTART_BUTTON_Y - EXIT_BUTTON_HEIGHT;

    private Stage stage;
    private ImageButton resumeButton;
    private ImageButton restartButton;
    private ImageButton exitButton;
    private Texture resumeButtonTexture;
    private Texture restartButtonTexture;
    private Texture exitButtonTexture;
    /**
     * Raised by the listeners, then acted on and cleared by the check methods that handleInput
     * calls.
     */
    private boolean resumeGame = false;
    private boolean exitGame = false;
    private boolean restartGame = false;

    PauseState(GameStateManager stateManager) {
        super(stateManager);
        stage = new Stage(new ScreenViewport());
        setUpResumeButton();
        setUpExitButton();
        setUpRestartButton();
        // Opaque white, used by the glClear at the start of every render.
        Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
    }

    @Override
    protected void handleInput() {
        // If more than one flag is set in the same frame, the checks run in this order: resume's
        // pop, then restart's two pops and push, then exit's clear.
        checkResumeState();
        checkRestartGame();
        checkExitState();
        // Claimed again on every update, so the pause stage receives input for as long as this
        // state is the one being updated.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    protected void update(float dt) {
        handleInput();
    }

    @Override
    protected void render(SpriteBatch batch) {
        // Clearing first wipes everything drawn before, so only the buttons show, on the white set
        // in the constructor.
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
        resumeButtonTexture.dispose();
        restartButtonTexture.dispose();
        exitButtonTexture.dispose();
    }

    private void setUpResumeButton() {
        resumeButtonTexture = new Texture(Gdx.files.internal(RESUME_BUTTON_DEFAULT_PATH));
        TextureRegionDrawable resumeButtonDefault = new TextureRegionDrawable(new TextureRegion(resumeButtonTexture));
        resumeButton = new ImageButton(resumeButtonDefault);
        resumeButton.setPosition(RESUME_BUTTON_X, RESUME_BUTTON_Y);
        resumeButton.setSize(RESUME_BUTTON_WIDTH, RESUME_BUTTON_HEIGHT);
        resumeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("Resume ", "Game");
                // Only the flag is set here; checkResumeState does the pop in the next update.
                resumeGame = true;
                return true;
            }
        });
        stage.addActor(resumeButton);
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
                restartGame = true;
                return true;
            }
        });
        stage.addActor(restartButton);
    }

    private void checkResumeState() {
        if (resumeGame) {
            // A single pop removes only this pause state and returns to the paused PlayState,
            // which the restart path below pops separately.
            stateManager.pop();
            resumeGame = false;
        }
    }

    private void checkExitState() {
        if (exitGame) {
            // clear runs before the push, so the new MenuState is added only after every earlier
            // state, including the paused game, has been dropped.
            stateManager.clear();
            stateManager.push(new MenuState(stateManager));
            exitGame = false;
        }
    }

    private void checkRestartGame() {
        if (restartGame) {
            // The first pop removes this pause state and the second the paused PlayState, which
            // frees the shared shapeRenderer before the fresh PlayState makes its own.
            stateManager.pop();
            stateManager.pop();
            stateManager.push(new PlayState(stateManager));
            // Reset so the next update does not repeat the two pops and the push.
            restartGame = false;
        }
    }
}

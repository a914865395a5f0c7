/*
 * Runs one round of the game: each frame update reads taps, then, once the first tap has started
 * play, checks collisions and moves the bars, colour balls and ball, and render draws background,
 * shapes, score and the pause button stage in that order. Each bar is paired by index with a
 * colour ball and takes its colour, and touching a colour ball recolours the player ball. The ball
 * scores by meeting the current scoring bar in its own colour; a different colour or leaving the
 * screen vertically replaces this state with OverState. The pause button only sets a flag that the
 * next handleInput turns into a pushed PauseState.
 */
package com.gartenex.singh.switchball.states;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.gartenex.singh.switchball.MyGdxGame;
import com.gartenex.singh.switchball.sprites.Ball;
import com.gartenex.singh.switchball.sprites.Bar;
import com.gartenex.singh.switchball.sprites.ColorBall;
import com.gartenex.singh.switchball.units.Unit;

public class PlayState extends State {

    private static final String BACKGROUND_PATH = "plain-white-background.jpg";
    /**
     * Bars are paired with colour balls by index in initializeGame and setUpBars, so this count
     * must not exceed NUMBER_OF_COLOR_BALLS.
     */
    public static final int NUMBER_OF_BARS = 4;
    public static final int NUMBER_OF_COLOR_BALLS = 4;
    private static final int NUMBER_OF_SUB_BARS = 3;


    private Ball ball;
    private Bar[] bars;
    private ColorBall[] colorBalls;
    private Texture background;
    private Stage stage;
    private BitmapFont font;
    private ImageButton pauseButton;
    private Texture pauseButtonTexture;
    private Texture pauseButtonPressedTexture;
    private Texture playButtonTexture;

    /**
     * Static but recomputed in each constructor from the current screen size.
     */
    private static float PAUSE_BUTTON_X;
    private static float PAUSE_BUTTON_Y;
    /**
     * Computed when the class loads, from Gdx.graphics, so graphics must be ready before PlayState
     * is first used.
     */
    public static final float DISTANCE_BETWEEN_COLOR_BALLS = Unit.convertToPercents_width(33f);
    public static final float DISTANCE_BETWEEN_BARS = Unit.convertToPercents_width(33f);

    private static final float PAUSE_BUTTON_WIDTH = Unit.convertToPercents_width(6f);
    private static final float PAUSE_BUTTON_HEIGHT = Unit.convertToPercents_width(6f);
    private static final float PAUSE_BUTTON_OFFSET = Unit.convertToPercents_height(1.5f);

    private static final String PAUSE_BUTTON_DEFAULT = "buttons/pause_button3.png";
    private static final String PAUSE_BUTTON_PRESSED = "buttons/pause_button3_down.png";
    private static final String PAUSE_BUTTON_CHECKED = PAUSE_BUTTON_DEFAULT;

    private static final String SCORE_FONT_PATH = "fonts/LCD_Solid.ttf";
    private static final Color SCORE_FONT_COLOR = Color.BLACK;
    /**
     * Example: on a 1080-pixel-wide screen this is 1080 * 75 / 1920, truncated to 42.
     */
    private static final int SCORE_FONT_SIZE = Unit.scaleFont(75);

    private static final float SCORE_BOARD_OFFSET_X = Unit.convertToPercents_width(6);
    private static final float SCORE_BOARD_OFFSET_Y = Unit.convertToPercents_height(3f);

    /**
     * Set by the pause button listener and cleared by checkPauseState right after it pushes
     * PauseState.
     */
    private boolean gamePause = false;
    private boolean gameStart = false;
    private int score;
    /**
     * Index of the only bar that can score next; updateScore cycles it 0, 1, 2, 3, 0.
     */
    private int scoringBar;
    /**
     * Public and static, replaced by each new PlayState and disposed in dispose.
     */
    public static ShapeRenderer shapeRenderer;

    PlayState (GameStateManager stateManager) {
        super(stateManager);
        PAUSE_BUTTON_X = PAUSE_BUTTON_OFFSET;
        // The int cast truncates the y position to a whole pixel.
        PAUSE_BUTTON_Y = (int) (MyGdxGame.SCREEN_TOPMOST - PAUSE_BUTTON_HEIGHT - PAUSE_BUTTON_OFFSET);

        stage = new Stage(new ScreenViewport());
        background = new Texture(BACKGROUND_PATH);
        shapeRenderer = new ShapeRenderer();
        ball = new Ball();
        bars = new Bar[NUMBER_OF_BARS];
        colorBalls = new ColorBall[NUMBER_OF_COLOR_BALLS];


        // The pause button must be set up here because dispose frees its three textures;
        // initializeGame relies on the bar and colour-ball arrays allocated just above.
        setUpPauseButton();
        initializeGame();
        setUpBitmapFont();
    }

    /**
     * Creates the colour balls first because each bar takes the colour of the colour ball with the
     * same index.
     */
    private void initializeGame() {
        score = 0;
        scoringBar = 0;

        ball.initializeBall();

        for (int number = 0; number < NUMBER_OF_COLOR_BALLS; number++) {
            colorBalls[number] = new ColorBall(number);
        }

        for (int barNumber = 0; barNumber < NUMBER_OF_BARS; barNumber++) {
            bars[barNumber] = new Bar(barNumber,
                                      NUMBER_OF_SUB_BARS,
                                      colorBalls[barNumber].getColor());
        }
    }

    /**
     * The generator is needed only to build the font and is disposed at once; the font itself
     * lives until dispose.
     */
    private void setUpBitmapFont() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(SCORE_FONT_PATH));
        FreeTypeFontGenerator.FreeTypeFontParameter param= new FreeTypeFontGenerator.FreeTypeFontParameter();

        param.size=SCORE_FONT_SIZE;
        font=generator.generateFont(param);
        font.setColor(SCORE_FONT_COLOR);
        font.getData().setScale(0.9f);

        generator.dispose();
    }

    @Override
    protected void handleInput() {

        // Set every frame so the stage receives touches and can fire the pause button's listener.
        Gdx.input.setInputProcessor(stage);


        // The first tap only starts the game and does not make the ball jump. The tap that
        // presses the pause button does neither.
        if (Gdx.input.justTouched() && !gamePause && gameStart) {
            ball.setUpJump();
        } else if (Gdx.input.justTouched() && !gamePause && !gameStart){
            gameStart = true;
        }
        // Runs after the tap checks, so a tap that paused the game has already been ignored for
        // jumping.
        checkPauseState();
    }

    /**
     * Push keeps this state underneath, so play resumes where it stopped once PauseState is
     * popped; clearing the flag stops a second push.
     */
    private void checkPauseState() {

        if (gamePause) {
            stateManager.push(new PauseState(stateManager));
            gamePause = false;
        }
    }

    @Override
    protected void update(float dt) {
        handleInput();

        // Before the first tap nothing moves and no collision is checked.
        if (gameStart) {
            // Collisions are tested against the positions drawn last frame, before anything is
            // moved.
            checkSubBarCollision();
            checkColorballCollision();

            setUpBars();
            setUpColorBalls();
            setUpBall();
        }
    }

    @Override
    public void render(SpriteBatch batch) {
        batch.begin();
        batch.draw(background, MyGdxGame.SCREEN_LEFTMOST, MyGdxGame.SCREEN_BOTTOMMOST, MyGdxGame.SCREEN_WIDTH, MyGdxGame.SCREEN_HEIGHT);
        batch.end();

        // The shapes are drawn over the background and under the score and the pause button.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        buildBars();
        buildColorBalls();
        buildBall();
        shapeRenderer.end();

        batch.begin();
        drawScoreBoard(batch);

        batch.end();

        stage.act();
        stage.draw();
    }

    /**
     * The two tests are exact complements on the ball's y, so each frame either moves the ball or
     * ends the game at or past the top or bottom edge.
     */
    private void setUpBall() {
        if (isBallOnScreen(ball)) {
            ball.move();
        } else if (isBallOffScreen(ball)) {
            gameOver();
        }
    }

    private void setUpColorBalls() {

        for (int i = 0; i < NUMBER_OF_COLOR_BALLS; i++) {
            colorBalls[i].setUp();
        }

    }

    private void setUpBars() {

        for (int i = 0; i < NUMBER_OF_BARS; i++) {
            bars[i].setUp(colorBalls[i]);
        }
    }

    private void buildBall() {
        ball.build();
    }

    private void buildColorBalls() {
        for (int i = 0; i < NUMBER_OF_COLOR_BALLS; i++) {
            colorBalls[i].build();
        }
    }

    private void buildBars () {

        for (int i = 0; i < NUMBER_OF_BARS; i++) {
            bars[i].build();
        }
    }

    /**
     * Moving scoringBar to the next bar stops the same bar from scoring again while the ball is
     * still touching it.
     */
    private void updateScore() {
        score++;

        if (scoringBar < NUMBER_OF_BARS - 1) {
            scoringBar++;
        } else {
            scoringBar = 0;
        }
    }

    private void drawScoreBoard(SpriteBatch batch) {
        font.draw(batch, "SCORE " + score,
                MyGdxGame.SCREEN_WIDTH / 2.0f - SCORE_BOARD_OFFSET_X,
                MyGdxGame.SCREEN_TOPMOST - SCORE_BOARD_OFFSET_Y);
    }

    /**
     * A null colour means the ball is not touching that bar. A matching colour scores only for the
     * scoring bar, and only once its x minus BAR_WIDTH is left of the threshold; example: screen
     * width 1080 and ball radius 30 give (1080 + 60) / 2 = 570. Any other colour ends the game.
     */
    private void checkSubBarCollision() {
        for (int i = 0; i < NUMBER_OF_BARS; i++) {
            Color collisionColor = bars[i].getCollisionColor(ball);

            if (collisionColor != null) {
                if (collisionColor.equals(ball.getColor())) {

                    if (scoringBar == i && bars[i].getBarX() - Bar.BAR_WIDTH < (MyGdxGame.SCREEN_WIDTH + 2f * Ball.BALL_RADIUS) / 2f) {
                        Gdx.app.log("Bar at ", String.valueOf(bars[i].getBarX() - Bar.BAR_WIDTH));
                        Gdx.app.log("Center at:  ", String.valueOf((MyGdxGame.SCREEN_WIDTH + 2f * Ball.BALL_RADIUS) / 2f));
                        updateScore();
                    }
                } else {
                    gameOver();
                }
            }
        }
    }

    /**
     * If the ball overlaps more than one colour ball, the highest index is applied last and wins.
     */
    private void checkColorballCollision() {
        for (int i = 0; i < NUMBER_OF_COLOR_BALLS; i++) {
            if (ballCollide(colorBalls[i])) {
                ball.setColor(colorBalls[i].getColor());
            }
        }
    }

    private boolean isBallOnScreen (Ball ball) {
        float y = ball.getBallY();
        return (y > MyGdxGame.SCREEN_BOTTOMMOST && y < MyGdxGame.SCREEN_TOPMOST);
    }

    private boolean isBallOffScreen(Ball ball) {
        float y = ball.getBallY();
        return (y <= MyGdxGame.SCREEN_BOTTOMMOST || y >= MyGdxGame.SCREEN_TOPMOST);
    }

    private boolean ballCollide(ColorBall colorBall) {
        return (Intersector.overlaps(ball.getCircle(), colorBall.getCircle()));
    }

    /**
     * Frees every texture loaded in setUpPauseButton as well as the font and the static shape
     * renderer.
     */
    @Override
    public void dispose() {
        stage.dispose();
        shapeRenderer.dispose();
        background.dispose();
        font.dispose();
        pauseButtonTexture.dispose();
        pauseButtonPressedTexture.dispose();
        playButtonTexture.dispose();
    }

    /**
     * Set replaces this state instead of stacking on it, handing the final score to OverState.
     */
    private void gameOver() {
        stateManager.set(new OverState(stateManager, score));
    }

    private void setUpPauseButton() {

        pauseButtonTexture = new Texture(Gdx.files.internal(PAUSE_BUTTON_DEFAULT));
        pauseButtonPressedTexture = new Texture(Gdx.files.internal(PAUSE_BUTTON_PRESSED));
        playButtonTexture = new Texture(Gdx.files.internal(PAUSE_BUTTON_CHECKED));
        TextureRegionDrawable pauseButtonDrawable = new TextureRegionDrawable(new TextureRegion(pauseButtonTexture));
        TextureRegionDrawable pauseButtonPressedDrawable = new TextureRegionDrawable(new TextureRegion(pauseButtonPressedTexture));
        TextureRegionDrawable playButtonDrawable = new TextureRegionDrawable(new TextureRegion(playButtonTexture));

        // The three drawables are used for the button's up, down and checked looks.
        pauseButton = new ImageButton(pauseButtonDrawable, pauseButtonPressedDrawable, playButtonDrawable);
        pauseButton.setPosition(PAUSE_BUTTON_X, PAUSE_BUTTON_Y);
        pauseButton.setSize(PAUSE_BUTTON_WIDTH, PAUSE_BUTTON_HEIGHT);

        pauseButton.addListener(new InputListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("Pause ", "Game");
                gamePause = true;
                return true;
            }
        });

        stage.addActor(pauseButton);
    }
}

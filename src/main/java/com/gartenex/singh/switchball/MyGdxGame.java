/*
 * Runs the game loop. create records the screen size in static fields that sprites read, builds
 * the state manager and starts it on the menu state. Each render frame clears the screen, then
 * updates and draws the current state through one shared SpriteBatch. The login service given to
 * the constructor is kept in a static field, so it can be reached without an instance.
 */
package com.gartenex.singh.switchball;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gartenex.singh.switchball.sprites.Bar;
import com.gartenex.singh.switchball.states.GameStateManager;
import com.gartenex.singh.switchball.states.MenuState;
import com.gartenex.singh.switchball.units.Unit;

public class MyGdxGame extends ApplicationAdapter {

    public static float GAME_VELOCITY;

    public static float SCREEN_WIDTH, SCREEN_HEIGHT;
    public static float SCREEN_BOTTOMMOST = 0, SCREEN_TOPMOST, SCREEN_LEFTMOST = 0, SCREEN_RIGHTMOST;

    public static App42Login app42Login;

    private SpriteBatch batch;

    private GameStateManager stateManager;


    public MyGdxGame(App42Login app42Login) {
        MyGdxGame.app42Login = app42Login;
    }

    @Override
    public void create() {

        GAME_VELOCITY = Unit.convertToPercents_width(0.22f);
        SCREEN_WIDTH = Gdx.graphics.getWidth();
        // Bars are as tall as the screen. This must run before any Bar is built, because Bar
        // divides BAR_HEIGHT among its sub-bars.
        Bar.BAR_HEIGHT = SCREEN_HEIGHT = Gdx.graphics.getHeight();
        SCREEN_TOPMOST = SCREEN_HEIGHT;
        SCREEN_RIGHTMOST = SCREEN_WIDTH;

        stateManager = new GameStateManager();
        batch = new SpriteBatch();

        stateManager.push(new MenuState(stateManager));

    }

    @Override
    public void render() {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stateManager.update(Gdx.graphics.getDeltaTime());
        stateManager.render(batch);

    }

    @Override
    public void dispose() {
        batch.dispose();
    }

}

/*
 * Base for each game screen: keeps the GameStateManager that subclasses use to push or set states,
 * and declares the per-frame input, update, render and dispose steps.
 */
package com.gartenex.singh.switchball.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class State {

    protected GameStateManager stateManager;

    protected State(GameStateManager stateManager) {
        this.stateManager = stateManager;
    }

    protected abstract void handleInput();
    protected abstract void update(float dt);
    protected abstract void render(SpriteBatch spriteBatch);
    public abstract void dispose();
}

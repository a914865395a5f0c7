package com.gartenex.singh.switchball.states;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

/**
 * A stack of game states: the one on top is updated and drawn, and a state taken off the stack is
 * disposed.
 */
public class GameStateManager {

    private Stack<State> states = new Stack<>();

    public void push(State state) {
        states.push(state);
    }

    public void pop() {
        // An empty stack throws EmptyStackException; set needs a state already on it.
        states.pop().dispose();
    }

    public void set(State state) {
        pop();
        push(state);
    }

    public void clear() {
        while (!states.isEmpty()) {
            pop();
        }
    }

    public void update(float dt) {
        // Also throws when empty; after clear, push a state before the next frame.
        states.peek().update(dt);
    }

    public void render(SpriteBatch batch) {
        states.peek().render(batch);
    }
}

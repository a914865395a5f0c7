/*
 * Models the player ball, fixed at the horizontal centre and moving only vertically. build copies
 * its position into the Circle that collision checks use and draws it with PlayState's shared
 * shape renderer, so checks see the position from the last build.
 */
package com.gartenex.singh.switchball.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.gartenex.singh.switchball.MyGdxGame;
import com.gartenex.singh.switchball.states.PlayState;
import com.gartenex.singh.switchball.units.Unit;

public class Ball {

    private static final float GRAVITY = Unit.convertToPercents_height(0.05f);
    private static final float UPWARD_FORCE = -Unit.convertToPercents_height(1);

    private static final Color DEFAULT_COLOR = Color.BLACK;
    public static final float BALL_RADIUS = Unit.convertToPercents_height(2.5f);

    private float ballY, ballVelocity;

    private Circle ball = new Circle();
    private Color color;

    public Ball() {
        initializeBall();
    }

    public Circle getCircle() {
        return ball;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getBallY() {
        return ballY;
    }

    public void setUpJump() {
        ballVelocity = UPWARD_FORCE;
    }

    /**
     * One step runs per call and is not scaled by frame time. Velocity gains GRAVITY and is
     * subtracted from ballY, so after setUpJump the negative velocity raises ballY until GRAVITY
     * has cancelled it; then the ball falls ever faster.
     */
    public void move() {
        ballVelocity += GRAVITY;
        ballY -= ballVelocity;
    }

    public void initializeBall() {
        ballY = MyGdxGame.SCREEN_HEIGHT/2;
        color = DEFAULT_COLOR;
        ballVelocity = 0;
    }

    public void build() {
        ball.set(MyGdxGame.SCREEN_WIDTH/2, ballY, BALL_RADIUS);
            PlayState.shapeRenderer.setColor(color);
            PlayState.shapeRenderer.circle(ball.x, ball.y, BALL_RADIUS);
    }

}

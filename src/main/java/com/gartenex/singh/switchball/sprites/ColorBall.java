/*
 * Models a small coloured ball at mid-height that scrolls left with the bars. Like Bar, it is
 * moved back to the right once it has left the screen, taking a new colour from
 * RandomColor.usingGoldenRatio each time. Its current colour is what Bar.setUp gives the passable
 * sub-bar when a bar wraps.
 */
package com.gartenex.singh.switchball.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.gartenex.singh.switchball.MyGdxGame;
import com.gartenex.singh.switchball.RandomColor;
import com.gartenex.singh.switchball.states.PlayState;
import com.gartenex.singh.switchball.units.Unit;

public class ColorBall {

    private static final float COLOR_BALL_RADIUS = Unit.convertToPercents_height(1.5f);

    private Circle colorBall = new Circle();

    private float colorBallX;
    private Color color;

    public ColorBall(int colorBallNumber) {

        // Each ball sits half a colour-ball spacing left of its numbered slot. With width 1000,
        // BAR_WIDTH 25 and spacing 400, ball 0 starts at 775 and ball 1 at 1175.
        colorBallX = MyGdxGame.SCREEN_WIDTH - Bar.BAR_WIDTH + PlayState.DISTANCE_BETWEEN_COLOR_BALLS * colorBallNumber -
                PlayState.DISTANCE_BETWEEN_COLOR_BALLS/2.0f;
        color = RandomColor.usingGoldenRatio();

    }

    public Circle getCircle() {
        return colorBall;
    }

    public Color getColor() {
        return color;
    }

    public void setUp() {
        if(isColorBallOffScreen()) {
            // Same recycling as Bar, one slot per colour ball; a new colour is picked on each wrap.
            colorBallX += PlayState.NUMBER_OF_COLOR_BALLS * PlayState.DISTANCE_BETWEEN_COLOR_BALLS;
            color = RandomColor.usingGoldenRatio();
        } else {
            colorBallX -= MyGdxGame.GAME_VELOCITY;
        }
    }

    public void build() {
        colorBall.set(colorBallX, MyGdxGame.SCREEN_HEIGHT/2, COLOR_BALL_RADIUS);
        PlayState.shapeRenderer.setColor(color);
        PlayState.shapeRenderer.circle(colorBall.x, colorBall.y, colorBall.radius);
    }

    private boolean isColorBallOffScreen() {
        // True once the whole circle is left of x = 0.
        if(colorBallX < -COLOR_BALL_RADIUS)
            return true;
        return false;
    }

}

/*
 * Models one vertical bar of the scrolling course, split into equal sub-bars stacked from the
 * bottom. One randomly chosen sub-bar carries the colour passed in, and the rest take colours from
 * RandomColor.usingGoldenRatio. setUp moves the bar left by GAME_VELOCITY each call and recycles
 * it to the right once it is off screen, recolouring it from a ColorBall. build positions and
 * draws the sub-bars, and getCollisionColor reports which sub-bar the ball touches.
 */
package com.gartenex.singh.switchball.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Intersector;
import com.gartenex.singh.switchball.MyGdxGame;
import com.gartenex.singh.switchball.states.PlayState;
import com.gartenex.singh.switchball.units.Unit;

import java.util.Random;

public class Bar {

    public static float BAR_WIDTH = Unit.convertToPercents_width(2.5f);
    public static float BAR_HEIGHT;

    private float barX;
    private int numberOfSubBars;
    private SubBar[] subBars;

    public Bar(int barNumber, int numberOfSubBars, Color ballPassColor) {

        // Bar 0 starts flush with the right edge, and each later bar sits one
        // DISTANCE_BETWEEN_BARS further right. For example, with width 1000, BAR_WIDTH 25 and
        // spacing 400, bar 2 starts at 1775.
        barX = MyGdxGame.SCREEN_WIDTH - BAR_WIDTH + PlayState.DISTANCE_BETWEEN_BARS * barNumber;

       // To keep track of the number of sub-bars in a bar
        this.numberOfSubBars = numberOfSubBars;
        this.subBars = new SubBar[numberOfSubBars];

        // BAR_HEIGHT must already be set. With 800 and 4 sub-bars, each is 200 tall, with bottoms
        // at 0, 200, 400 and 600.
        float subBarHeight = BAR_HEIGHT/numberOfSubBars;
        int subBarPassNumber = generateSubBarPassNumber(numberOfSubBars);
        Gdx.app.log("PASS SUB-BAR NUMBER = ", String.valueOf(subBarPassNumber));

        for(int i = 0; i < numberOfSubBars; i++) {
            if(i == subBarPassNumber)
                subBars[i] = new SubBar(i * subBarHeight, subBarHeight, ballPassColor);
            else
                subBars[i] = new SubBar(i * subBarHeight, subBarHeight);
        }

    }

    public float getBarX() {
        return barX;
    }

    private static int generateSubBarPassNumber(int numberOfSubBars) {
        // Random.nextInt throws IllegalArgumentException unless numberOfSubBars is positive.
        return new Random().nextInt(numberOfSubBars);
    }

    /**
     * Once a bar is fully past the left edge it jumps one spacing per bar to the right, behind the
     * last of the bars cycling.
     */
    public void setUp(ColorBall colorBall) {
        if(isBarOffScreen()) {
            barX += PlayState.NUMBER_OF_BARS * PlayState.DISTANCE_BETWEEN_BARS;
            refreshColor(colorBall.getColor());
        } else {
            barX -= MyGdxGame.GAME_VELOCITY;
        }
    }

    public void build() {
        for(int i = 0; i < numberOfSubBars; i++) {
            subBars[i].build(barX);
        }
    }

    public Color getCollisionColor(Ball ball) {
        for(int i = 0; i < numberOfSubBars; i++) {
            // Sub-bars are tested bottom to top and the first overlap wins. The rectangles are
            // those set by the last build, and null means no sub-bar is touched.
            if(Intersector.overlaps(ball.getCircle(), subBars[i].getSubBar())) {
                return subBars[i].getSubBarColor();
            }
        }
        return null;
    }

    private void refreshColor(Color refreshColor) {

            int subBarPassNumber = generateSubBarPassNumber(numberOfSubBars);
            Gdx.app.log("PASS SUB-BAR NUMBER = ", String.valueOf(subBarPassNumber));

            for(int i = 0; i < numberOfSubBars; i++) {
                if(i == subBarPassNumber)
                    subBars[i].refreshColor(refreshColor);
                else
                    subBars[i].refreshColor();
            }
    }

    private boolean isBarOffScreen() {
        if (barX < -BAR_WIDTH)
            return true;
        return false;
    }

}

/*
 * Turns percentages of the current screen width or height into pixels, and scales a font size in
 * proportion to SCREEN_WIDTH against a 1920-pixel-wide reference, truncating to an int.
 */
package com.gartenex.singh.switchball.units;

import com.badlogic.gdx.Gdx;
import com.gartenex.singh.switchball.MyGdxGame;

public class Unit {

    private static final int SCALE_1_SCREEN_WIDTH = 1920;

    public static float convertToPercents_width(float percent) {
        return (Gdx.graphics.getWidth() * percent / 100.0f);
    }

    public static float convertToPercents_height(float percent) {
        return (Gdx.graphics.getHeight() * percent / 100.0f);
    }

    public static int scaleFont(int fontSize) {

        return (int) (MyGdxGame.SCREEN_WIDTH * fontSize / SCALE_1_SCREEN_WIDTH);
    }
}

package com.gartenex.singh.switchball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

public class RandomColor {

    private static final float GOLDEN_RATIO_CONJUGATE = 0.618033988749895f;

    private static float hue = MathUtils.random();

    /**
     * Each call steps the hue by the golden ratio, so colours drawn one after another stay far
     * apart on the colour wheel.
     */
    public static Color usingGoldenRatio() {
        // Starting at 0.5, the hues run 0.118, 0.736, 0.354; the modulo keeps them below 1.
        hue = (hue + GOLDEN_RATIO_CONJUGATE) % 1f;
        return new Color(Color.WHITE).fromHsv(hue * 360f, 0.75f, 0.9f);
    }
}

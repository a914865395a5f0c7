/*
 * Holds one segment of a Bar: its fixed bottom and height, and a colour that is either given or
 * taken from RandomColor.usingGoldenRatio, and that refreshColor can replace. The Rectangle used
 * for overlap tests gets a position only in build, from the x the owning Bar passes in, so it has
 * zero size until the first build.
 */
package com.gartenex.singh.switchball.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.gartenex.singh.switchball.RandomColor;
import com.gartenex.singh.switchball.states.PlayState;

class SubBar {

    private Rectangle subBar = new Rectangle();
    private Color subBarColor;
    private float subBarBottomY, subBarHeight;

    SubBar(float bottomY, float subBarHeight) {
        subBarColor = RandomColor.usingGoldenRatio();
        subBarBottomY = bottomY;
        this.subBarHeight = subBarHeight;
    }

    SubBar(float bottomY, float subBarHeight, Color subBarColor) {
        this.subBarColor = subBarColor;
        subBarBottomY = bottomY;
        this.subBarHeight = subBarHeight;
    }

    Rectangle getSubBar() {
        return subBar;
    }

    Color getSubBarColor() {
        return subBarColor;
    }

    void build(float x) {
        subBar.set(x, subBarBottomY, Bar.BAR_WIDTH, subBarHeight);
        PlayState.shapeRenderer.setColor(subBarColor);
        PlayState.shapeRenderer.rect(subBar.x, subBar.y, subBar.width, subBar.height);
    }

    void refreshColor() {
        subBarColor = RandomColor.usingGoldenRatio();
    }

    void refreshColor(Color refreshColor) {
        subBarColor = refreshColor;
    }

}

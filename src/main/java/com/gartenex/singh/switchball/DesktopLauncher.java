package com.gartenex.singh.switchball;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Runs the game in a desktop window in place of the phone. There is no sign-in on the desktop.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Switch Ball");
        // The screen tests expect exactly 960 by 540 as the game's screen size.
        config.setWindowedMode(960, 540);
        // The game moves one step per frame.
        config.setForegroundFPS(60);
        // No login service is passed on the desktop.
        new Lwjgl3Application(new MyGdxGame(null), config);
    }
}

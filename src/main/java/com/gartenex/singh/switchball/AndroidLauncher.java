/*
 * Android entry activity that starts the game with an App42LoginService built from this activity
 * and one callback manager; results of activities it starts go to that same manager, which hands
 * each to the callback registered for its request code.
 */
package com.gartenex.singh.switchball;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.CallbackManager;
import com.gartenex.singh.switchball.app42_services.App42LoginService;

public class AndroidLauncher extends AndroidApplication {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initialize, since the login service receives it there.
        callbackManager = CallbackManager.Factory.create();
        initialize(new MyGdxGame(new App42LoginService(this, callbackManager)), new AndroidApplicationConfiguration());
    }

    /**
     * The sign-in screen answers here; its result goes on to the login callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}

package com.gartenex.singh.switchball;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GL check under Robolectric, which has no EGL: AndroidGraphics is told
 * that OpenGL ES 2.0 is there, and the rest of libGDX's start runs for real.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // Unlike libGDX, no EGL config is queried.
        return true;
    }
}

/*
 * Keeps one FacebookAccessToken in memory and copies it to and from a libGDX Preferences store
 * named by App42Login.PREFERENCES_FILE, under three keys. loadAccessToken writes the stored values
 * into the held token object, saveAccessToken writes the held token out, and deleteTokenData
 * removes the keys. Each call fetches the Preferences again rather than reusing the field.
 */
package com.gartenex.singh.switchball.facebook_services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.gartenex.singh.switchball.App42Login;

public class FacebookAccessTokenServices {

    private static final String TAG = "FacebookAccessTokenServ";

    private FacebookAccessToken accessToken;

    public static final String ACCESS_TOKEN = "ACCESS_TOKEN", USER_ID = "USER_ID", EXPIRES_AT = "EXPIRES_AT";

    private Preferences preferences;

    public FacebookAccessTokenServices() {
        accessToken = new FacebookAccessToken();
    }

    public FacebookAccessTokenServices(FacebookAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public FacebookAccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(FacebookAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Fills the existing token object in place, so a reference taken earlier from getAccessToken
     * sees the loaded values. Missing keys give null strings and an expiry of 0, which the check
     * below reports as not loaded; nothing is returned to the caller.
     */
    public void loadAccessToken() {

        preferences = Gdx.app.getPreferences(App42Login.PREFERENCES_FILE);
        accessToken.setToken(preferences.getString(ACCESS_TOKEN, null));
        accessToken.setUserID(preferences.getString(USER_ID, null));
        accessToken.setExpiresAt(preferences.getLong(EXPIRES_AT, 0));

        if(accessToken.getToken() != null && accessToken.getExpiresAt() > 0 && accessToken.getUserID() != null) {
            Gdx.app.log(TAG, "Loaded Access tokem.");
        } else {
            Gdx.app.error(TAG, "Could not load existing accessToken.");
        }

    }

    public void saveAccessToken() {

        preferences = Gdx.app.getPreferences(App42Login.PREFERENCES_FILE);

        Gdx.app.log(TAG, "Storing new accessToken.");

        preferences.putString(ACCESS_TOKEN, accessToken.getToken());
        preferences.putString(USER_ID, accessToken.getUserID());
        preferences.putLong(EXPIRES_AT, accessToken.getExpiresAt());
        // flush is what persists the puts; without it the values stay only in memory.
        preferences.flush();

    }

    /**
     * Only the stored keys are removed; the in-memory token keeps its values.
     */
    public final void deleteTokenData() {
        preferences = Gdx.app.getPreferences(App42Login.PREFERENCES_FILE);

        preferences.remove(ACCESS_TOKEN);
        preferences.remove(USER_ID);
        preferences.remove(EXPIRES_AT);

        preferences.flush();
    }

}

/*
 * Drives login through the Facebook SDK's LoginManager, asking for the email, public_profile and
 * user_friends read permissions. setupLogin registers a callback on the given CallbackManager, and
 * login starts the SDK flow from the launcher activity. The outcome arrives later in that
 * callback: on success it stores the new token through FacebookAccessTokenServices, and on cancel
 * it reloads the saved one. setupLogin must run before login for the result to be handled.
 */
package com.gartenex.singh.switchball.facebook_services;

import com.badlogic.gdx.Gdx;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gartenex.singh.switchball.AndroidLauncher;

import java.util.ArrayList;

public class FacebookLoginService implements FacebookLogin {

    private static final String TAG = "FacebookLoginService";
    private static final String READ_PERMISSION_1 = "email";
    private static final String READ_PERMISSION_2 = "public_profile";
    private static final String READ_PERMISSION_3 = "user_friends";

    private ArrayList<String> permissionsRead;

    private AndroidLauncher androidLauncher;
    private CallbackManager callbackManager;

    private FacebookAccessTokenServices accessTokenServices;

    public FacebookLoginService(AndroidLauncher androidLauncher, CallbackManager callbackManager) {

        permissionsRead = new ArrayList<>();

        this.androidLauncher = androidLauncher;
        this.callbackManager = callbackManager;

        accessTokenServices = new FacebookAccessTokenServices();

        permissionsRead.add(READ_PERMISSION_1);
        permissionsRead.add(READ_PERMISSION_2);
        permissionsRead.add(READ_PERMISSION_3);

    }

    @Override
    public void setupLogin() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Gdx.app.log(TAG, "LOGIN SUCCESSFUL");
                Gdx.app.log(TAG, "ACCESS TOKEN RECEIVED");

                // Expiry is taken as milliseconds since the epoch from the SDK's Date. The
                // constructor arguments go in the order token, expiry, user id.
                FacebookAccessToken accessToken = new FacebookAccessToken(loginResult.getAccessToken().getToken(),
                        loginResult.getAccessToken().getExpires().getTime(), loginResult.getAccessToken().getUserId());

                accessTokenServices.setAccessToken(accessToken);
                accessTokenServices.saveAccessToken();

            }

            @Override
            public void onCancel() {
                Gdx.app.log(TAG, "LOGIN CANCELED");
                // A cancelled login falls back to whatever token was saved earlier, filling the
                // held token from preferences.
                accessTokenServices.loadAccessToken();
            }

            @Override
            public void onError(FacebookException exception) {
                // Errors are only logged; the held token is left unchanged.
                Gdx.app.error(TAG, "LOGIN Exception: " + exception.getMessage());
            }
        });
    }

    @Override
    public void login() {
        LoginManager.getInstance().logInWithReadPermissions(androidLauncher, permissionsRead);
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

}

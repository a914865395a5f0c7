/*
 * Implements App42Login by passing login and logout straight to a FacebookLoginService. The
 * constructor creates that service and sets it up at once, so its result callback is registered
 * before any login call.
 */
package com.gartenex.singh.switchball.app42_services;

import com.facebook.CallbackManager;
import com.gartenex.singh.switchball.AndroidLauncher;
import com.gartenex.singh.switchball.App42Login;
import com.gartenex.singh.switchball.facebook_services.FacebookAccessToken;
import com.gartenex.singh.switchball.facebook_services.FacebookLoginService;

public class App42LoginService implements App42Login {

    private FacebookAccessToken accessToken;
    private FacebookLoginService facebookLoginService;


    /**
     * The CallbackManager must be the one that receives the activity's login results, or the
     * registered callback never fires.
     */
    public App42LoginService(AndroidLauncher androidLauncher, CallbackManager callbackManager) {

        facebookLoginService = new FacebookLoginService(androidLauncher, callbackManager);
        facebookLoginService.setupLogin();

    }


    @Override
    public void login() {

            facebookLoginService.login();

    }

    @Override
    public void logout() {
        facebookLoginService.logout();
    }

}

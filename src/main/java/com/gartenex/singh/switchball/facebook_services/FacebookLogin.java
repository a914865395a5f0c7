package com.gartenex.singh.switchball.facebook_services;

/**
 * setupLogin() must run before login() so the result has a listener.
 */
public interface FacebookLogin {
    void setupLogin();
    void login();
    void logout();
}

/*
 * Declares login and logout, plus the preferences file name used for token storage.
 */
package com.gartenex.singh.switchball;

public interface App42Login {

    String PREFERENCES_FILE = "switch-ball-app-data.txt";
    void login();
    void logout();

}

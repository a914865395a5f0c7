/*
 * Before each test, setup runs the launcher's onCreate, so Gdx.app is the launcher itself and the
 * game holds its login service. Stored tokens are read back through libGDX Preferences from
 * App42Login.PREFERENCES_FILE, the file where the token store keeps its three keys.
 */
package com.gartenex.singh.switchball;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.gartenex.singh.switchball.app42_services.App42LoginService;
import com.gartenex.singh.switchball.facebook_services.FacebookAccessToken;
import com.gartenex.singh.switchball.facebook_services.FacebookAccessTokenServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the manifest's launcher activity under Robolectric and signs in through MyGdxGame.app42Login,
 * with results delivered to the launcher as the sign-in screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private AndroidLauncher launcher;

    @Before
    public void startLauncher() {
        // Resolving the manifest's MAIN/LAUNCHER entry for this package checks that
        // AndroidLauncher is the activity opened first.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcherActivity = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(AndroidLauncher.class.getName(), launcherActivity.activityInfo.name);
        // setup() takes the activity through create and resume, so the game is initialized before
        // each test.
        launcher = Robolectric.buildActivity(AndroidLauncher.class, main).setup().get();
    }

    private Preferences preferences() {
        return Gdx.app.getPreferences(App42Login.PREFERENCES_FILE);
    }

    private Intent signIn(int resultCode, Intent result) {
        MyGdxGame.app42Login.login();
        // Login must start an activity for a result; if it starts none, this is null and the next
        // line fails.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // Robolectric matches the intent to its request code and calls the launcher's
        // onActivityResult, which forwards the result to the callback manager.
        shadowOf(launcher).receiveResult(request.intent, resultCode, result);
        return request.intent;
    }

    /**
     * These are the extras the stub LoginManager reads; the expiry is in epoch milliseconds.
     */
    private static Intent token(String token, String userId, long expiresAt) {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, token).putExtra(LoginManager.EXTRA_USER_ID, userId)
                .putExtra(LoginManager.EXTRA_EXPIRES, expiresAt);
    }

    @Test
    public void launcherStartsTheGameWithItsSignInServiceAndAssets() {
        assertSame(launcher, Gdx.app);
        assertTrue(Gdx.app.getApplicationListener() instanceof MyGdxGame);
        // The game's static login service is the Android one built in onCreate.
        assertTrue(MyGdxGame.app42Login instanceof App42LoginService);
        assertTrue(Gdx.files.internal("buttons/menu_play.png").exists());
        assertTrue(Gdx.files.internal("fonts/LCD_Solid.ttf").length() > 0);
    }

    @Test
    public void signInAsksForThePermissionsAndStoresTheReturnedToken() {
        // RESULT_OK with a token reaches onSuccess, and all three values end up stored.
        Intent request = signIn(Activity.RESULT_OK, token("token-1", "user-1", 1_900_000_000_000L));

        // Permissions arrive in this order as the request's extra.
        assertEquals(Arrays.asList("email", "public_profile", "user_friends"),
                request.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals("token-1", preferences().getString(FacebookAccessTokenServices.ACCESS_TOKEN));
        assertEquals("user-1", preferences().getString(FacebookAccessTokenServices.USER_ID));
        assertEquals(1_900_000_000_000L, preferences().getLong(FacebookAccessTokenServices.EXPIRES_AT));
    }

    @Test
    public void cancelledSignInReloadsTheStoredTokenAndFailedOneStoresNothing() {
        // OK with no token extra is treated as an error: nothing is stored and the login service
        // logs an exception.
        signIn(Activity.RESULT_OK, new Intent());
        assertFalse(preferences().contains(FacebookAccessTokenServices.ACCESS_TOKEN));
        assertTrue(ShadowLog.getLogsForTag("FacebookLoginService").stream().anyMatch(log -> log.msg.startsWith("LOGIN Exception")));

        signIn(Activity.RESULT_OK, token("token-2", "user-2", 1_900_000_000_000L));
        // Clearing the log makes the first entry under that tag the one written during the
        // cancelled sign-in.
        ShadowLog.clear();
        // A cancel reloads the token saved by the previous sign-in instead of removing it.
        signIn(Activity.RESULT_CANCELED, null);
        assertEquals("Loaded Access tokem.", ShadowLog.getLogsForTag("FacebookAccessTokenServ").get(0).msg);
        assertEquals("token-2", preferences().getString(FacebookAccessTokenServices.ACCESS_TOKEN));
    }

    @Test
    public void logoutSignsOut() {
        signIn(Activity.RESULT_OK, token("token-3", "user-3", 1_900_000_000_000L));
        assertEquals("user-3", AccessToken.getCurrentAccessToken().getUserId());

        MyGdxGame.app42Login.logout();
        // Logout clears the current token that the successful sign-in set.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void tokenStoreLoadsSavedTokensAndMissingKeysCountAsNotLoaded() {
        new FacebookAccessTokenServices(new FacebookAccessToken("token-4", 1_900_000_000_000L, "user-4")).saveAccessToken();
        // A fresh store with no token loads all three values back, the long expiry included.
        FacebookAccessTokenServices loaded = new FacebookAccessTokenServices();
        loaded.loadAccessToken();
        assertEquals("token-4", loaded.getAccessToken().getToken());
        assertEquals("user-4", loaded.getAccessToken().getUserID());
        assertEquals(1_900_000_000_000L, loaded.getAccessToken().getExpiresAt());

        Preferences preferences = preferences();
        // Removing just the user ID is enough for the load to report failure.
        preferences.remove(FacebookAccessTokenServices.USER_ID);
        preferences.flush();
        ShadowLog.clear();
        new FacebookAccessTokenServices().loadAccessToken();
        assertEquals("Could not load existing accessToken.", ShadowLog.getLogsForTag("FacebookAccessTokenServ").get(0).msg);
    }

    @Test
    public void deletingTheTokenKeepsOtherKeys() {
        new FacebookAccessTokenServices(new FacebookAccessToken("token-5", 1_900_000_000_000L, "user-5")).saveAccessToken();
        preferences().putInteger("HIGH_SCORE", 12).flush();

        new FacebookAccessTokenServices().deleteTokenData();

        // Only HIGH_SCORE is left: the delete removes the three token keys, not the whole file.
        assertEquals(1, preferences().get().size());
        assertEquals(12, preferences().getInteger("HIGH_SCORE"));
    }
}

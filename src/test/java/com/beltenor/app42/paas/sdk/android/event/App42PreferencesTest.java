/*
 * Robolectric tests of the App42Preferences singleton. Each test rebuilds the singleton through
 * reflection so that it binds to whatever App42API.appContext holds at that moment. The tests then
 * check how stored values read back, how keys are matched, and what an instance built without a
 * context returns.
 */
package com.beltenor.app42.paas.sdk.android.event;

import com.beltenor.app42.paas.sdk.android.App42API;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class App42PreferencesTest {

    private App42Preferences preferences;

    /** The caller sets the context before the singleton is first made; each test starts a new one. */
    private App42Preferences create(boolean withContext) throws Exception {
        App42API.appContext = withContext ? RuntimeEnvironment.getApplication() : null;
        // Clearing the private static mInstance makes instance() build a new object; otherwise
        // every test would share the first one and its context.
        Field instance = App42Preferences.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return App42Preferences.instance();
    }

    @Before
    public void createWithContext() throws Exception {
        preferences = create(true);
    }

    @Test
    public void trackedEventsAreStoredUnderCaseBlindKeys() {
        preferences.saveLastEventTime("Level", "100", "End");
        // Saved as "Level" but found as "LEVEL", so event keys ignore case; the same call also
        // sets the last communication time and joins name and third argument as "Level-End".
        assertEquals("100", preferences.getLastEventTime("LEVEL"));
        assertEquals("100", preferences.getLastCommunicationTime());
        assertEquals("Level-End", preferences.getLastTrackedEvent());
        assertFalse(preferences.isInstallEventOccurs());

        // Only an event named install, here with a null third argument, sets the install time and
        // flag; the earlier Level time is kept.
        preferences.saveLastEventTime("install", "200", null);
        assertEquals("install", preferences.getLastTrackedEvent());
        assertEquals("200", preferences.getInstallationTime());
        assertTrue(preferences.isInstallEventOccurs());
        assertEquals("100", preferences.getLastEventTime("level"));

        preferences.saveEventEnd("level", true);
        assertTrue(preferences.isEventEnd("LEVEL"));
        assertFalse(preferences.isEventEnd("INSTALL"));
    }

    @Test
    public void userPropertiesMergeAndReadBackEmptyWhenMissingOrUnreadable() throws Exception {
        assertEquals(0, preferences.getUserOldProperties().length());
        preferences.saveUserProperties(new JSONObject("{\"a\":1,\"b\":2}"));
        preferences.updateUserProperties(new JSONObject("{\"b\":3,\"c\":4}"));
        // Update merges into what is stored: a stays 1, b goes from 2 to 3, and c is added.
        assertEquals("{\"a\":1,\"b\":3,\"c\":4}", new JSONObject(preferences.getUserOldProperties().toString()).toString());

        preferences.saveLoggedInUser("Alice");
        preferences.saveUserPropsUpadteTime("300");
        // The same name in other case is not a new user and keeps all three properties; a
        // different name counts as new and clears them and the update time, so the next update
        // starts from empty.
        assertFalse(preferences.isNewLoggedInUser("ALICE"));
        assertEquals(3, preferences.getUserOldProperties().length());

        assertTrue(preferences.isNewLoggedInUser("Bob"));
        assertEquals(0, preferences.getUserOldProperties().length());
        assertEquals("", preferences.getUserPropsUpadteTime());
        preferences.updateUserProperties(new JSONObject("{\"d\":5}"));
        assertEquals(5, preferences.getUserOldProperties().getInt("d"));
    }

    @Test
    public void keysAndFlagsAreCopiedBackIntoApp42API() {
        preferences.saveApiSecretKey("api-key", "secret-key");
        preferences.saveAnalyticsEnableStatus(true);
        assertFalse(preferences.isAppAliveTrackEnable());
        preferences.saveUnInstallTrackStatus(true);

        // Values saved above reach App42API's static fields only when resetApp42API runs, and
        // app-alive tracking reads as on only after it.
        preferences.resetApp42API(RuntimeEnvironment.getApplication());

        assertEquals("api-key", App42API.appApiKey);
        assertEquals("secret-key", App42API.appSecretKey);
        assertTrue(App42API.isEventServiceEnable);
        assertTrue(App42API.isUnInstallTrackEnable);
        assertTrue(preferences.isAppAliveTrackEnable());
    }

    @Test
    public void disabledEventsMatchExactly() {
        assertFalse(preferences.isEventDisabled("Level"));
        assertTrue(preferences.saveDisabledEvents(new JSONArray().put("Level").put(5)));
        assertTrue(preferences.isEventDisabled("Level"));
        // Matching is exact: other case fails, and the number 5 in the array does not match the
        // string "5".
        assertFalse(preferences.isEventDisabled("LEVEL"));
        assertFalse(preferences.isEventDisabled("5"));
    }

    @Test
    public void withoutAContextReadsGiveEmptyAnswersAndWritesDoNothing() throws Exception {
        // Saved while a context exists, so the later empty read shows that the context-less
        // instance reads nothing back, rather than merely finding no data.
        preferences.saveLastEventTime("Level", "100", null);
        preferences = create(false);

        preferences.saveLastEventTime("Level", "200", null);
        assertEquals("", preferences.getLastEventTime("Level"));
        assertFalse(preferences.isInstallEventOccurs());
        assertEquals(0, preferences.getUserOldProperties().length());
        assertTrue(preferences.isNewLoggedInUser("Alice"));
        assertFalse(preferences.saveDisabledEvents(new JSONArray().put("Level")));

        preferences.saveApiSecretKey("api-key", "secret-key");
        preferences.saveAnalyticsEnableStatus(true);
        preferences.saveUnInstallTrackStatus(true);
        preferences.resetApp42API(null);
        assertFalse(preferences.isAppAliveTrackEnable());
    }
}

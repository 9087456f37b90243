/*
 * Drives the app in Robolectric through its ad splash. Each test starts MainActivity and follows
 * the intent it launches into AdSplash. It then clicks the splash's buttons and checks which store
 * links open, when the splash finishes, and how the player id is kept in shared preferences.
 * AdHelper's fields are static and outlive a test, so a test that changes one puts it back.
 */
package com.obvelin.game.srush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private MainActivity main;
    private AdSplash splash;

    @Before
    public void startApp() {
        // setup() runs create, start and resume, so MainActivity has already asked for the splash
        // by the time the next line reads the started intents.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(AdSplash.class.getName(), shown.getComponent().getClassName());
        splash = Robolectric.buildActivity(AdSplash.class, shown).setup().get();
    }

    /**
     * Clicks the view with that id and returns the data URI of the activity the click started; if
     * the click starts nothing, it throws a NullPointerException.
     */
    private String openedBy(int id) {
        splash.findViewById(id).performClick();
        return shadowOf(splash).getNextStartedActivity().getDataString();
    }

    @Test
    public void closeShowsTheGame() {
        splash.findViewById(R.id.btn_close).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(main.gameView.isShown());
    }

    @Test
    public void linksOpenTheStore() {
        assertEquals("market://details?id=" + AdHelper.showGameId, openedBy(R.id.btn_download));
        assertEquals("market://search?q=pub:" + AdHelper.publisherName, openedBy(R.id.btn_more));
        assertEquals("market://search?q=pub:" + AdHelper.publisherName, openedBy(R.id.ad));
    }

    @Test
    public void timerClosesTheSplashOnlyAfterALink() throws InterruptedException {
        // Real time must pass for the splash's timer, and idling the main looper then runs
        // whatever became due; with no link clicked yet, the splash must still be open.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        openedBy(R.id.ad);
        // Polls up to 100 times at 100 ms, about ten seconds, so a slow timer does not fail the
        // test while a quick one ends the loop early.
        for (int n = 0; n < 100 && !splash.isFinishing(); n++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void publisherIdIsSavedWhenItChangesAndServesTheBannerAfter() {
        // Mode 0 is Context.MODE_PRIVATE; the id written at startup must match what AdHelper
        // reports.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("stick1key", 0);
        assertEquals(AdHelper.fetchPlayerId(), prefs.getString("pId", null));
        // A later start loads the saved id, and saves again only an id that differs from it.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ad for " + AdHelper.fetchPlayerId(),
                ((TextView) next.findViewById(R.id.banner)).getText().toString());
        // With "old" written directly, the next two calls must leave it: one uses the current
        // publisher id and one an empty id. Only "new" replaces it.
        prefs.edit().putString("pId", "old").commit();
        SLDemoApplication.savePlayerId();
        assertEquals("old", prefs.getString("pId", null));
        String publisher = AdHelper.publisherId;
        try {
            AdHelper.publisherId = "";
            SLDemoApplication.savePlayerId();
            assertEquals("old", prefs.getString("pId", null));
            AdHelper.publisherId = "new";
            SLDemoApplication.savePlayerId();
            assertEquals("new", prefs.getString("pId", null));
        } finally {
            // publisherId is static, so restoring it keeps later tests in the same JVM from seeing
            // "new".
            AdHelper.publisherId = publisher;
        }
    }
}

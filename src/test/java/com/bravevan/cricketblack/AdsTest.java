/*
 * Runs the real app under Robolectric at a 480×320 landscape size, tapping screen positions
 * through AppStart scripts. It checks the consent and interstitial state kept in static fields of
 * MainActivity, InterstitialAds, SaveData and GameScreen. Because those fields are static, reset
 * calls AppStart.newDevice before every test. startAndAwaitAds waits for the consent check to
 * allow ads. framesUntil steps frames until a given screen shows, bounded by a frame count and a
 * minute of real time.
 */
package com.bravevan.cricketblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.SaveData;

/**
 * The consent check at start, the menu's consent button, the interstitial in front of
 * the Bluetooth lobby and the 20-show cap, through the real app and the consent/ad stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AdsTest {
    AppStart app = new AppStart();
    MainActivity activity;

    @Before
    public void reset() {
        AppStart.newDevice();
    }

    // Starts the app and waits (real time, at most about 10 s) for the consent check that
    // onCreate runs on a worker thread to allow ads.
    private void startAndAwaitAds() throws Exception {
        activity = app.start();
        // The loop ends without failing after about 10 s; the assertions that follow catch a
        // consent check that never finished.
        for (int i = 0; i < 1000 && !(MainActivity.adLoader != null && MainActivity.adLoader.adsAllowed); i++) {
            Thread.sleep(10);
        }
    }

    // Runs at most maxFrames frames until the screen is of the given class. Assets load in real
    // time on a worker thread, so a minute of real time bounds the wait as well.
    private boolean framesUntil(Class<?> screen, int maxFrames) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        for (int i = 0; !screen.isInstance(app.screen()); i++) {
            // Passing Integer.MAX_VALUE leaves only the real-time deadline in force.
            if (i >= maxFrames || System.currentTimeMillis() > deadline) {
                return false;
            }
            app.frame();
        }
        return true;
    }

    // Home, then "Two Player", then "Bluetooth": the loading screen in front of the lobby.
    private void openLoadingScreen() throws Exception {
        assertTrue(framesUntil(GameScreen.class, Integer.MAX_VALUE));
        // Tap positions are in the pixels of the 480×320 mdpi landscape configuration.
        app.run("tap 400 300");
        assertTrue(app.screen() instanceof GameScreen2);
        app.run("tap 236 220");
        assertTrue(app.screen() instanceof LoadingScreen);
    }

    private void grantBluetooth() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void firstStartShowsConsentFormThenAllowsAds() throws Exception {
        startAndAwaitAds();
        assertTrue(MainActivity.adLoader.adsAllowed);
        assertEquals(3, Y0.f_2.a(activity).c());   // the form was shown and recorded consent
        assertTrue(SaveData.consentApplies);
        assertFalse(InterstitialAds.consentPending);
        assertTrue(MainActivity.adPending);
    }

    @Test
    public void consentStatusDecidesAds() throws Exception {
        startAndAwaitAds();
        // {status, form available, ads on, consent applies}, as loadConsentInfo/loadConsentForm
        // decide; each from the start state, an ad loader created with false. Status 3 with a
        // form is the first start's path after its form, above.
        int[][] rows = {{1, 1, 1, 0}, {1, 0, 1, 0}, {0, 1, 0, 0}, {3, 0, 0, 0}};
        // Each row starts its outputs at the opposite of the expected value: adPending as row[2]
        // == 0 and consentApplies as row[3] == 0. Each assertion therefore proves that
        // requestConsent set the value. For {0, 1, 0, 0}, ads start pending and consent starts
        // applying, and both must end false.
        for (int[] row : rows) {
            String name = "status " + row[0] + ", form " + row[1];
            Y0.c_2.setForTests(row[0], row[1] == 1);
            // A fresh loader built with false, so adsAllowed can only become true through this
            // requestConsent.
            MainActivity.adLoader = new InterstitialAds(activity, false);
            MainActivity.adPending = row[2] == 0;
            SaveData.consentApplies = row[3] == 0;
            activity.requestConsent();
            assertEquals(name, row[2] == 1, MainActivity.adLoader.adsAllowed);
            assertEquals(name, row[2] == 1, MainActivity.adPending);
            assertEquals(name, row[3] == 1, SaveData.consentApplies);
            assertEquals(name, row[0], Y0.f_2.a(activity).c());   // no form shown
        }
    }

    @Test
    public void menuConsentButtonOpensFormAgain() throws Exception {
        startAndAwaitAds();
        assertTrue(framesUntil(GameScreen.class, Integer.MAX_VALUE));
        app.run("tap 238 297");
        assertTrue(app.screen() instanceof MenuScreen);
        Y0.c_2.setForTests(1, true);   // a form would not be shown unless asked for
        // Kept to show that the button replaces the loader instead of changing the old one.
        InterstitialAds before = MainActivity.adLoader;
        app.run("tap 240 152");        // "CONSENT FOR ADS"
        assertEquals(3, Y0.f_2.a(activity).c());
        assertFalse(MainActivity.consentRequired);
        assertNotSame(before, MainActivity.adLoader);
        assertTrue(MainActivity.adLoader.adsAllowed);
    }

    @Test
    public void loadingScreenShowsAdThenConnectScreen() throws Exception {
        startAndAwaitAds();
        grantBluetooth();
        openLoadingScreen();
        // The ad shows after 2 s and its dismissal moves on at once, well before the 10 s limit.
        assertTrue(framesUntil(ConnectScreen.class, 150));
        // A showCount of 1 shows the interstitial was displayed exactly once on the way to the
        // lobby.
        assertEquals(1, MainActivity.adLoader.showCount);
        assertEquals(1, SaveData.tutorialStage);
    }

    @Test
    public void failedAdLoadStillReachesConnectScreen() throws Exception {
        startAndAwaitAds();
        grantBluetooth();
        assertTrue(framesUntil(GameScreen.class, Integer.MAX_VALUE));
        // Going offline between the two taps makes the loading screen's ad request fail.
        app.run("tap 400 300; net off; tap 236 220");
        assertTrue(app.screen() instanceof LoadingScreen);
        // 11 × 60 frames leave room beyond the loading screen's 10 s limit for it to move on
        // without an ad.
        assertTrue(framesUntil(ConnectScreen.class, 11 * 60));
        assertEquals(0, MainActivity.adLoader.showCount);
        assertEquals(0, SaveData.tutorialStage);
        assertFalse(MainActivity.adLoader.adShown);
        // The failed load left the loader idle, so the next request loads again.
        app.run("net on");
        MainActivity.adLoader.preloadAd();
        assertTrue(MainActivity.adLoader.adShown);
    }

    @Test
    public void noMoreAdsAfterTwentyShows() throws Exception {
        startAndAwaitAds();
        InterstitialAds ads = MainActivity.adLoader;
        // Each round loads and then shows an ad, raising showCount by one.
        for (int i = 0; i < 20; i++) {
            ads.preloadAd();
            assertTrue(ads.adShown);
            ads.show(0);
        }
        assertEquals(20, ads.showCount);
        // The 21st load is refused, so adShown stays false.
        ads.preloadAd();
        assertFalse(ads.adShown);
        // A pending result set before a show that the cap refuses still comes back cleared to 0.
        GameScreen.pendingResult = 1;
        ads.show(0);
        assertEquals(20, ads.showCount);
        assertEquals(0, GameScreen.pendingResult);
    }
}

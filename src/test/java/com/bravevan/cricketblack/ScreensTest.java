/*
 * Drives the screens around the game by tapping pixel positions and by run commands (wait, tap,
 * back, pause, resume, restart, net on and off, yes and no), then checks the screen in front,
 * SaveData, the last intent, toasts, dialogs and the music player. Each test starts from a new
 * device. saveBeforeStart writes settings before app.start so the launch reads them. With the
 * javadoc's mapping, the centre of the world, (6, 4), is pixel (240, 160).
 */
package com.bravevan.cricketblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.game.SaveData;
import framework.FileStorage;

/**
 * The screens around the game and the activity's actions, driven by taps at the
 * buttons' pixels (480x320 screen; a 12x8 screen's world (x, y) is pixel (40x, 320 - 40y)).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScreensTest {
    AppStart app = new AppStart();
    MainActivity activity;
    FileStorage files;

    @Before
    public void setUp() {
        AppStart.newDevice();
        files = new FileStorage(RuntimeEnvironment.getApplication());
    }

    // Stores the settings a returning player would have, before the app starts and loads them.
    void saveBeforeStart(int launchCount, boolean tutorialOver) {
        // Loaded first so that fields not set here keep their stored values when saved.
        SaveData.loadAll(files);
        SaveData.launchCount = launchCount;
        SaveData.tutorialEnabled = !tutorialOver;
        // Saved with a best of 0.
        SaveData.saveSettings(files, 0);
    }

    Object startAndWait(float seconds) throws Exception {
        activity = app.start();
        app.run("wait " + seconds);
        return app.screen();
    }

    void startHome() throws Exception {
        // Three seconds are enough for the splash to hand over to home.
        assertTrue(startAndWait(3) instanceof GameScreen);
    }

    boolean musicPlaying() throws Exception {
        return AppStart.musicPlayer().isPlaying();
    }

    String opened() {
        assertNotNull("an activity was started", app.lastIntent);
        // Action and data as one string. lastIntent is cleared so the next check sees only a new
        // launch, and the banner test relies on it staying null.
        String seen = app.lastIntent.getAction() + " " + app.lastIntent.getData();
        app.lastIntent = null;
        return seen;
    }

    // Job: the splash waits for the assets, then hands over to home and starts the music.
    @Test
    public void splashLoadsAssetsThenGoesHomeWithMusic() throws Exception {
        activity = app.start();
        // The splash is app.game.GameScreen, a different class from this package's GameScreen,
        // which is home.
        assertTrue(app.screen() instanceof app.game.GameScreen);
        assertNotNull(GameAssets.atlas);
        assertNotNull(GameAssets.music);
        app.run("wait 1");
        assertTrue(app.screen() instanceof app.game.GameScreen);
        // Music is still silent at one second and plays once home has taken over, by three
        // seconds.
        assertFalse(musicPlaying());
        app.run("wait 2");
        assertTrue(app.screen() instanceof GameScreen);
        assertTrue(musicPlaying());

        // A first surface again, as when the load is retried, releases the music loaded before.
        MediaPlayer loaded = AppStart.musicPlayer();
        GameAssets.loadListScreen(activity);
        // END is the media player's released state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loaded).getState());
    }

    // Job: the menu shares the best score, turns the music off and on, and with no consent to
    // ask for opens the developer's page.
    @Test
    public void menuSharesScoreSwitchesMusicAndOpensDeveloperPage() throws Exception {
        startHome();
        // Set after the start, so it is the value that appears in the share text.
        SaveData.bestScore = 45;
        app.run("tap 238 297; wait 0.5");
        assertTrue(app.screen() instanceof MenuScreen);

        // Share is at (144, 220). The chooser carries no data and wraps a SEND intent with the
        // score in its text.
        app.run("tap 144 220; wait 0.5");
        Intent chooser = app.lastIntent;
        assertEquals(Intent.ACTION_CHOOSER + " null", opened());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("my score of 45 "));

        assertTrue(musicPlaying());
        // The same button at (234, 220) turns music off and then on, saving the setting and
        // stopping or starting the player.
        app.run("tap 234 220; wait 0.2");
        assertFalse(SaveData.musicEnabled);
        assertFalse(musicPlaying());
        app.run("tap 234 220; wait 0.2");
        assertTrue(SaveData.musicEnabled);
        assertTrue(musicPlaying());

        // With consent not applying, the button at (240, 152) opens the developer's store page
        // instead.
        SaveData.consentApplies = false;
        app.run("tap 240 152; wait 0.5");
        assertEquals("android.intent.action.VIEW market://developer?id=Example+Studio", opened());
        assertTrue(app.screen() instanceof MenuScreen);
    }

    // Jobs: sound and dark mode switch in the menu; About opens the privacy policy and Back walks
    // About -> menu -> home -> exit dialog, whose NO keeps playing and YES saves and finishes.
    @Test
    public void menuSettingsAboutAndExitDialogSaveAndFinish() throws Exception {
        startHome();
        // Opens the menu, switches sound off at (324, 220) and dark mode on at (40, 300), which
        // sets darkModeAlpha to 0.5.
        app.run("tap 238 297; wait 0.5; tap 324 220; wait 0.2; tap 40 300; wait 0.2");
        assertFalse(SaveData.soundEnabled);
        assertEquals(0.5f, SaveData.darkModeAlpha, 0f);

        app.run("tap 460 300; wait 0.5");
        assertTrue(app.screen() instanceof AboutScreen);
        // About's link at (40, 308) opens the privacy policy.
        app.run("tap 40 308; wait 0.5");
        assertEquals("android.intent.action.VIEW http://www.studio.example/ppapp.txt", opened());
        app.run("back; wait 0.2");
        assertTrue(app.screen() instanceof MenuScreen);
        app.run("back; wait 0.2");
        assertTrue(app.screen() instanceof GameScreen);

        // The first Back on home opens the exit dialog and "no" dismisses it, so the activity
        // keeps running.
        app.run("back; wait 0.2; no; wait 0.2");
        assertFalse(activity.isFinishing());
        app.run("back; wait 0.2");
        assertEquals("Exit the game?", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        app.run("yes");
        assertTrue(activity.isFinishing());
        // Both fields are changed in memory and reloaded, which shows that YES saved them before
        // finishing.
        SaveData.soundEnabled = true;
        SaveData.darkModeAlpha = 0;
        SaveData.loadAll(files);
        assertFalse(SaveData.soundEnabled);
        assertEquals(0.5f, SaveData.darkModeAlpha, 0f);
    }

    // Job: from the third launch on, the banner on home opens the game's store page, then hides.
    @Test
    public void rateBannerAfterThreeLaunchesOpensStorePage() throws Exception {
        // Two saved launches; this start makes three, the first launch that shows the banner.
        saveBeforeStart(2, false);
        startHome();
        assertEquals(3, SaveData.launchCount);
        app.run("tap 420 84; wait 0.5");
        assertEquals("android.intent.action.VIEW market://details?id=com.bravevan.cricketblack", opened());
        // Opening the store sets launchCount to 77, and each later start counts on from there.
        assertEquals(77, SaveData.launchCount);

        // Back from the store, the banner is gone for good.
        app.run("pause; resume; tap 420 84; wait 0.5");
        assertEquals(78, SaveData.launchCount);
        assertEquals(null, app.lastIntent);
    }

    // Job: buying takes the price, owns and equips the item and saves the shop; tapping the
    // owned item unequips and equips it; after the first purchase the shop returns home.
    @Test
    public void shopBuysEquipsSavesAndTogglesOwnedItem() throws Exception {
        // Coins are earned by games that save the settings, and the shop file is read with them.
        saveBeforeStart(2, false);
        startHome();
        // 150 coins; the first item costs 100, leaving 50.
        SaveData.shopCount = 150;
        app.run("tap 450 30; wait 0.5");
        assertTrue(app.screen() instanceof ShopScreen);
        // The first item is at (76, 60). Buying it marks it owned in shopOwned[0] and sets
        // equippedTop to 4.
        app.run("tap 76 60");
        assertEquals(50, SaveData.shopCount);
        assertEquals(1, SaveData.shopOwned[0]);
        assertEquals(4, SaveData.equippedTop);
        // Tapping an owned item toggles equippedTop between 0 and 4 and charges nothing.
        app.run("tap 76 60");
        assertEquals(0, SaveData.equippedTop);
        app.run("tap 76 60");
        assertEquals(4, SaveData.equippedTop);
        assertEquals(50, SaveData.shopCount);

        // Clearing the fields and reloading shows that the purchase and the equipped item were
        // written to storage.
        SaveData.shopCount = 0;
        SaveData.shopOwned[0] = 0;
        SaveData.loadAll(files);
        assertEquals(50, SaveData.shopCount);
        assertEquals(1, SaveData.shopOwned[0]);
        assertEquals(4, SaveData.equippedTop);
        // After the first purchase the shop returns home by itself within three seconds.
        app.run("wait 3");
        assertTrue(app.screen() instanceof GameScreen);
    }

    // Rule: a purchase without enough coins says so and leaves coins and items as they were.
    @Test
    public void purchaseWithoutEnoughCoinsChangesNothing() throws Exception {
        startHome();
        // 50 coins, under the price of 100, so the purchase is refused with a toast.
        SaveData.shopCount = 50;
        app.run("tap 450 30; wait 0.5; tap 76 60; wait 0.2");
        assertEquals("More Coins Needed", ShadowToast.getTextOfLatestToast());
        assertEquals(50, SaveData.shopCount);
        assertEquals(0, SaveData.shopOwned[0]);
        assertEquals(0, SaveData.equippedTop);
        assertTrue(app.screen() instanceof ShopScreen);
        app.run("back; wait 0.2");
        assertTrue(app.screen() instanceof GameScreen);
    }

    // Job: on a new day a returning player gets a bonus: credited on the tap, counted up on
    // screen, saved with the day; with nothing owned the next tap leads to the shop. Rule: not
    // twice on one day, even after the saved data is loaded again by a new start.
    @Test
    public void dailyBonusIsCreditedCountedSavedOnceADay() throws Exception {
        // savedLevel is not set to today here, so the start shows the daily bonus.
        saveBeforeStart(5, true);
        Object screen = startAndWait(3);
        assertTrue(screen instanceof DailyBonusScreen);
        DailyBonusScreen bonus = (DailyBonusScreen) screen;
        int amount = bonus.bonusAmount;
        // The bonus is 100 to 200 in steps of 20, one of six values.
        assertTrue(amount >= 100 && amount <= 200 && amount % 20 == 0);

        app.run("tap 240 160");
        // The coins are credited on the tap, before the count-up on screen finishes.
        assertEquals(amount, SaveData.shopCount);
        // Waits at most 200 × 0.1 s, twenty seconds, for the count-up to reach state 2.
        for (int i = 0; i < 200 && bonus.bonusState != 2; i++) {
            app.run("wait 0.1");
        }
        assertEquals(2, bonus.bonusState);
        assertEquals(amount, bonus.coinsTotal);
        // With nothing owned, the next tap leads to the shop.
        app.run("tap 240 160; wait 2");
        assertTrue(app.screen() instanceof ShopScreen);

        // After a restart the saved day is today, so home shows with no second bonus and the coins
        // unchanged.
        app.run("restart; wait 4");
        assertTrue(app.screen() instanceof GameScreen);
        assertEquals(amount, SaveData.shopCount);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), SaveData.savedLevel);
    }

    // Job: the two-player chooser: Bluetooth goes through the loading screen to the connect
    // screen; Random needs a network and then starts a match against a random opponent.
    @Test
    public void twoPlayerChooserBluetoothLobbyAndRandomNeedsNetwork() throws Exception {
        startHome();
        // Home's two-player button at (300, 296) opens the chooser; Bluetooth is at (236, 220) and
        // Random at (236, 172).
        app.run("tap 300 296; wait 0.5");
        assertTrue(app.screen() instanceof GameScreen2);
        app.run("tap 236 220; wait 0.2");
        assertTrue(app.screen() instanceof LoadingScreen);
        // Waits at most 150 × 0.1 s, fifteen seconds, for loading to reach the connect screen.
        for (int i = 0; i < 150 && !(app.screen() instanceof ConnectScreen); i++) {
            app.run("wait 0.1");
        }
        assertTrue(app.screen() instanceof ConnectScreen);
        app.run("back; wait 0.2");
        assertTrue(app.screen() instanceof GameScreen);

        // With the network off, Random shows a toast and the chooser stays.
        app.run("tap 300 296; wait 0.5; net off; tap 236 172; wait 0.2");
        assertEquals("Internet connection required", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen() instanceof GameScreen2);
        app.run("net on; tap 236 172; wait 0.2");
        assertTrue(app.screen() instanceof GameScreen);
        // coinCount 4 and gemCount 1 mark a Random match, as in GameplayTest's series.
        assertEquals(4, SaveData.coinCount);
        assertEquals(1, SaveData.gemCount);
        // ballState is not -1, so the match is running rather than idle at home.
        assertTrue(GameScreen.instance.settings.ballState != -1);
    }
}

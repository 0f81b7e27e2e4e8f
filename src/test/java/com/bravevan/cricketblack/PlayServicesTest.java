/*
 * Checks sign-in after the splash, the board and achievements buttons, score submission with the
 * rows around the player, and the best-score exchange between the board and SaveData. The
 * activity's sign-in and board calls finish on the main looper, so each call is followed by idle()
 * before its effects are checked. storedBest reads back the board's score for the player, and
 * assertStarted pops and checks activities started for a result.
 */
package com.bravevan.cricketblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.game.SaveData;
import framework.FileStorage;
import game.PlayServices;
import game.StringIds;

/**
 * Sign-in, leaderboard and achievements, through the stand-ins in stubs/E0, J0, X0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class PlayServicesTest {
    AppStart app = new AppStart();
    MainActivity activity;
    String board;

    @Before
    public void setUp() {
        // Each test starts from a new device, so a first-time player unless a test saves
        // otherwise.
        AppStart.newDevice();
    }

    // Starts the app and plays frames until the splash has handed over to the home screen.
    void startHome() throws Exception {
        activity = app.start();
        board = activity.getString(StringIds.leaderboardId);
        // At most 3600 frames, a minute at 60 frames a second, to leave the splash.
        for (int i = 0; i < 3600 && !(app.screen() instanceof GameScreen); i++) {
            app.frame();
        }
        assertTrue("home screen after the splash", app.screen() instanceof GameScreen);
    }

    void idle() {
        // Runs the queued main-looper tasks, where sign-in and board results complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void signIn() {
        activity.signIn();
        idle();
        assertTrue(activity.isSignedIn());
    }

    long storedBest() {
        // Tests compare this chain's result with the best the activity last sent to the board.
        Object own = ((E0.b_2) new E0.j_2().b(board, 2, 0).m()).a();
        return ((J0.e_2) own).c0();
    }

    void assertStarted(String action, int requestCode) {
        // Each call takes the next started-for-result activity off the queue, so calls in a row
        // check launches in order.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("an activity was started", started);
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
    }

    // Job: a player who signed in before is signed in again after the splash, and the menu's
    // leaderboard and achievements buttons open the board and the list.
    @Test
    public void returningPlayerIsSignedInAfterSplashAndMenuOpensBoardAndAchievements() throws Exception {
        FileStorage files = new FileStorage(RuntimeEnvironment.getApplication());
        SaveData.loadAll(files);
        // Saved before the start, so the launch treats the player as one who has signed in before.
        SaveData.neverSignedIn = false;
        SaveData.saveSettings(files, 0);

        startHome();
        app.run("wait 0.5");
        assertTrue(activity.isSignedIn());
        assertTrue(PlayServices.signedIn);

        // (238, 297) is home's menu button; in the menu the board button is at (80, 68) and
        // achievements at (400, 68).
        app.run("tap 238 297; wait 0.5");
        assertTrue(app.screen() instanceof MenuScreen);
        app.run("tap 80 68; wait 0.5");
        assertStarted(E0.j_2.ACTION_SHOW_LEADERBOARD, 10004);
        app.run("tap 400 68; wait 0.5");
        assertStarted(E0.a_2.ACTION_SHOW_ACHIEVEMENTS, 10003);
    }

    // A first-time player is not signed in after the splash; asking for the board signs in and
    // then opens the board that was asked for.
    @Test
    public void firstTimePlayerSignsInWhenAskingForTheBoard() throws Exception {
        startHome();
        app.run("wait 0.5");
        assertFalse(activity.isSignedIn());

        // State 7 is the pending request for the board. scheduleGameServices signs in, opens the
        // board and then sets state back to -1.
        SaveData.state = 7;
        activity.scheduleGameServices();
        idle();
        assertTrue(activity.isSignedIn());
        assertFalse("remembered for the next start", SaveData.neverSignedIn);
        assertStarted(E0.j_2.ACTION_SHOW_LEADERBOARD, 10004);
        assertEquals(-1, SaveData.state);
    }

    // Rows around the player: each formatted by formatEntry, a neighbour tied with the player
    // marked and cut to the name column, and the player's rank.
    @Test
    public void rowsAroundThePlayerAreFormattedWithTiesMarked() throws Exception {
        startHome();
        signIn();
        // roundTimer is the value submitted as the player's score; it reappears as 40 in the
        // player's row and in hitCount.
        SaveData.roundTimer = 40;
        activity.submitScore();
        idle();
        // One player scores above the player and one ties with the player's 40.
        E0.j_2.addPlayerScore(board, "Alice Smith", "alice", 50);
        E0.j_2.addPlayerScore(board, "Bob", "bob", 40);

        activity.submitScore();
        idle();
        assertEquals(1, activity.matchState);
        assertEquals(0, activity.localRole);
        // formatEntry pads the name to 20 characters before the score: 5 letters and 15 spaces,
        // then "50". The name shown is the first word of the display name.
        assertEquals(activity.formatEntry("Alice", "50"), activity.playerNameA);
        assertEquals("Alice" + " ".repeat(15) + "50", activity.playerNameA);
        assertEquals(50, activity.scoreA);
        assertEquals(activity.formatEntry("Player", "40"), activity.playerNameB);
        assertEquals(40, activity.scoreB);
        // -2 marks the tied neighbour, whose name is cut to the 15-character name column and shown
        // with no score.
        assertEquals(-2, activity.scoreC);
        assertEquals("Bob" + " ".repeat(12), activity.playerNameC);
        // The player's rank: one entry is above.
        assertEquals("2", activity.opponentName);
        assertEquals(40, SaveData.hitCount);
    }

    // The best score held by the board and the local best: the higher one wins, and a stored
    // value above 500 is taken as 500 with a matching check.
    @Test
    public void higherBestReplacesTheStoredOne() throws Exception {
        startHome();
        signIn();
        SaveData.roundTimer = 40;
        activity.submitScore();
        idle();

        SaveData.bestScore = 60;
        // The local best of 60 beats the board's 40, so 60 is sent to the board and kept locally.
        activity.queryRank();
        idle();
        assertEquals(60, storedBest());
        assertEquals(60, SaveData.bestScore);

        // A board value of 620 is above 500, so the query caps it at 500 and recomputes
        // bestScoreCheck to match.
        SaveData.roundTimer = 620;
        activity.submitScore();
        idle();
        activity.queryRank();
        idle();
        assertEquals(500, SaveData.bestScore);
        assertEquals(SaveData.scoreChecksum(500), SaveData.bestScoreCheck);
    }
}

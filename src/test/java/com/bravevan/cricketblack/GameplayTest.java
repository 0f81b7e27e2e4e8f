/*
 * Plays whole matches through the app's real screens and engine under Robolectric on a 480x320
 * landscape screen, then checks scores, deliveries, coins, the career track, the series tally and
 * the saved settings. Each test starts from a new device in setUp. startHome saves the settings
 * the test needs before the app starts. play then advances frames and decides on each frame, from
 * the engine's live fields, whether to tap. Engines are always read through the static
 * GameScreen.activeEngine, so a local taken earlier keeps pointing at a finished match's engine
 * once a new one starts. hits and sinceTap carry over between play calls within one test.
 */
package com.bravevan.cricketblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.game.SaveData;
import framework.FileStorage;
import game.StringIds;

/**
 * The home screen and the matches, played through the real screens and engine as a
 * player plays them: taps on the home screen's buttons, and taps timed (or not) to the ball.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameplayTest {
    AppStart app = new AppStart();
    MainActivity activity;
    FileStorage files;
    /**
     * Counts batting taps over every play call in a test; the tests compare it with the scoring
     * deliveries or the number of balls.
     */
    int hits;
    /**
     * Incremented only when the bowling conditions before it hold, because && stops early, and
     * reset to 0 by any tap.
     */
    int sinceTap;

    @Before
    public void setUp() {
        AppStart.newDevice();
        files = new FileStorage(RuntimeEnvironment.getApplication());
        // Loads the stored settings into SaveData's static fields so that the two values set below
        // are written back with the rest when startHome saves.
        SaveData.loadAll(files);
        // A returning player past the tutorial who has had today's daily bonus.
        SaveData.tutorialEnabled = false;
        // Today's day of year marks the daily bonus as already given; ScreensTest shows the bonus
        // saving this day. Without it the first screen could be DailyBonusScreen rather than home.
        SaveData.savedLevel = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    // Saves the settings set so far with this best score, starts the app and waits for home.
    void startHome(int best) throws Exception {
        // Must come before app.start so that the launch reads these settings, the best score
        // included.
        SaveData.saveSettings(files, best);
        activity = app.start();
        // Four seconds covers the splash. ballState -1 is home with no innings running; a tap on
        // the field sets it to 0.
        app.run("wait 4");
        assertTrue(app.screen() instanceof GameScreen);
        assertEquals(-1, engine().ballState);
    }

    GameEngine engine() {
        // Read again on every call, so after a match restarts this returns the new engine.
        return GameScreen.activeEngine;
    }

    // Plays frames until done holds (at most ten minutes of play). Batting, the player taps when
    // tap says so, once per delivery; bowling, twice during each run-up (angle, then power).
    void play(BooleanSupplier done, BooleanSupplier tap) throws Exception {
        // 36000 frames are ten minutes at 60 frames a second; the loop also stops as soon as done
        // holds.
        for (int i = 0; i < 36000 && !done.getAsBoolean(); i++) {
            GameEngine e = engine();
            // Batting frames are those with turnState 0, wicketBody moving and fastBallFlag 0; the
            // tap supplier is asked only on these frames.
            boolean batting = e.turnState == 0 && e.wicketBody.isMoving == 1 && e.fastBallFlag == 0;
            // Bowling taps need turnState 1, bowlerBody.mode 2 and batsmanPhase below 2, and then
            // wait for sinceTap. After a tap sinceTap is 0, so the next tap falls on the 21st
            // qualifying frame. This gives the two taps of a run-up, angle then power.
            if (batting && tap.getAsBoolean() || e.turnState == 1 && e.bowlerBody.mode == 2 && e.batsmanPhase < 2 && ++sinceTap > 20) {
                hits += batting ? 1 : 0;
                sinceTap = 0;
                // One tap on the field serves both batting and bowling; on other frames a single
                // frame is played.
                app.run("tap 240 120");
            } else {
                app.frame();
            }
        }
        // Fails if the frame limit ran out before done held.
        assertTrue("done in time", done.getAsBoolean());
    }

    // A tap whose down event builds the next match's screen; its engine's dice are seeded before
    // the match's first frame, so the match plays the same on every run.
    void tapAndSeed(String x, String y, long seed) throws Exception {
        // The down event builds the next match's screen, so the seed can be set after it and
        // before the up event and the match's first frame.
        app.touch(MotionEvent.ACTION_DOWN, new String[] {"tap", x, y});
        app.frame();
        engine().random.setSeed(seed);
        engine().sweetSpot = 0.5F; // rolled in the constructor, before the seed
        app.touch(MotionEvent.ACTION_UP, new String[] {"tap", x, y});
        app.frame();
    }

    // Job: a tap on the field starts an innings; taps timed to the ball hit it for runs by where
    // it stops, long hits giving deliveries back; when the deliveries run out the result shows,
    // with the best saved and submitted to the leaderboard and 50 coins for a fifty; a tap on the
    // result starts the next innings.
    @Test
    public void timedTapsScoreRunsAndTheInningsEndsWithTheBestSaved() throws Exception {
        // A best of 20 lets the fifty below become the new best.
        startHome(20);
        // Signing in first means the innings' end submits the score to the board checked below.
        activity.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isSignedIn());
        // Coins before the innings; a fifty adds 50.
        int coins = SaveData.shopCount;
        // The innings is played by the home screen's engine: seeded, it bowls the same each run.
        engine().random.setSeed(1);
        app.run("tap 240 120");
        GameEngine e = engine();
        assertEquals(0, e.ballState);
        // coinCount is 0 for this innings, against 3 for Chase Target and 4 for Random in the
        // tests below.
        assertEquals(0, SaveData.coinCount);
        // Ten deliveries to start with.
        assertEquals(10, e.wicketsLeft);

        // Holds the last score, the last deliveries left and the number of scoring deliveries.
        int[] seen = {0, e.wicketsLeft, 0};
        play(() -> {
            if (e.wicketCount != seen[0]) {
                float rest = e.rawRuns;
                // Runs come from rawRuns, where the ball stopped. For example, 4.0 gives 2 runs
                // and 5.0 gives 3. Any value of 6 or more gives 4, or 6 when sixHit is 1.
                assertEquals(rest < 1 ? 0 : rest < 3 ? 1 : rest < 4.5F ? 2 : rest < 6 ? 3 : e.sixHit == 1 ? 6 : 4, e.wicketCount - seen[0]);
                // Long hits give deliveries back: 7.5 gives one and 8 or more gives two. The count
                // is compared with the previous frame's.
                assertEquals(rest >= 8 ? 2 : rest >= 7 ? 1 : 0, e.wicketsLeft - seen[1]);
                seen[0] = e.wicketCount;
                seen[2]++;
            }
            // Updated on every frame, so the comparison above sees only the change made in the
            // frame where the score moved.
            seen[1] = e.wicketsLeft;
            return e.wicketCount >= 50;
        }, app::atBat);
        // Each timed tap scored exactly once, so no tap missed and no delivery scored twice.
        assertEquals("every timed tap scored", hits, seen[2]);

        int score = e.wicketCount;
        // With no taps the remaining deliveries run out until the result screen, state 4.
        play(() -> GameScreen.instance.state == 4, () -> false);
        assertEquals(score, e.wicketCount);
        assertEquals(0, e.wicketsLeft);
        assertEquals(score, SaveData.bestScore);
        assertEquals(50, e.coinsWon);
        assertEquals(coins + 50, SaveData.shopCount);
        String board = activity.getString(StringIds.leaderboardId);
        // Reads the board's stored score through the same call chain as storedBest in
        // PlayServicesTest.
        assertEquals(score, ((J0.e_2) ((E0.b_2) new E0.j_2().b(board, 2, 0).m()).a()).c0());

        // A tap on the result builds a new engine with the innings running and no score.
        app.run("wait 1; tap 240 160");
        assertNotSame(e, engine());
        assertEquals(0, engine().ballState);
        assertEquals(0, engine().wicketCount);
        // Clearing the field and reloading shows that the best was written to storage, not only
        // held in memory.
        SaveData.bestScore = 0;
        SaveData.loadAll(files);
        assertEquals(score, SaveData.bestScore);
    }

    // An untimed tap scores nothing: a tap far too early or too late misses, each delivery counts
    // down, the innings ends with no runs, the best and coins stay; Back goes home from the result.
    @Test
    public void untimedTapsScoreNothingAndBackGoesHome() throws Exception {
        startHome(20);
        int coins = SaveData.shopCount;
        app.run("tap 240 120");
        GameEngine e = engine();
        play(() -> GameScreen.instance.state == 4, () -> {
            // x is the ball's position one frame ahead (0.016 s), relative to the batsman. On even
            // wicketsLeft the tap comes only while x is above 4; on odd wicketsLeft it comes only
            // once x is below -2.2. Both are outside the hitting window.
            float x = e.wicketBody.position.x + e.wicketBody.velocity.x * 0.016F - e.batsmanBody.position.x;
            return e.wicketsLeft % 2 == 0 ? x > 4 : x < -2.2F;
        });
        // One tap per delivery, ten in all, and none of them scored.
        assertEquals(10, hits);
        assertEquals(10, e.ballsBowled);
        assertEquals(0, e.wicketCount);
        assertEquals(0, e.wicketsLeft);
        assertEquals(20, SaveData.bestScore);
        assertEquals(coins, SaveData.shopCount);

        // Back from the result returns home with a new idle engine, ballState -1.
        app.run("wait 1; back; wait 0.1");
        assertNotSame(e, engine());
        assertEquals(-1, engine().ballState);
        assertEquals(0, SaveData.coinCount);
    }

    // Job: Chase Target sets a target and counts the chase as lost until it is won (the cup track
    // steps back); reaching the target wins it, moving the track two steps; the cup at the end of
    // the track (7) adds a level, every third level a cap; both are saved, and the next chase
    // starts the track again.
    @Test
    public void wonChaseMovesTheCupTrack() throws Exception {
        // Stage 6 of the track, one step short of its end at 7, and level 2, one short of a cap at
        // level 3.
        SaveData.careerStage = 6;
        SaveData.careerLevel = 2;
        startHome(20);
        engine().random.setSeed(2);
        app.run("tap 120 300");
        GameEngine e = engine();
        // Starting the chase counts it as lost at once, so the stage steps back from 6 to 5 and
        // losses become 1.
        assertEquals(3, SaveData.coinCount);
        assertTrue(e.targetScore > 0);
        assertEquals(Arrays.asList(5, 0, 1), Arrays.asList(SaveData.careerStage, SaveData.careerWins, SaveData.careerLosses));

        // Set after the engine rolled its own target, to keep the chase short.
        e.targetScore = 12;
        play(() -> e.inningsState == 2, app::atBat);
        // lastResult 1 is a win, as in the Random series below.
        assertEquals(1, e.lastResult);
        assertTrue(e.wicketCount >= 12);
        app.run("wait 1");
        assertEquals(4, GameScreen.instance.state);
        // The win moves the stage from 5 to 7, and reaching the end raises the level from 2 to 3.
        // Level 3 brings rank 1, the loss counted at the start is taken back to 0, and wins become
        // 1.
        assertEquals(Arrays.asList(7, 3, 1, 1, 0), Arrays.asList(SaveData.careerStage, SaveData.careerLevel,
                SaveData.careerRank, SaveData.careerWins, SaveData.careerLosses));

        // The next chase starts the track at 0, sets stageReset and again counts the chase as lost
        // until won.
        app.run("tap 240 160");
        assertNotSame(e, engine());
        assertEquals(3, SaveData.coinCount);
        assertTrue(engine().targetScore > 0);
        assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(SaveData.careerStage, SaveData.stageReset, SaveData.careerLosses));
        // After a reload the track is 0, level 3 and rank 1. The saved losses read 1 because the
        // new chase's loss was saved.
        SaveData.loadAll(files);
        assertEquals(Arrays.asList(0, 3, 1, 1, 1), Arrays.asList(SaveData.careerStage, SaveData.careerLevel,
                SaveData.careerRank, SaveData.careerWins, SaveData.careerLosses));
    }

    // Job: Random (network on) from the two-player chooser: a named opponent from the data files
    // bats and bowls by itself; the series is best of three and its wins follow the games'
    // results: lost, won, won carries the series on after each of the first two games and wins
    // it 2-1 after the third; the next game starts a new series.
    @Test
    public void randomSeriesEndsAfterItsGamesWithTheResultTheWinsGive() throws Exception {
        startHome(20);
        // The tap at (360, 300) opens the two-player chooser.
        app.run("tap 360 300; wait 0.5");
        assertTrue(app.screen() instanceof GameScreen2);
        // The chooser's Random button is at (237, 172); seed 1 makes the first game play the same
        // on every run.
        tapAndSeed("237", "172", 1);
        // 0 is a planned loss and 1 a planned win, giving the order lost, won, won.
        int[] plan = {0, 1, 1};
        int[] wins = {0, 0};
        for (int game = 0; game < 3; game++) {
            GameEngine e = engine();
            boolean win = plan[game] == 1;
            assertEquals(Arrays.asList(4, 1), Arrays.asList(SaveData.coinCount, SaveData.gemCount));
            // Planned losses never tap, so the player scores nothing against the opponent's runs.
            // Planned wins tap while the score is under 60, or when no balls are left.
            play(() -> e.inningsState == 2, () -> win && app.atBat() && (e.ballsLeft == 0 || e.wicketCount < 60));
            assertNotNull(SaveData.levelData[GameEngine.commentaryIndex]);
            assertTrue("the opponent batted", e.scoreA > 0);
            assertEquals(plan[game], e.lastResult);
            assertEquals(win, e.wicketCount > e.scoreA);
            wins[plan[game]]++;
            // The tally is static, so it survives each new engine. scoreWinsA counts losses and
            // scoreWinsB counts wins.
            assertEquals(Arrays.asList(wins[0], wins[1]), Arrays.asList(GameEngine.scoreWinsA, GameEngine.scoreWinsB));
            app.run("wait 1");
            assertEquals(4, GameScreen.instance.state);
            // Each next game gets its own seed: 2, 3 and then 4 after the series ends.
            tapAndSeed("240", "160", game + 2);
            assertNotSame(e, engine());
        }
        // The third game made the series 2-1, and the game started after it begins a new series
        // with both tallies at 0.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(GameEngine.scoreWinsA, GameEngine.scoreWinsB));
    }
}

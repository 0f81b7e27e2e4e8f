package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravevan.cricketblack.AppStart;
import com.bravevan.cricketblack.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import framework.FileStorage;

/**
 * SaveData's files: settings, shop, saved chase and achievements, written and read back
 * through the FileStorage of the running app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SaveDataTest {
    AppStart app = new AppStart();
    MainActivity activity;
    FileStorage files;

    @Before
    public void setUp() throws Exception {
        // SaveData's fields are static and outlive a test, so each test starts from newDevice and
        // a freshly started activity.
        AppStart.newDevice();
        activity = app.start();
        files = activity.getFileIO();
    }

    List<String> lines(String name) throws Exception {
        List<String> lines = new ArrayList<>();
        try (InputStream in = files.readFile(name)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        }
        return lines;
    }

    void write(String name, List<String> lines) throws Exception {
        try (OutputStream out = files.writeFile(name)) {
            // Lines are joined with no trailing newline. readLine returns the last line either
            // way, so writing back what lines read round-trips.
            out.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
    }

    // Job: a chase left half-way is saved on leaving it and is back after the next start, where
    // the chase continues. (The exit dialog's saving of the settings is ScreensTest's.)
    @Test
    public void aLeftChaseContinuesAfterTheNextStart() throws Exception {
        // Taps into a chase, leaves it with Back and waits for the save.
        app.run("wait 4; tap 150 300; wait 1; back; wait 1");
        assertEquals("Game Saved", ShadowToast.getTextOfLatestToast());
        int target = SaveData.savedY, wicketsLeft = SaveData.savedZ, runs = SaveData.savedW;
        assertTrue(target > 0);

        // Zeroed before the next start, so matching values afterwards can only have come from the
        // saved file.
        SaveData.savedY = SaveData.savedZ = SaveData.savedW = 0;
        AppStart next = new AppStart();
        next.start();
        next.run("wait 4");
        assertEquals(Arrays.asList(target, wicketsLeft, runs), Arrays.asList(SaveData.savedY, SaveData.savedZ, SaveData.savedW));
        // Tapping the same spot again continues the saved chase instead of starting a new one.
        next.run("tap 150 300; wait 1");
        assertEquals("Game Continued...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SaveData.coinCount);
        assertEquals("the saved chase is used once", 0, SaveData.savedY);
    }

    // Every line of the settings and shop files is read back into the field it was written from;
    // the best score is stored with its check, and only a higher score replaces it.
    @Test
    public void settingsAndShopLinesReadBackIntoTheirFields() throws Exception {
        // Each field gets a value unlike its default, so any field the load skipped would show.
        SaveData.tutorialEnabled = false;
        SaveData.careerStage = 3;
        SaveData.careerLevel = 4;
        SaveData.careerRank = 5;
        SaveData.careerWins = 6;
        SaveData.careerLosses = 7;
        SaveData.stageReset = 1;
        SaveData.difficulty = 2;
        SaveData.chaseHint = 1;
        SaveData.careerTarget = 140;
        SaveData.hasSpecialItem = 1;
        SaveData.darkModeAlpha = 0.5F;
        SaveData.journeyStars = 2.5F;
        SaveData.savedLevel = 200;
        SaveData.equippedTop = 4;
        SaveData.equippedPillar = 2;
        SaveData.equippedTopAlt = 3;
        SaveData.batHandLevel = 1;
        SaveData.equippedExtra = 1;
        SaveData.shopCount = 35;
        SaveData.shopOwned[14] = 1;
        int launches = SaveData.launchCount;
        SaveData.saveSettings(files, 120);
        // The second save, 90, is below the stored 120, so 120 and its check stay.
        SaveData.saveSettings(files, 90);
        assertEquals(120, SaveData.bestScore);
        assertEquals(SaveData.scoreChecksum(120), SaveData.bestScoreCheck);

        // Flipped before loading, so reading false shows the value came from the file.
        SaveData.tutorialEnabled = true;
        SaveData.loadAll(files);
        assertFalse(SaveData.tutorialEnabled);
        assertTrue(SaveData.soundEnabled && SaveData.musicEnabled);
        assertEquals(120, SaveData.bestScore);
        assertEquals(SaveData.scoreChecksum(120), SaveData.bestScoreCheck);
        // loadAll counts one launch per call, so a single load in a test raises the count by
        // exactly one.
        assertEquals("each start counts", launches + 1, SaveData.launchCount);
        assertEquals("not the first launch", 0, SaveData.maxLives);
        assertEquals(Arrays.asList(3, 4, 5, 6, 7, 1, 2, 1, 140, 1, 200), Arrays.asList(SaveData.careerStage,
                SaveData.careerLevel, SaveData.careerRank, SaveData.careerWins, SaveData.careerLosses,
                SaveData.stageReset, SaveData.difficulty, SaveData.chaseHint, SaveData.careerTarget,
                SaveData.hasSpecialItem, SaveData.savedLevel));
        assertEquals(0.5F, SaveData.darkModeAlpha, 0F);
        assertEquals(2.5F, SaveData.journeyStars, 0F);
        assertEquals(Arrays.asList(4, 2, 3, 1, 1, 35), Arrays.asList(SaveData.equippedTop, SaveData.equippedPillar,
                SaveData.equippedTopAlt, SaveData.batHandLevel, SaveData.equippedExtra, SaveData.shopCount));
        // shopOwned has 15 entries, and only index 14 was set.
        int[] owned = new int[15];
        owned[14] = 1;
        assertTrue(Arrays.equals(owned, SaveData.shopOwned));
    }

    // A best score edited in the settings file is dropped unless its check matches and it is at
    // most 500; a stored check of 1000 has the check recomputed, the score first cut to 500.
    @Test
    public void tamperedBestScoreIsDropped() throws Exception {
        SaveData.saveSettings(files, 120);
        // saved.get(5) is the check written for 120, so the first case pairs that check with a
        // different score.
        List<String> saved = lines("settings");
        // Each row is {score line, check line, expected best, expected check}. 130 with 120's
        // check fails the check and gives 0/0. 620 with its own check passes but is over 500, so
        // it also gives 0/0. 620 with check 1000 is cut to 500 and its check recomputed. 120 with
        // check 1000 keeps 120 and recomputes the check.
        String[][] cases = {
                {"130", saved.get(5), "0", "0"},
                {"620", "" + SaveData.scoreChecksum(620), "0", "0"},
                {"620", "1000", "500", "" + SaveData.scoreChecksum(500)},
                {"120", "1000", "120", "" + SaveData.scoreChecksum(120)},
        };
        for (String[] c : cases) {
            // Each case edits a fresh copy of the original lines, so no edit carries into the next
            // case.
            List<String> edited = new ArrayList<>(saved);
            edited.set(4, c[0]);
            edited.set(5, c[1]);
            write("settings", edited);
            SaveData.loadAll(files);
            String at = "best " + c[0] + ", check " + c[1];
            assertEquals(at, Integer.parseInt(c[2]), SaveData.bestScore);
            assertEquals(at, Integer.parseInt(c[3]), SaveData.bestScoreCheck);
        }
    }

    // Achievements unlock in threshold order, only while signed in and with a network, and the
    // level reached is kept in its file, so after a restart only the new ones are unlocked.
    @Test
    public void achievementsUnlockInOrderAndTheLevelSurvivesARestart() throws Exception {
        SaveData.saveSettings(files, 80);
        SaveData.updateAchievements(files);
        // Idling lets any unlock work posted to the main looper finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not signed in", 0, SaveData.achievementLevel);
        activity.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isSignedIn());

        // Signed in but offline, so nothing is unlocked and the level stays 0.
        app.run("net off");
        SaveData.updateAchievements(files);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SaveData.achievementLevel);
        assertTrue(E0.a_2.unlocked().isEmpty());

        app.run("net on");
        SaveData.updateAchievements(files);
        shadowOf(Looper.getMainLooper()).idle();
        // With a best of 80, the thresholds 30, 50 and 75 are reached, giving level 3.
        assertEquals(Arrays.asList("achievement_30", "achievement_50", "achievement_75"), E0.a_2.unlocked());

        // The reload reads level 3 back from the achievements file, along with the best of 80.
        SaveData.loadAll(files);
        assertEquals(80, SaveData.bestScore);
        assertEquals(3, SaveData.achievementLevel);
        E0.a_2.reset();
        // The best is raised to 200 after the reload. The stored level 3 skips the first three
        // thresholds, so only 100 to 200 are unlocked, and 3 + 4 gives level 7.
        SaveData.bestScore = 200;
        SaveData.updateAchievements(files);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("achievement_100", "achievement_125", "achievement_150", "achievement_200"),
                E0.a_2.unlocked());
        assertEquals(7, SaveData.achievementLevel);
    }

    // No files at all, or files cut short, leave every field not read at its default; a short
    // settings or shop file does not stop the files after it being read.
    @Test
    public void shortOrMissingFilesLeaveDefaults() throws Exception {
        // Values unlike the defaults, so the load must reset each one.
        SaveData.bestScore = 99;
        SaveData.equippedTop = 3;
        SaveData.savedY = 5;
        SaveData.achievementLevel = 4;
        SaveData.chaseHint = 1;
        SaveData.launchCount = 9;
        SaveData.loadAll(files);
        // launchCount goes from 9 to 1, counting only this start. maxLives is 2 here, where a
        // later launch in the other test gets 0.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 1, 2), Arrays.asList(SaveData.bestScore, SaveData.equippedTop,
                SaveData.savedY, SaveData.achievementLevel, SaveData.chaseHint, SaveData.launchCount, SaveData.maxLives));
        assertTrue(Arrays.equals(new int[15], SaveData.shopOwned));
        // levelData has 120 slots even though no level file was read.
        assertEquals(120, SaveData.levelData.length);

        SaveData.difficulty = 2;
        SaveData.chaseHint = 1;
        SaveData.careerTarget = 140;
        SaveData.darkModeAlpha = 0.5F;
        SaveData.savedLevel = 200;
        SaveData.equippedTop = 4;
        SaveData.shopCount = 35;
        SaveData.shopOwned[1] = 1;
        SaveData.shopOwned[5] = 1;
        SaveData.saveSettings(files, 120);
        SaveData.saveGame(files, 85, 3, 40);
        write("settings", lines("settings").subList(0, 14));
        write("shop", lines("shop").subList(0, 8));
        SaveData.loadAll(files);
        assertEquals(120, SaveData.bestScore);
        assertEquals(2, SaveData.difficulty);
        assertEquals(Arrays.asList(0, 0), Arrays.asList(SaveData.careerTarget, SaveData.savedLevel));
        assertEquals(0F, SaveData.darkModeAlpha, 0F);
        assertEquals(Arrays.asList(4, 35), Arrays.asList(SaveData.equippedTop, SaveData.shopCount));
        int[] owned = new int[15];
        owned[1] = 1;
        // Owned flag 1 lies within the shop's first 8 lines, and flag 5 lies beyond them.
        assertTrue(Arrays.equals(owned, SaveData.shopOwned));
        // The saved chase comes from its own file, which is still read after the two truncated
        // ones.
        assertEquals(Arrays.asList(85, 3, 40), Arrays.asList(SaveData.savedY, SaveData.savedZ, SaveData.savedW));
        // chaseHint was 1 when saved, yet it reads 2 once a saved chase is found.
        assertEquals("a saved chase is offered", 2, SaveData.chaseHint);
    }

    // A settings file cut inside the lines it must have, or none at all, still lets the shop,
    // the saved chase and the achievements level be read, so later saves keep them.
    @Test
    public void shortOrMissingSettingsDoNotStopTheOtherFiles() throws Exception {
        SaveData.equippedTop = 4;
        SaveData.shopOwned[2] = 1;
        SaveData.saveSettings(files, 120);
        SaveData.saveGame(files, 85, 3, 40);
        // An achievements file holding level 3.
        write("achievements", Arrays.asList("3"));
        write("settings", lines("settings").subList(0, 10));
        // Run 0 loads with settings cut to 10 lines. Run 1 loads with no settings file, because
        // run 0 deletes it at its end.
        for (int run = 0; run < 2; run++) {
            SaveData.loadAll(files);
            assertEquals(Arrays.asList(4, 1, 85, 3), Arrays.asList(SaveData.equippedTop, SaveData.shopOwned[2],
                    SaveData.savedY, SaveData.achievementLevel));
            activity.deleteFile("settings");
        }
    }

    // The Random match (GameplayTest) picks its opponent at random from one of ten data files:
    // every file gives the 100 printable names of at least 10 characters that the match reads.
    @Test
    public void everyOpponentFileGivesAHundredNames() throws Exception {
        // Levels 1 to 10 select the ten files. Each loadLevel refills levelData, and the assertion
        // message counts lines from 1.
        for (int level = 1; level <= 10; level++) {
            SaveData.loadLevel(files, level);
            for (int i = 0; i < 100; i++) {
                String name = SaveData.levelData[i];
                assertTrue("p" + level + " line " + (i + 1), name != null && name.length() >= 10 && !SaveData.isHiddenName(name));
            }
        }
    }
}

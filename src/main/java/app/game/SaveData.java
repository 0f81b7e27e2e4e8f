/*
 * Keeps progress in text files with one value per line, parsed with Integer, Float and Boolean in
 * a fixed sequence. loadAll first resets every persisted field to its default, then reads each
 * file in its own try block, so one damaged file leaves the others intact. saveSettings also
 * writes the shop file, while saveGame and updateAchievements write their own files. The best
 * score travels with a check value from scoreChecksum and is capped at 500 on load. The fade
 * methods step fadeLevel each frame and push it to the music volume.
 */
package app.game;

import com.bravevan.cricketblack.GameAssets;
import com.bravevan.cricketblack.GameEngine;
import com.bravevan.cricketblack.MainActivity;

import framework.FileStorage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide game progress and settings, held in static fields. It is persisted to the
 * "settings", "shop", "savegame" and "achievements" files through FileStorage. The read order in
 * loadAll must match the write order in the save methods line for line.
 */
public abstract class SaveData {

	public static int adCooldown = 0;

	public static int savedX = 0;
	public static int savedY = 0;
	public static int savedZ = 0;
	public static int savedW = 0;
	public static int savedC = 0, savedT = 0, stageReset = 0, careerStage = 0,
			careerLevel = 0, careerRank = 0, careerWins = 0, careerLosses = 0;

	public static int equippedTop = 0, equippedPillar = 0, shopW = 0, shopX = 0, equippedExtra = 0,
			equippedTopAlt = 0;
	public static int shopFlag = 0;
	public static int shopCount = 0;
	public static int shopPurchases = 0;
	public static int shopSlots = 0;

	/**
	 * Entry i is 1 when item i is owned. Only loadAll allocates this array, and saveShop reads all
	 * 15 entries, so loadAll must run before any save.
	 */
	public static int[] shopOwned;

	public static float darkModeAlpha = 0.0F;
	public static float journeyStars = 0.0F;

	public static int levelIndex = 0;
	public static int playCount = 0;

	/**
	 * loadLevel fills this per level; entries it does not reach stay null or keep the previous
	 * level's lines.
	 */
	public static String[] levelData;

	public static int difficulty = 0;

	public static int gemCount = 0;
	public static int coinCount = 0;

	public static int bestScore = 0;

	public static int batHandLevel = 0;
	public static int bestStreak = 0;

	public static int tutorialStage = 0;
	public static int tutorialStep = 0;

	public static int rewardCount = 0, savedRewards = 0;

	/**
	 * Stays 2 only on the first launch; loadAll sets it to 0 whenever the stored launch count is
	 * above 0.
	 */
	public static int maxLives = 2;
	public static int lives = 0;
	public static int hitCount = 0;
	public static int missCount = 0;

	/**
	 * Stored in settings and counted up by loadAll until it reaches 22.
	 */
	public static int launchCount = 0;

	/**
	 * Raw list of achievement texts, refilled by each updateAchievements call.
	 */
	public static List achievementMessages;
	/**
	 * Ranges from 0 to 7, and each level unlocks only after the one below it.
	 */
	public static int achievementLevel = 0;
	public static String achievementText = "";

	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean vibrationEnabled = true;
	public static boolean tutorialEnabled = true;

	public static boolean neverSignedIn = false;

	public static boolean stateFlag = false;

	public static boolean sessionFlag = false;

	public static int roundTimer = 0;

	public static int bonusCount = 0;

	private static int strLength;

	private static int charIndex;

	private static int currentChar;

	/**
	 * Must equal scoreChecksum(bestScore); otherwise loadAll zeroes both.
	 */
	public static int bestScoreCheck = 0;

	public static int hasSpecialItem = 0;

	/**
	 * The fade methods keep this within 0 to 1; at 1, fadeIn does nothing.
	 */
	public static float fadeLevel = 1.0f;

	public static float fadeStep = 0.1F;

	public static boolean flagF = false;

	public static int chaseHint = 0;
	public static int careerTarget = 0;

	// Runtime state, not saved. state is -1 when idle, 6 achievements, 7 leaderboard and 8 rank.
	public static int state = -1;
	public static boolean consentApplies = false;
	public static boolean forceReload = false;
	public static int rankCacheValid = 0;
	public static int playServicesState = 0;
	public static boolean windEnabled = true;
	public static int settingsOpened = 0;
	public static boolean dataChanged = false;
	public static int rateCounter = 0;
	// Sent to the Bluetooth peer with each handshake and state message.
	public static int coins = 0, gems = 0, boosters = 0, horns = 0;
	public static int winnerScore = 0, strokeBonus = 0, ballPenalty = 0;

	/**
	 * Raises fadeLevel by fadeStep * 4 per second, which is 0.4 per second at the default step, so
	 * a fade from 0 takes 2.5 s. The music volume is only pushed when the tenths digit is even:
	 * 0.43 is sent and 0.55 is skipped. The clamp to exactly 1 lands on an even value, so the last
	 * step is always applied.
	 */
	public static void fadeIn(float deltaTime) {
		if (fadeLevel >= 1f) {
			return;
		}
		// With fadeStep 0.1 and a frame of 0.1 s, this adds 0.04 per frame.
		fadeLevel = fadeLevel + fadeStep * 4f * deltaTime;
		if (fadeLevel > 1f) {
			fadeLevel = 1f;
		}
		if (((int) (fadeLevel * 10f)) % 2 == 0) {
			GameAssets.music.setVolume(fadeLevel);
		}
	}

	/**
	 * Same steps and volume updates as fadeIn.
	 */
	public static void fadeInBright(float deltaTime) {
		if (fadeLevel >= 1f) {
			return;
		}
		fadeLevel = fadeLevel + fadeStep * 4f * deltaTime;
		if (fadeLevel > 1f) {
			fadeLevel = 1f;
		}
		if (((int) (fadeLevel * 10f)) % 2 == 0) {
			GameAssets.music.setVolume(fadeLevel);
		}
	}

	/**
	 * Stops only at exactly 0, which the clamp below always reaches. Like the fade-in, the final 0
	 * volume is always sent.
	 */
	public static void fadeOut(float deltaTime) {
		if (fadeLevel == 0) {
			return;
		}
		// Example: at 0.3 with deltaTime 0.5 s, the level drops by 0.2 to 0.1. Its tenths digit 1
		// is odd, so the volume stays unchanged until a later even step.
		fadeLevel = fadeLevel - fadeStep * 4f * deltaTime;
		if (fadeLevel < 0f) {
			fadeLevel = 0f;
		}
		if (((int) (fadeLevel * 10f)) % 2 == 0) {
			GameAssets.music.setVolume(fadeLevel);
		}
	}

	// Check value stored next to the best score to detect edited settings
	public static int scoreChecksum(int n) {
		// n*703 - n*707 is -4n, so total is 0 for n = 0 and n = 4. Example for n = 10: total = -40
		// * 1420 * 6 = -340800. The character codes of "-340800" sum to 348, so the result is
		// -340800 + 707 * 348 = -94764.
		int total = (n * 703 - n * 707) * (1410 + n) * (-4 + n);
		// The string includes the minus sign, whose character code is summed along with the
		// digits.
		String tmp = total + "";
		int check = 0;
		for (int i = 0; i < tmp.length(); i++) {
			char c = tmp.charAt(i);
			check += c;
		}
		return total + 707 * check;
	}

	// True if the string contains a character outside the printable ASCII range
	public static boolean isHiddenName(String str) {
		// The loop state lives in static fields shared with the loops in loadAll and saveShop, so
		// those calls must not run at the same time.
		strLength = str.length();
		for (charIndex = 0; charIndex < strLength; charIndex++) {
			currentChar = str.charAt(charIndex);
			if (currentChar >= 32 && currentChar < 127) {
				continue;
			}
			return true;
		}
		return false;
	}

	/**
	 * Every field is reset before reading, so any file that is absent or cut short leaves the
	 * remaining values at these defaults.
	 */
	public static void loadAll(FileStorage fileStorage) {
		launchCount = 0;
		adCooldown = 0;
		playCount = 0;
		savedX = 0;
		journeyStars = 0.0F;
		savedLevel = 0;
		bonusCount = 0;
		sessionFlag = false;
		hitCount = 0;
		missCount = 0;
		savedY = 0;
		savedW = 0;
		savedZ = 0;
		lives = 0;
		difficulty = 0;
		levelIndex = 0;
		savedC = 0;
		savedT = 0;
		stageReset = 0;
		careerStage = 0;
		careerLevel = 0;
		careerRank = 0;
		careerWins = 0;
		careerLosses = 0;
		coinCount = 0;
		gemCount = 0;
		bestScore = 0;
		bestScoreCheck = 0;

		// Must be allocated before the shop file is read and before saveShop runs. It always holds
		// 15 entries.
		shopOwned = new int[15];
		for (charIndex = 0; charIndex < 15; charIndex++) {
			shopOwned[charIndex] = 0;
		}

		// loadLevel fills only the first 100 of these slots, and it needs this array to exist
		// first.
		levelData = new String[120];

		// neverSignedIn starts true and maxLives at 2, the values kept when no settings file can
		// be read.
		neverSignedIn = true;
		maxLives = 2;
		tutorialStage = 0;
		tutorialStep = 0;
		rewardCount = 0;
		savedRewards = 0;
		shopPurchases = 0;
		shopSlots = 0;
		// GameEngine's win counters are reset here, but this class never reads them from a file.
		GameEngine.scoreWinsA = 0;
		GameEngine.scoreWinsB = 0;
		equippedTop = 0;
		equippedPillar = 0;
		equippedTopAlt = 0;
		batHandLevel = 0;
		equippedExtra = 0;
		shopCount = 0;
		chaseHint = 0;
		careerTarget = 0;
		hasSpecialItem = 0;
		darkModeAlpha = 0.0F;
		shopW = 0;
		shopX = 0;
		shopFlag = 0;
		bestStreak = 0;

		// A new list on every load, so earlier messages are dropped.
		achievementMessages = new ArrayList();
		achievementLevel = 0;
		achievementText = "";

		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(fileStorage
					.readFile("settings")));

			// parseBoolean gives false for a missing line, so a short file turns these options off
			// rather than failing.
			soundEnabled = Boolean.parseBoolean(reader.readLine());
			musicEnabled = Boolean.parseBoolean(reader.readLine());
			tutorialEnabled = Boolean.parseBoolean(reader.readLine());

			// Integer.parseInt(null) throws NumberFormatException, so the first missing integer
			// line ends reading through the outer catch, and every later setting keeps its
			// default.
			launchCount = Integer.parseInt(reader.readLine());
			bestScore = Integer.parseInt(reader.readLine());

			bestScoreCheck = Integer.parseInt(reader.readLine());
			// A stored check of 1000 makes the check be recomputed, with the score first limited
			// to 500.
			if (bestScoreCheck == 1000) {
				// Example: stored score 620 with check 1000 becomes 500 with scoreChecksum(500),
				// while score 40 keeps 40 and gets scoreChecksum(40).
				if (bestScore <= 500) {
					bestScoreCheck = scoreChecksum(bestScore);
				} else {
					bestScore = 500;
					bestScoreCheck = scoreChecksum(bestScore);
				}
			}

			// A score whose check does not match, or that is above 500, is dropped to 0 together
			// with its check.
			if (scoreChecksum(bestScore) != bestScoreCheck || bestScore > 500) {
				bestScore = 0;
				bestScoreCheck = 0;
			}

			// If this line is missing, parseBoolean turns the true default into false.
			neverSignedIn = Boolean.parseBoolean(reader.readLine());

			careerStage = Integer.parseInt(reader.readLine());
			careerLevel = Integer.parseInt(reader.readLine());
			careerRank = Integer.parseInt(reader.readLine());
			careerWins = Integer.parseInt(reader.readLine());
			careerLosses = Integer.parseInt(reader.readLine());
			stageReset = Integer.parseInt(reader.readLine());

			difficulty = Integer.parseInt(reader.readLine());

			// These trailing lines may be absent. A failure keeps the values already parsed and
			// leaves the rest at their defaults. A missing float line throws NullPointerException,
			// which is why Exception is caught here.
			try {
				// Each value is assigned as soon as it is parsed. If the darkModeAlpha line is
				// missing, chaseHint, careerTarget and hasSpecialItem keep the values just read
				// and the rest stay at defaults.
				chaseHint = Integer.parseInt(reader.readLine());
				careerTarget = Integer.parseInt(reader.readLine());
				hasSpecialItem = Integer.parseInt(reader.readLine());
				darkModeAlpha = Float.parseFloat(reader.readLine());
				journeyStars = Float.parseFloat(reader.readLine());
				savedLevel = Integer.parseInt(reader.readLine());
			} catch (Exception e) {
			}

			// Closing again in finally does no harm, because BufferedReader.close does nothing
			// once the reader is closed.
			reader.close();
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		// SHOP

		try {

			reader = new BufferedReader(new InputStreamReader(fileStorage
					.readFile("shop")));

			// Any failure here, including a missing line, stops the shop read. Fields read so far
			// keep their values, and the rest stay at 0.
			equippedTop = Integer.parseInt(reader.readLine());
			equippedPillar = Integer.parseInt(reader.readLine());
			equippedTopAlt = Integer.parseInt(reader.readLine());
			batHandLevel = Integer.parseInt(reader.readLine());
			equippedExtra = Integer.parseInt(reader.readLine());
			shopCount = Integer.parseInt(reader.readLine());

			for (charIndex = 0; charIndex < 15; charIndex++) {
				shopOwned[charIndex] = Integer.parseInt(reader.readLine());
				// Owning any shop entry sets hasSpecialItem, overriding the value read from
				// settings.
				if (shopOwned[charIndex] == 1) {
					hasSpecialItem = 1;
				}
			}

			reader.close();

		} catch (Exception e) {

		}

		// GAME

		try {

			reader = new BufferedReader(new InputStreamReader(fileStorage
					.readFile("savegame")));

			// Lines are savedY, savedZ, savedW and savedT, the order saveGame writes them.
			savedY = Integer.parseInt(reader.readLine());
			savedZ = Integer.parseInt(reader.readLine());
			savedW = Integer.parseInt(reader.readLine());
			savedT = Integer.parseInt(reader.readLine());

			reader.close();

		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

		// ACHIEVEMENTS

		try {

			reader = new BufferedReader(new InputStreamReader(fileStorage
					.readFile("achievements")));

			// A missing or unreadable file leaves the level at 0.
			achievementLevel = Integer.parseInt(reader.readLine());

			reader.close();

		} catch (Exception e) {

		}

		// Any launch after the first sets maxLives to 0.
		if (launchCount > 0) {
			maxLives = 0;
		}

		// The counter stops growing once it reaches 22.
		if (launchCount <= 21) {
			launchCount++;
		}

		// Overrides the chaseHint read from settings whenever a nonzero savedY was loaded.
		if (savedY != 0) {
			chaseHint = 2;
		}
	}

	/**
	 * Example: level 3 reads asset "data/p3.txt" into levelData[0..99]. loadAll must have
	 * allocated levelData first, or the first store throws, the exception is swallowed and nothing
	 * is loaded.
	 */
	public static void loadLevel(FileStorage fileStorage, int level) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(fileStorage.readAsset("data/p"
							+ level + ".txt")));

			// Reads past the end of the asset store null. A read error keeps the lines already
			// read.
			for (int line = 0; line < 100; line++) {
				levelData[line] = reader.readLine();
			}
			reader.close();
		} catch (Exception exception) {
		}
	}

	/**
	 * score can only raise the stored best; a lower or equal score leaves bestScore and its check
	 * unchanged.
	 */
	public static void saveSettings(FileStorage fileStorage, int score) {
		BufferedWriter writer = null;
		// The best score and its check are updated before writing, so the check stored always
		// matches the score stored.
		if (score > bestScore) {
			bestScore = score;
			bestScoreCheck = scoreChecksum(bestScore);
		}

		// The shop file is written first, independently of whether settings succeed.
		saveShop(fileStorage);

		try {
			writer = new BufferedWriter(new OutputStreamWriter(fileStorage
					.writeFile("settings")));

			// Lines follow the order loadAll reads: three booleans, launch count, score, check,
			// sign-in flag, six career values, difficulty, then the trailing optional values.
			writer.write(Boolean.toString(soundEnabled));
			writer.write("\n");
			writer.write(Boolean.toString(musicEnabled));
			writer.write("\n");
			writer.write(Boolean.toString(tutorialEnabled));
			writer.write("\n");

			writer.write(Integer.toString(launchCount));
			writer.write("\n");
			writer.write(Integer.toString(bestScore));
			writer.write("\n");
			writer.write(Integer.toString(bestScoreCheck));
			writer.write("\n");

			writer.write(Boolean.toString(neverSignedIn));
			writer.write("\n");

			writer.write(Integer.toString(careerStage));
			writer.write("\n");
			writer.write(Integer.toString(careerLevel));
			writer.write("\n");
			writer.write(Integer.toString(careerRank));
			writer.write("\n");
			writer.write(Integer.toString(careerWins));
			writer.write("\n");
			writer.write(Integer.toString(careerLosses));
			writer.write("\n");
			writer.write(Integer.toString(stageReset));
			writer.write("\n");

			writer.write(Integer.toString(difficulty));
			writer.write("\n");

			writer.write(Integer.toString(chaseHint));
			writer.write("\n");
			writer.write(Integer.toString(careerTarget));
			writer.write("\n");
			writer.write(Integer.toString(hasSpecialItem));
			writer.write("\n");

			writer.write(Float.toString(darkModeAlpha));
			writer.write("\n");
			writer.write(Float.toString(journeyStars));
			writer.write("\n");
			// The last line has no trailing newline. readLine still returns it.
			writer.write(Integer.toString(savedLevel));

		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Nothing is written when the network is down, the user is not signed in, or level 7 is
	 * already reached.
	 */
	public static void updateAchievements(FileStorage fileStorage) {

		if (GameActions.isNetworkAvailable() == false) {
			return;
		}
		if (MainActivity.instance.isSignedIn() == false) {
			return;
		}
		// Level 7 is the last one.
		if (achievementLevel == 7) {
			return;
		}

		// Each check needs the level set by the one before it, so a single call can unlock several
		// levels in order. A best score of 80 at level 0 adds three messages and ends at level 3.
		achievementMessages.clear();

		if (bestScore >= 30 && achievementLevel == 0) {
			achievementLevel = 1;
			achievementMessages.add(MainActivity.activeActivity.getResources()
					.getString(RawIds.achievement30));
		}
		if (bestScore >= 50 && achievementLevel == 1) {
			achievementLevel = 2;
			achievementMessages.add(MainActivity.activeActivity.getResources()
					.getString(RawIds.achievement50));
		}
		if (bestScore >= 75 && achievementLevel == 2) {
			achievementLevel = 3;
			achievementMessages.add(MainActivity.activeActivity.getResources()
					.getString(RawIds.achievement75));
		}
		if (bestScore >= 100 && achievementLevel == 3) {
			achievementLevel = 4;
			achievementMessages.add(MainActivity.activeActivity.getResources()
					.getString(RawIds.achievement100));
		}
		if (bestScore >= 125 && achievementLevel == 4) {
			achievementLevel = 5;
			achievementMessages.add(MainActivity.activeActivity.getResources()
					.getString(RawIds.achievement125));
		}
		if (bestScore >= 150 && achievementLevel == 5) {
			achievementLevel = 6;
			achievementMessages.add(MainActivity.activeActivity.getResources()
					.getString(RawIds.achievement150));
		}
		if (bestScore >= 200 && achievementLevel == 6) {
			achievementLevel = 7;
			achievementMessages.add(MainActivity.activeActivity.getResources()
					.getString(RawIds.achievement200));
		}

		// unlockAchievements is called only when this call added at least one message.
		if (achievementMessages.size() > 0) {
			MainActivity.instance.unlockAchievements();
		}

		// The level is written on every call that gets this far, even when nothing new unlocked.
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(fileStorage
					.writeFile("achievements")));

			// Unlike the last lines of the other files, this one ends in a newline; readLine
			// returns the same value either way.
			writer.write(Integer.toString(achievementLevel));
			writer.write("\n");

		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}

	}

	public static int savedLevel = 0;

	/**
	 * The first parameter is stored in savedY, not savedX. savedT is written from its current
	 * value rather than passed in.
	 */
	public static void saveGame(FileStorage fileStorage, int x, int z, int w) {
		savedY = x;
		savedZ = z;
		savedW = w;
		BufferedWriter writer = null;

		try {
			writer = new BufferedWriter(new OutputStreamWriter(fileStorage
					.writeFile("savegame")));

			// Line order must match loadAll: savedY, savedZ, savedW, savedT.
			writer.write(Integer.toString(x));
			writer.write("\n");
			writer.write(Integer.toString(z));
			writer.write("\n");
			writer.write(Integer.toString(w));
			writer.write("\n");
			writer.write(Integer.toString(savedT));

		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * shopOwned is allocated only in loadAll, so loadAll must run before the first save.
	 */
	public static void saveShop(FileStorage fileStorage) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(fileStorage
					.writeFile("shop")));

			// The order matches loadAll's shop read: equippedTop, equippedPillar, equippedTopAlt,
			// batHandLevel, equippedExtra, shopCount.
			writer.write(Integer.toString(equippedTop));
			writer.write("\n");
			writer.write(Integer.toString(equippedPillar));
			writer.write("\n");
			writer.write(Integer.toString(equippedTopAlt));
			writer.write("\n");
			writer.write(Integer.toString(batHandLevel));
			writer.write("\n");
			writer.write(Integer.toString(equippedExtra));
			writer.write("\n");
			writer.write(Integer.toString(shopCount));

			// Each entry is preceded by a newline, giving shopCount followed by 15 lines, as
			// loadAll reads them.
			for (charIndex = 0; charIndex < 15; charIndex++) {
				writer.write("\n");
				writer.write(Integer.toString(shopOwned[charIndex]));
			}
		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}

	}

}

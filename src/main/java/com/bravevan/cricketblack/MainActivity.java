/*
 * Runs the game's Android activity on top of GLGameActivity: it builds the first screen, loads
 * assets when the GL surface first appears, and links two devices over Bluetooth so that each
 * side's shots and deliveries reach the other as little-endian messages. Much of the work sits in
 * Runnable fields that the public methods post through GameAssets.gameHost.runOnUiThread, and
 * results go into static SaveData, GameScreen and GameEngine fields. The Bluetooth path runs
 * initBluetooth, the permission check, the adapter enable request, startBluetoothService, then
 * messageHandler into handleReceivedData, with sendGameData building the outgoing side.
 * Leaderboard calls chain too: queryRank may call submitScore, refreshLeaderboard picks
 * queryPlayerScore or queryMatchTask, and the match tasks fill the three row text fields.
 * SaveData.state carries a waiting request between these calls and sign-in: 6 opens achievements,
 * 7 the leaderboard, and -1 means none.
 */
package com.bravevan.cricketblack;

import X0.i_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.BluetoothService;
import impl.Screen;
import app.game.GameActions;
import game.PlayServices;
import app.game.SaveData;
import game.StringIds;
import gl.GLGameActivity;

import com.bravevan.bluetooth.DeviceListActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends GLGameActivity {

    /**
     * When true, loadConsentForm shows the form even if consentInfo.c() is not 2; it is cleared as
     * soon as the form is shown.
     */
    public static boolean consentRequired = false;
    private E0.a_2 achievementsClient;
    private E0.j_2 leaderboardsClient;
    private Y0.c_2 consentInfo;
    private Y0.b_2 consentForm;
    /**
     * When true, the consent outcomes that would otherwise create a new InterstitialAds with true
     * keep adPending false instead.
     */
    boolean adsDisabled;
    public Activity context;
    /**
     * Stays true until the loading thread started in onSurfaceCreated finishes; while it is true,
     * each surface creation takes the first-load branch.
     */
    boolean firstSurface = true;
    /**
     * Read by isSignedIn; onSignedIn sets it true and a failed sign-in check sets it false.
     */
    private boolean initialized = false;
    /**
     * Filled by onPlayerLoaded from y0(); the match tasks compare it, ignoring case, with each
     * row's s().y0() to find the local player's row. Until the player loads it is a single space.
     */
    private String localPlayerName = " ";
    /**
     * Filled by onPlayerLoaded from l(); queryMatchTask formats it into playerNameB when the local
     * player is missing from the three rows.
     */
    private String localPlayerId = " ";
    /**
     * onCreate builds it with false; it is replaced by an InterstitialAds built with true once a
     * consent outcome allows ads and adsDisabled is false.
     */
    public static InterstitialAds adLoader;
    public static Activity activeActivity;
    /**
     * Set in onCreate and cleared in releaseResources; the leaderboard callbacks read resources
     * and start activities through it, so they fail inside their catch blocks after destruction.
     */
    public static MainActivity instance;
    /**
     * Set true together with a new adLoader when consent allows ads; the error, refusal and
     * form-shown paths set it false.
     */
    public static boolean adPending;
    /**
     * Starts true. A match fetch that finds the local player among the three rows sets it false,
     * after which refreshLeaderboard posts queryMatchTask directly instead of going through
     * queryPlayerScore.
     */
    public static boolean connectionDone = true;
    /**
     * Position of the local player in the fetched rows: 1 for row 0, 0 for row 1, -1 for row 2.
     * When the player is absent, startMatchTask stores -2 and queryMatchTask 0.
     */
    int localRole;
    /**
     * Values from c0() of rows 0, 1 and 2. A row whose value ties the local player's row is
     * changed to -1 or -2.
     */
    int scoreA;
    int scoreB;
    int scoreC;
    /**
     * Row text built by formatEntry, 22 characters each: a 15-character name column, two spaces
     * and a 5-character score column.
     */
    String playerNameA;
    String playerNameB;
    String playerNameC;
    /**
     * Becomes 1 after a match fetch keeps its rows; together with SaveData.rankCacheValid != 0 it
     * lets startMatchTask and queryMatchTask return without fetching. submitScoreTask sets it back
     * to 0 when the value it compares falls below roundTimer.
     */
    int matchState;
    /**
     * r0() of the local player's row, "PRIVATE" before any fetch result, or empty when
     * SaveData.isHiddenName accepts the name.
     */
    String opponentName;
    /**
     * Copied from deviceName whenever the service reports a device name (message what 4).
     */
    String lastConnectedName = "";
    /**
     * Scratch counters shared by the two padding loops in formatEntry; the match tasks also reset
     * padCount to 0 before fetching.
     */
    int padIndex;
    int padCount;

    public static int frameCount;
    public static int appMode;
    public static String toastText = " ";
    public static int toastType;
    /**
     * 1 once the adapter reports SCAN_MODE_CONNECTABLE_DISCOVERABLE or the user allows discovery,
     * 0 while it does not.
     */
    public static int discoverableState;
    /**
     * Message type that sendGameStateTask passes to sendGameData when it runs; stopBluetooth sets
     * 5 and then polls this field.
     */
    public static int sendState;
    /**
     * Holds the message most recently built by sendGameData; each type allocates a fresh buffer of
     * its own size.
     */
    ByteBuffer sendBuffer;
    /**
     * Scratch for the score column while formatEntry pads or cuts it.
     */
    String scoreText;

    /**
     * Asks E0.k_2 for the sign-in result and passes it to onSignInResult; an exception while
     * asking is swallowed, leaving initialized unchanged.
     */
    public Runnable signInCheck = new Runnable() {
        private void onSignInResult(i_2 task) {
            // Both task.p() and the result's a() must be true. Otherwise initialized is cleared,
            // so isSignedIn reports false and the score tasks reset state instead of calling the
            // clients.
            boolean isSignedIn = (task.p() && ((E0.c_2) task.m()).a());
            if (isSignedIn) {
                PlayServices.signedIn = true;
                onSignedIn();
            } else {
                initialized = false;
            }
        }

        @Override
        public void run() {
            try {
                E0.k_2.b(context).b().b(this::onSignInResult);
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * stopServiceTask and stopServiceTaskDelayed both run the same stopBluetooth;
     * scheduleStopServiceNow posts the first and scheduleStopService the second.
     */
    public Runnable stopServiceTask = new Runnable() {
        @Override
        public void run() {
            stopBluetooth();
        }
    };
    public Runnable showGameServicesTask = new Runnable() {
        @Override
        public void run() {
            showGameServices();
        }
    };
    public Runnable stopServiceTaskDelayed = new Runnable() {
        @Override
        public void run() {
            stopBluetooth();
        }
    };
    /**
     * When signed in, every entry of SaveData.achievementMessages is passed to
     * achievementsClient.b. The list is not cleared here, so each run passes all entries again.
     */
    public Runnable unlockAchievementsTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (isSignedIn()) {
                    for (int i = 0; i < SaveData.achievementMessages.size(); i++) {
                        achievementsClient.b((String) SaveData.achievementMessages.get(i));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * sendState is read when this runs, not when it is posted, so the type sent is whatever
     * sendState holds at that moment.
     */
    public Runnable sendGameStateTask = new Runnable() {
        @Override
        public void run() {
            sendGameData(sendState);
        }
    };
    /**
     * Submits SaveData.roundTimer through leaderboardsClient.a. On success it shows the leaderboard
     * when state is 8 and refreshes the rows otherwise. On failure, or when signed out, it clears
     * roundTimer and sets state to -1.
     */
    public Runnable submitScoreTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Clears matchState so the next match fetch is not skipped when the value last
                // stored by a fetch is below the new roundTimer: hitCount when queryMatchTask
                // stored it (missCount 0), lives when startMatchTask did (missCount 1). Example:
                // hitCount 40, missCount 0 and roundTimer 55 give matchState 0.
                if (SaveData.hitCount < SaveData.roundTimer
                        && SaveData.missCount == 0) {
                    matchState = 0;
                }
                if (SaveData.lives < SaveData.roundTimer
                        && SaveData.missCount == 1) {
                    matchState = 0;
                }

                if (isSignedIn()) {
                    leaderboardsClient.a(instance.getResources().getString(StringIds.leaderboardId), SaveData.roundTimer)
                            .g(new X0.g_2() {
                                public void onResult(J0.k_2 result) {
                                    try {
                                        // State 8 opens the leaderboard through showLeaderboard,
                                        // which calls refreshLeaderboard on its own; other states
                                        // only refresh the rows.
                                        if (SaveData.state == 8) {
                                            showLeaderboard(getResources().getString(StringIds.leaderboardId));
                                        } else {
                                            refreshLeaderboard();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void d(Object result) {
                                    onResult((J0.k_2) result);
                                }
                            }).e(new X0.f_2() {
                                @Override
                                public void e(Exception e) {
                                    SaveData.roundTimer = 0;
                                    SaveData.state = -1;
                                }
                            });
                } else {
                    SaveData.roundTimer = 0;
                    SaveData.state = -1;
                }
            } catch (Exception ignored) {
                SaveData.state = -1;
            }
        }
    };
    public Runnable queryRankTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (isSignedIn()) {
                    // Reads c0() from the result and compares it with SaveData.bestScore: a lower
                    // value causes bestScore to be submitted, while an equal or higher value is
                    // copied back into bestScore.
                    leaderboardsClient.b(instance.getResources().getString(StringIds.leaderboardId), 2, 0)
                            .g(new X0.g_2() {
                                public void onResult(E0.b_2 data) {
                                    try {
                                        if (data != null && data.a() != null) {
                                            J0.e_2 scores = (J0.e_2) data.a();
                                            long i;
                                            if (scores != null) {
                                                i = scores.c0();
                                            } else {
                                                i = 0;
                                            }
                                            // Example: c0() gives 120 and bestScore is 150, so
                                            // roundTimer becomes 150 and submitScore runs. With
                                            // c0() 620 and bestScore 150, bestScore becomes 620,
                                            // is capped to 500 just below, and its checksum is
                                            // recomputed.
                                            if (i < SaveData.bestScore) {
                                                SaveData.roundTimer = SaveData.bestScore;
                                                submitScore();
                                            } else if (i >= SaveData.bestScore) {
                                                SaveData.bestScore = (int) i;

                                                // The cap comes before scoreChecksum so that
                                                // bestScoreCheck is computed from the value actually
                                                // kept.
                                                if (SaveData.bestScore > 500) {
                                                    SaveData.bestScore = 500;
                                                }
                                                SaveData.bestScoreCheck = SaveData.scoreChecksum(SaveData.bestScore);

                                                // With state 8, GameScreen.instance.score is
                                                // submitted when it is above 0, and the rows are
                                                // only refreshed when it is 0 or less or reading it
                                                // throws. A null instance does neither.
                                                if (SaveData.state == 8) {
                                                    try {
                                                        GameScreen screen = GameScreen.instance;
                                                        if (screen != null) {
                                                            SaveData.roundTimer = screen.score;
                                                            if (SaveData.roundTimer > 0) {
                                                                submitScore();
                                                            } else {
                                                                refreshLeaderboard();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        refreshLeaderboard();
                                                    }
                                                } else {
                                                    refreshLeaderboard();
                                                }
                                                // This branch always ends with state -1; the submit
                                                // branch above leaves state for submitScoreTask to
                                                // reset.
                                                SaveData.state = -1;
                                            }
                                        } else {
                                            // Without a data object, the local bestScore is
                                            // submitted unchanged.
                                            SaveData.roundTimer = SaveData.bestScore;
                                            submitScore();
                                        }
                                    } catch (Exception ignored) {
                                        SaveData.state = -1;
                                    }
                                }

                                @Override
                                public void d(Object result) {
                                    onResult((E0.b_2) result);
                                }
                            }).e(new X0.f_2() {
                                @Override
                                public void e(Exception e) {
                                    // When the request fails, state 8 still submits bestScore,
                                    // while other states only refresh the rows.
                                    if (SaveData.state == 8) {
                                        SaveData.roundTimer = SaveData.bestScore;
                                        submitScore();
                                    } else {
                                        refreshLeaderboard();
                                    }
                                }
                            });
                } else {
                    SaveData.state = -1;
                }
            } catch (Exception ignored) {
                SaveData.state = -1;
            }
        }
    };
    public Runnable queryScoreTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (isSignedIn()) {
                    // On a result, c0() goes into SaveData.hitCount and queryMatchTask is posted
                    // through runQueryMatch. The listener passed to e is empty, so a failed fetch
                    // changes nothing and no match fetch follows.
                    leaderboardsClient.b(instance.getResources().getString(StringIds.leaderboardId), 0, 0)
                            .g(new X0.g_2() {
                                public void onResult(E0.b_2 data) {
                                    try {
                                        if (data != null && data.a() != null) {
                                            J0.e_2 scores = (J0.e_2) data.a();
                                            SaveData.hitCount = (int) (scores != null ? scores.c0() : 0L);
                                            runQueryMatch();
                                        }
                                    } catch (Exception ignored) {
                                        SaveData.state = -1;
                                    }
                                }

                                @Override
                                public void d(Object result) {
                                    onResult((E0.b_2) result);
                                }
                            }).e(new X0.f_2() {
                                @Override
                                public void e(Exception e) {
                                }
                            });
                } else {
                    SaveData.state = -1;
                }
            } catch (Exception ignored) {
                SaveData.state = -1;
            }
        }
    };
    public Runnable startMatchTask = new Runnable() {
        @Override
        public void run() {
            // Skips the fetch while the rows already shown still hold: lives at least roundTimer,
            // an earlier kept fetch (matchState 1) and rankCacheValid not 0. If any of the three
            // fails, the rows are fetched again.
            if (SaveData.lives >= SaveData.roundTimer) {
                if (matchState == 1 && SaveData.rankCacheValid != 0) {
                    return;
                }
            }
            try {
                if (isSignedIn()) {
                    // Clears the rows before asking, so a result without three rows leaves them
                    // blank and opponentName falls back to PRIVATE.
                    matchState = 0;
                    playerNameA = "";
                    playerNameB = "";
                    playerNameC = "";
                    opponentName = "PRIVATE";
                    padCount = 0;
                    localRole = 0;
                    // Passes 1 as the second argument where queryMatchTask passes 0; the local
                    // row's value is stored in SaveData.lives here and in hitCount there.
                    leaderboardsClient.d(instance.getResources().getString(StringIds.leaderboardId),
                            1, 0, 3, SaveData.forceReload).g(new X0.g_2() {
                        public void onResult(E0.b_2 data) {
                            try {
                                boolean found = false;
                                if (data != null && data.a() != null) {
                                    J0.f_2 scores = ((E0.j_2.a_2) data.a()).b();
                                    // The rows are read only when H() returns 3; otherwise found
                                    // stays false and matchState returns to 0.
                                    if (scores != null && scores.H() == 3) {
                                        scoreA = (int) (scores.get(0).c0());
                                        scoreB = (int) (scores.get(1).c0());
                                        scoreC = (int) (scores.get(2).c0());
                                        playerNameA = formatEntry(scores.get(0).P(), "" + scoreA);
                                        playerNameB = formatEntry(scores.get(1).P(), "" + scoreB);
                                        playerNameC = formatEntry(scores.get(2).P(), "" + scoreC);

                                        // The local player is looked for in row 1 first, then row
                                        // 0, then row 2. The first row whose s().y0() matches
                                        // localPlayerName, ignoring case, wins, and a row with a
                                        // null s() is passed over.
                                        if (scores.get(1).s() != null && scores.get(1).s().y0().equalsIgnoreCase(localPlayerName)) {
                                            connectionDone = false;
                                            localRole = 0;
                                            SaveData.lives = (int) (scores.get(1).c0());
                                            opponentName = scores.get(1).r0();

                                            // A row that ties the local row gets a negative value
                                            // and loses its score column: substring(0, 15) keeps
                                            // only the padded name, because formatEntry's
                                            // 22-character text starts with the 15-character name.
                                            // Example: values 80, 80, 60 with the local player in
                                            // row 1 give scoreA -1 and a 15-character playerNameA.
                                            if (scoreA == scoreB) {
                                                scoreA = -1;
                                                playerNameA = playerNameA.substring(0, 15);
                                            }
                                            if (scoreC == scoreB) {
                                                scoreC = -2;
                                                playerNameC = playerNameC.substring(0, 15);
                                            }
                                        } else if (scores.get(0).s() != null && scores.get(0).s().y0().equalsIgnoreCase(localPlayerName)) {
                                            connectionDone = false;
                                            localRole = 1;
                                            SaveData.lives = (int) (scores.get(0).c0());
                                            opponentName = scores.get(0).r0();

                                            if (scoreB == scoreA) {
                                                scoreB = -2;
                                                playerNameB = playerNameB.substring(0, 15);
                                            }
                                            if (scoreC == scoreA) {
                                                scoreC = -2;
                                                playerNameC = playerNameC.substring(0, 15);
                                            }
                                        } else if (scores.get(2).s() != null && scores.get(2).s().y0().equalsIgnoreCase(localPlayerName)) {
                                            connectionDone = false;
                                            localRole = -1;
                                            SaveData.lives = (int) (scores.get(2).c0());
                                            opponentName = scores.get(2).r0();

                                            if (scoreA == scoreC) {
                                                scoreA = -1;
                                                playerNameA = playerNameA.substring(0, 15);
                                            }
                                            if (scoreB == scoreC) {
                                                scoreB = -1;
                                                playerNameB = playerNameB.substring(0, 15);
                                            }
                                        } else {
                                            // The local player is in none of the rows; ties are
                                            // still settled around row 1, as when the player sits
                                            // there.
                                            localRole = -2;
                                            if (scoreA == scoreB) {
                                                scoreA = -1;
                                                playerNameA = playerNameA.substring(0, 15);
                                            }
                                            if (scoreC == scoreB) {
                                                scoreC = -2;
                                                playerNameC = playerNameC.substring(0, 15);
                                            }
                                        }

                                        // Each of the four branches reaches this line, so any
                                        // three-row result is kept and sets matchState 1.
                                        found = true;
                                        matchState = 1;

                                        if (SaveData.isHiddenName(opponentName)) {
                                            opponentName = "";
                                        }
                                    }
                                    // Runs whenever data.a() is non-null, after the rows have been
                                    // copied into fields.
                                    scores.a();
                                }
                                if (!found) {
                                    matchState = 0;
                                } else {
                                    // missCount 1 records that this task stored the value (in
                                    // lives), which submitScoreTask checks. forceReload is
                                    // cleared, so later fetches pass false until showLeaderboard
                                    // or onSignedIn sets it again.
                                    SaveData.missCount = 1;
                                    SaveData.forceReload = false;
                                    if (SaveData.state == 8) {
                                        SaveData.state = -1;
                                    }
                                }
                            } catch (Exception ignore) {
                                // Any failure drops a waiting state 8, so it does not outlive this
                                // fetch.
                                if (SaveData.state == 8) {
                                    SaveData.state = -1;
                                }
                            }
                        }

                        @Override
                        public void d(Object result) {
                            onResult((E0.b_2) result);
                        }
                    }).e(new X0.f_2() {
                        @Override
                        public void e(Exception e) {
                            if (SaveData.state == 8) {
                                SaveData.state = -1;
                            }
                        }
                    });
                } else {
                    if (SaveData.state == 8) {
                        SaveData.state = -1;
                    }
                }
            } catch (Exception e) {
                if (SaveData.state == 8) {
                    SaveData.state = -1;
                }
            }
        }
    };
    public Runnable queryMatchTask = new Runnable() {
        @Override
        public void run() {
            // Once startMatchTask has stored a value above 0 in SaveData.lives, every run hands
            // over to startMatchTask instead.
            if (SaveData.lives > 0) {
                GameAssets.gameHost.runOnUiThread(startMatchTask);
                return;
            }
            // Same early exit as startMatchTask, with hitCount in place of lives.
            if (SaveData.hitCount >= SaveData.roundTimer) {
                if (matchState == 1 && SaveData.rankCacheValid != 0) {
                    return;
                }
            }
            try {
                if (isSignedIn()) {
                    matchState = 0;
                    playerNameA = "";
                    playerNameB = "";
                    playerNameC = "";
                    opponentName = "PRIVATE";
                    padCount = 0;
                    localRole = 0;
                    // No listener is passed to e here, so only a delivered result updates the
                    // fields.
                    leaderboardsClient.d(instance.getResources().getString(StringIds.leaderboardId),
                            0, 0, 3, SaveData.forceReload).g(new X0.g_2() {
                        public void onResult(E0.b_2 data) {
                            try {
                                boolean found = false;
                                if (data != null && data.a() != null) {
                                    J0.f_2 scores = ((E0.j_2.a_2) data.a()).b();
                                    if (scores != null && scores.H() == 3) {
                                        scoreA = (int) (scores.get(0).c0());
                                        scoreB = (int) (scores.get(1).c0());
                                        scoreC = (int) (scores.get(2).c0());
                                        playerNameA = formatEntry(scores.get(0).P(), "" + scoreA);
                                        playerNameB = formatEntry(scores.get(1).P(), "" + scoreB);
                                        playerNameC = formatEntry(scores.get(2).P(), "" + scoreC);

                                        if (scores.get(1).s() != null && scores.get(1).s().y0().equalsIgnoreCase(localPlayerName)) {
                                            connectionDone = false;
                                            localRole = 0;
                                            SaveData.hitCount = (int) (scores.get(1).c0());
                                            opponentName = scores.get(1).r0();

                                            if (scoreA == scoreB) {
                                                scoreA = -1;
                                                playerNameA = playerNameA.substring(0, 15);
                                            }
                                            if (scoreC == scoreB) {
                                                scoreC = -2;
                                                playerNameC = playerNameC.substring(0, 15);
                                            }
                                            found = true;
                                        } else if (scores.get(0).s() != null && scores.get(0).s().y0().equalsIgnoreCase(localPlayerName)) {
                                            connectionDone = false;
                                            localRole = 1;
                                            SaveData.hitCount = (int) (scores.get(0).c0());
                                            opponentName = scores.get(0).r0();

                                            if (scoreB == scoreA) {
                                                scoreB = -2;
                                                playerNameB = playerNameB.substring(0, 15);
                                            }
                                            if (scoreC == scoreA) {
                                                scoreC = -2;
                                                playerNameC = playerNameC.substring(0, 15);
                                            }
                                            // With the local player in row 0, found stays false:
                                            // the rows are not kept, matchState becomes 0 and
                                            // startMatchTask is posted to fetch them again.
                                            found = false;
                                        } else if (scores.get(2).s() != null && scores.get(2).s().y0().equalsIgnoreCase(localPlayerName)) {
                                            connectionDone = false;
                                            localRole = -1;
                                            SaveData.hitCount = (int) (scores.get(2).c0());
                                            opponentName = scores.get(2).r0();

                                            if (scoreA == scoreC) {
                                                scoreA = -1;
                                                playerNameA = playerNameA.substring(0, 15);
                                            }
                                            if (scoreB == scoreC) {
                                                scoreB = -1;
                                                playerNameB = playerNameB.substring(0, 15);
                                            }
                                            found = true;
                                        } else {
                                            // The local player is missing from the rows. Row 1's
                                            // text is replaced with the local id and hitCount, and
                                            // row 1's r0() becomes the opponent only when hitCount
                                            // reaches scoreC; otherwise the opponent stays
                                            // PRIVATE.
                                            localRole = 0;
                                            playerNameB = formatEntry(localPlayerId, "" + SaveData.hitCount);

                                            if (SaveData.hitCount >= scoreC) {
                                                opponentName = scores.get(1).r0();
                                            } else {
                                                opponentName = "PRIVATE";
                                            }
                                            if (scoreA == scoreB) {
                                                scoreA = -1;
                                                playerNameA = playerNameA.substring(0, 15);
                                            }
                                            if (scoreC == scoreB) {
                                                scoreC = -2;
                                                playerNameC = playerNameC.substring(0, 15);
                                            }
                                            found = true;
                                        }

                                        if (SaveData.isHiddenName(opponentName)) {
                                            opponentName = "";
                                        }
                                    }
                                    scores.a();
                                }
                                // On a kept result, missCount 0 tells submitScoreTask to compare
                                // hitCount, which this task stored.
                                if (!found) {
                                    matchState = 0;
                                    GameAssets.gameHost.runOnUiThread(startMatchTask);
                                } else {
                                    matchState = 1;
                                    SaveData.missCount = 0;
                                    SaveData.forceReload = false;
                                    if (SaveData.state == 8) {
                                        SaveData.state = -1;
                                    }
                                }
                            } catch (Exception ignore) {
                                if (SaveData.state == 8) {
                                    SaveData.state = -1;
                                }
                            }
                        }

                        @Override
                        public void d(Object result) {
                            onResult((E0.b_2) result);
                        }
                    });
                } else {
                    if (SaveData.state == 8) {
                        SaveData.state = -1;
                    }
                }
            } catch (Exception e) {
                if (SaveData.state == 8) {
                    SaveData.state = -1;
                }
            }
        }
    };
    /**
     * Runs loadConsentInfo when requestConsent posts it; onCreate runs the same method on a thread
     * of its own.
     */
    public Runnable consentLoadTask = new Runnable() {
        @Override
        public void run() {
            loadConsentInfo();
        }
    };
    private String deviceName = " ";
    public BluetoothAdapter bluetoothAdapter = null;
    private BluetoothService bluetoothService = null;
    /**
     * Bound to the main Looper, so every BluetoothService callback, including handleReceivedData,
     * runs on the UI thread. While pendingResult is 1 every message is discarded, received data
     * included.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (GameScreen.pendingResult == 1) {
                return;
            }
            switch (message.what) {
                case 1:
                    // arg1 3 means connected, 2 connecting, and 0 or 1 not connected. toastType
                    // mirrors this as 2, 1 and 0, and tutorialStep is 0 when connected and 1
                    // when not.
                    switch (message.arg1) {
                        case 3:
                            setConnectionStatus("Connected to " + deviceName, 2);
                            SaveData.tutorialStep = 0;
                            // arg2 1: a lost link came back, so both sides replay the delivery
                            // that was under way.
                            if (message.arg2 == 1) {
                                GameEngine.tutorialState = 1;
                            }
                            break;
                        case 1:
                        case 0:
                            setConnectionStatus("Not Connected", 0);
                            SaveData.tutorialStep = 1;
                            break;
                        case 2:
                            setConnectionStatus("Connecting...", 1);
                            break;
                    }
                    break;
                case 2:
                    byte[] writeBuf = (byte[]) message.obj;
                    handleReceivedData(writeBuf);
                    break;
                case 4:
                    deviceName = message.getData().getString("device_name");
                    GameActions.showToast("Connected to " + deviceName);
                    lastConnectedName = deviceName;
                    break;
                case 5:
                    GameActions.showToast(message.getData().getString("toast"));
                    break;
            }
        }
    };
    /**
     * Requests whatever Bluetooth permissions are missing without starting anything; once all are
     * granted, onRequestPermissionsResult calls initBluetooth.
     */
    public Runnable checkBluetoothTask = new Runnable() {
        @Override
        public void run() {
            try {
                collectMissingPermissions();
            } catch (Exception ignored) {
            }
        }
    };
    public Runnable initBluetoothTask = new Runnable() {
        @Override
        @SuppressLint("MissingPermission")
        public void run() {
            try {
                // 0 means a permission request is now showing. Setup resumes from
                // onRequestPermissionsResult, so returning here keeps the adapter untouched until
                // the answer arrives.
                int result = collectMissingPermissions();
                if (result == 0) {
                    ConnectScreen.permissionsGranted = 0;
                    return;
                }
            } catch (Exception ignored) {
            }
            // Reached when nothing is missing or when the check threw.
            ConnectScreen.permissionsGranted = 1;

            try {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    ConnectScreen.startRequested = 1;
                    GameActions.showToast("No Bluetooth Available");
                    return;
                }
                try {
                    // Stops any discovery in progress; a SecurityException from a missing
                    // permission is ignored so setup goes on.
                    bluetoothAdapter.cancelDiscovery();
                } catch (SecurityException ignored) {
                }
            } catch (Exception ignored) {
            }
            try {
                // A disabled adapter triggers the system enable request, and handleActivityResult
                // starts the service on RESULT_OK. The null check keeps a repeated call from
                // replacing a service that is already running.
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, 3147);
                } else {
                    if (bluetoothService == null) {
                        startBluetoothService();
                        ensureDiscoverable();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };
    public Runnable deviceListTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Discovery is requested first when needed, then the device picker opens; its
                // answer returns as 1147 and connects with secure true.
                if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                    discoverableState = 0;
                    ensureDiscoverable();
                }
                Intent serverIntent = new Intent(context, DeviceListActivity.class);
                startActivityForResult(serverIntent, 1147);
            } catch (Exception ignored) {
            }
        }
    };
    public Runnable discoverableTask = new Runnable() {
        @Override
        public void run() {
            try {
                // When the adapter is already discoverable only the flag is set; otherwise the
                // answer to the request arrives as 4147.
                if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                    ensureDiscoverable();
                } else {
                    discoverableState = 1;
                }
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public Screen getStartScreen() {
        // The game screen receives this activity as its host.
        return new app.game.GameScreen(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsDisabled = false;
        // Statics outlive an activity that is recreated in the same process, so each is reset here
        // to this instance's starting values.
        MainActivity.activeActivity = this;
        MainActivity.instance = this;
        this.context = this;
        MainActivity.adPending = false;
        MainActivity.connectionDone = true;
        sendState = 0;
        MainActivity.adLoader = new InterstitialAds(this, false);
        try {
            // Consent loading runs on its own thread so onCreate returns without waiting for it.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loadConsentInfo();
                }
            });
            thread.start();
        } catch (Exception ignored) {
        }
        MainActivity.frameCount = 0;
        MainActivity.appMode = 1;
        this.playerNameA = "";
        this.playerNameB = "";
        this.playerNameC = "";
        this.matchState = 0;
        this.localRole = 0;
        this.initialized = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3147: // enable Bluetooth
                if (resultCode == Activity.RESULT_OK) {
                    startBluetoothService();

                    ensureDiscoverable();
                } else {
                    ConnectScreen.startRequested = 1;
                    GameActions.showToast("Please enable bluetooth");
                }
                break;
            case 4147: // make discoverable
                // The discoverable request returns the granted duration (60, set in
                // ensureDiscoverable) as its result code and RESULT_CANCELED, which is 0, on
                // refusal, so the test is against 0 rather than RESULT_OK.
                if (resultCode != 0) {
                    discoverableState = 1;
                } else {
                    ConnectScreen.startRequested = 1;
                    GameActions.showToast("Please allow bluetooth discovery");
                }
                break;
            // 2147 and 1147 both connect to the picked address, with secure false and true
            // respectively.
            case 2147:
                if (resultCode == Activity.RESULT_OK) {
                    connectDevice(data, false);
                }
                break;
            case 1147:
                if (resultCode == Activity.RESULT_OK) {
                    connectDevice(data, true);
                }
                break;
        }
    }

    private int collectMissingPermissions() {
        // Returns 1 when nothing is missing or when checking throws, and 0 after a request with
        // code 712 has been made.
        int result = 1;
        try {
            List<String> permissions = new ArrayList<>();
            // API 31 and later use the BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT
            // runtime permissions; earlier versions need ACCESS_FINE_LOCATION for device
            // discovery.
            if (Build.VERSION.SDK_INT > 30) {
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                }
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                }
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
            } else {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            if (permissions.size() > 0) {
                context.requestPermissions(permissions.toArray(
                        new String[permissions.size()]), 712);
                result = 0;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the 712 request made by collectMissingPermissions is handled here.
        if (requestCode != 712) {
            return;
        }
        try {
            boolean allGranted = true;
            // An empty grantResults array leaves allGranted true; initBluetooth then checks again
            // and asks for anything still missing.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                ConnectScreen.permissionsGranted = 1;
                initBluetooth();
            } else {
                ConnectScreen.permissionsGranted = 0;
                ConnectScreen.startRequested = 1;
                GameActions.showToast("Please grant all permissions requested for Bluetooth game!");
            }
        } catch (Exception ignored) {
        }
    }

    public void loadConsentForm() {
        Y0.f_2.b(this,
                new Y0.f_2.b_2() {
                    @Override
                    public void b(Y0.b_2 consentForm) {
                        MainActivity.this.consentForm = consentForm;
                        // c() equal to 2, or a forced request through consentRequired, shows the
                        // form. consentRequired is cleared first, so the reload after the form
                        // closes takes the other branches unless c() is still 2.
                        if (consentInfo.c() == 2 || consentRequired) {
                            SaveData.consentApplies = true;
                            consentRequired = false;
                            MainActivity.adPending = false;
                            consentForm.a(MainActivity.this,
                                    new Y0.b_2.a_2() {
                                        @Override
                                        public void a(Y0.e_2 loadAndShowError) {
                                            // Whatever the form reports when it closes, the form
                                            // is loaded again, so the new c() value sets the ad
                                            // flags.
                                            loadConsentForm();
                                        }
                                    });
                        } else {
                            // 1 and 3 create a new InterstitialAds with true unless adsDisabled,
                            // with consentApplies false and true respectively; 0 keeps ads off.
                            // Any other value leaves every flag as it was.
                            if (consentInfo.c() == 1) {
                                SaveData.consentApplies = false;
                                InterstitialAds.consentPending = false;
                                if (adsDisabled) {
                                    MainActivity.adPending = false;
                                } else {
                                    MainActivity.adPending = true;
                                    MainActivity.adLoader = new InterstitialAds(context, true);
                                }
                            } else if (consentInfo.c() == 0) {
                                SaveData.consentApplies = false;
                                InterstitialAds.consentPending = false;
                                MainActivity.adPending = false;
                            } else if (consentInfo.c() == 3) {
                                SaveData.consentApplies = true;
                                InterstitialAds.consentPending = false;
                                if (adsDisabled) {
                                    MainActivity.adPending = false;
                                } else {
                                    MainActivity.adPending = true;
                                    MainActivity.adLoader = new InterstitialAds(context, true);
                                }
                            }
                        }
                    }
                },
                new Y0.f_2.a_2() {
                    @Override
                    public void a(Y0.e_2 formError) {
                        // A load error turns ads off for this run.
                        MainActivity.adPending = false;
                    }
                }
        );
    }

    public void loadConsentInfo() {
        try {
            Y0.d_2 params = new Y0.d_2.a_2()
                    .b(false)
                    .a();

            consentInfo = Y0.f_2.a(context);
            consentInfo.b(context, params,
                    new Y0.c_2.b_2() {
                        @Override
                        public void a() {
                            // When consentInfo.a() is true the form is loaded. Otherwise c() equal
                            // to 1 allows ads just as loadConsentForm does, and any other value
                            // leaves consentApplies and adPending false.
                            if (consentInfo.a()) {
                                MainActivity.this.loadConsentForm();
                            } else {
                                if (consentInfo.c() == 1) {
                                    SaveData.consentApplies = false;
                                    InterstitialAds.consentPending = false;
                                    if (adsDisabled) {
                                        MainActivity.adPending = false;
                                    } else {
                                        MainActivity.adPending = true;
                                        MainActivity.adLoader = new InterstitialAds(context, true);
                                    }
                                } else {
                                    SaveData.consentApplies = false;
                                    MainActivity.adPending = false;
                                }
                            }
                        }
                    },
                    new Y0.c_2.a_2() {
                        @Override
                        public void a(Y0.e_2 loadAndShowError) {
                            MainActivity.adPending = false;
                        }
                    });
        } catch (Exception ignored) {
            // A failure while setting up the request leaves ads off.
            adPending = false;
        }
    }

    private void onPlayerLoaded(i_2 t) {
        try {
            // If the result cannot be read, both fields keep their single-space starting value and
            // no row matches the local player.
            this.localPlayerName = ((E0.l_2) t.m()).y0();
            this.localPlayerId = ((E0.l_2) t.m()).l();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // With coinCount 2 or 4, settings are saved only while turnState is not -1,
            // inningsState is not 2, fielder.active is 0 and rawRuns is at most 7.0.
            if (SaveData.coinCount == 2 || SaveData.coinCount == 4) {
                GameScreen screen = GameScreen.instance;
                if (screen != null) {
                    GameEngine engine = screen.settings;
                    if (engine != null && engine.turnState != -1 && engine.inningsState != 2
                            && engine.fielder.active == 0 && engine.rawRuns <= 7.0F) {
                        SaveData.saveSettings(GameAssets.gameHost.getFileIO(), SaveData.bestScore);
                    }
                }
            }
            // With GameScreen.instance.state equal to 1 the method returns before the music check,
            // so the music is not paused.
            if (GameScreen.instance != null) {
                if (GameScreen.instance.state == 1) {
                    return;
                }
            }
            if (SaveData.musicEnabled && !GameAssets.musicPaused) {
                GameAssets.music.pause();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SaveData.launchCount == 77) {
            SaveData.launchCount = 78;
        }
        try {
            // While a result is pending, a resume more than matchTimeout milliseconds after
            // matchStartTime ends play: tutorialStep 3, and dismiss(0, 0) unless inningsState is
            // already 2. Example: with a timeout of 30000 and 45000 ms elapsed, play ends.
            if (GameScreen.pendingResult == 1) {
                if (System.currentTimeMillis() - GameScreen.matchStartTime > GameScreen.matchTimeout) {
                    SaveData.tutorialStep = 3;
                    if (GameScreen.activeEngine.inningsState != 2) {
                        GameScreen.activeEngine.dismiss(0, 0);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // A pending result keeps the link open across the stop; otherwise the link is closed
            // here before the engine check.
            if (GameScreen.pendingResult == 1)
                return;
            stopBluetooth();
            if (GameScreen.activeEngine != null) {
                // coinCount 2 or 4 also ends play the same way onResume does after a timeout.
                if (SaveData.coinCount == 2 || SaveData.coinCount == 4) {
                    SaveData.tutorialStep = 3;
                    if (GameScreen.activeEngine.inningsState != 2) {
                        GameScreen.activeEngine.dismiss(0, 0);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Audio is disposed before releaseResources clears GameAssets.gameHost, which these calls
        // read.
        try {
            GameAssets.gameHost.audio().dispose();
            GameAssets.music.dispose();
            GameAssets.soundExecutor.shutdown();
        } catch (Exception ignored) {
        }
        try {
            releaseResources();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    private void startBluetoothService() {
        try {
            if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                discoverableState = 0;
            } else {
                discoverableState = 1;
            }
            // Passing messageHandler routes the service's state changes, data and toasts to
            // handleMessage above.
            bluetoothService = new BluetoothService(context, messageHandler);
            bluetoothService.start();
        } catch (Exception ignored) {
        }
    }

    private void releaseResources() {
        // Clears the static references to this activity and its game objects so they no longer
        // reach the destroyed activity. Afterwards a post through GameAssets.gameHost throws
        // NullPointerException, which queryRank, queryPlayerScore and refreshLeaderboard catch.
        bluetoothAdapter = null;
        bluetoothService = null;
        GameAssets.gameHost = null;
        GameScreen.activeEngine = null;
        GameScreen.instance = null;
        MainActivity.instance = null;
        MainActivity.activeActivity = null;
        context = null;
        GameAssets.soundExecutor = null;
        GameAssets.music = null;
        // The loader's own activity link is cleared before the static field is dropped.
        if (MainActivity.adLoader != null) {
            adLoader.activity = null;
        }
        MainActivity.adLoader = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // On the first surface the list screen loads and the base class is set up before the heavy
        // loading starts on another thread.
        if (firstSurface) {
            super.setGl(gl);
            GameAssets.loadListScreen(this);
            super.onSurfaceCreated(gl, config);
        }
        if (firstSurface) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SaveData.loadAll(getFileIO());
                        GameAssets.loadAssets(GameAssets.gameHost);
                        // firstSurface turns false only after both loads succeed; a throw leaves
                        // it true, so the next surface creation runs the first-load path again.
                        firstSurface = false;
                    } catch (Exception ignored) {
                    }
                }
            });
            thread.start();
        } else {
            // Later surfaces reuse the loaded assets and only bring the music state back in line.
            super.setGl(gl);
            GameAssets.updateMusicState();
            super.onSurfaceCreated(gl, config);
        }
    }

    // Builds a little-endian message whose first int is the message type and sends it to the peer.
    void sendGameData(int logicType) {
        // The leave notice reads nothing from the engine, so it goes out even after the screen
        // has let go of it.
        if (GameScreen.activeEngine == null && logicType != 5) {
            return;
        }
        if (logicType == 0) {
            // Type 0, 24 bytes: type, handshakeIndex, then coins, gems, boosters and horns, which
            // the peer stores as bonusA to bonusD.
            sendBuffer = ByteBuffer.allocate(24);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sendBuffer.putInt(0);
            sendBuffer.putInt(ConnectScreen.handshakeIndex);

            sendBuffer.putInt(SaveData.coins);
            sendBuffer.putInt(SaveData.gems);
            sendBuffer.putInt(SaveData.boosters);
            sendBuffer.putInt(SaveData.horns);
        } else if (logicType == 1) {
            // Type 1, 92 bytes: type, 10 floats and 12 ints (4 + 40 + 48). The peer reads by
            // position, so prevPosX lands in ballSpinX, snapshotX in targetX, syncScore in
            // savedScore, winnerScore in altArmLevel and coins in bonusA.
            sendBuffer = ByteBuffer.allocate(92);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sendBuffer.putInt(1);

            sendBuffer.putFloat(GameScreen.activeEngine.prevPosX);
            sendBuffer.putFloat(GameScreen.activeEngine.prevPosY);
            sendBuffer.putFloat(GameScreen.activeEngine.prevScale);
            sendBuffer.putFloat(GameScreen.activeEngine.prevVelX);
            sendBuffer.putFloat(GameScreen.activeEngine.prevVelY);
            sendBuffer.putFloat(GameScreen.activeEngine.snapshotX);

            sendBuffer.putFloat(GameScreen.activeEngine.snapshotY);
            sendBuffer.putFloat(GameScreen.activeEngine.snapshotStartX);
            sendBuffer.putFloat(GameScreen.activeEngine.snapshotVelX);
            sendBuffer.putFloat(GameScreen.activeEngine.snapshotVelY);

            sendBuffer.putInt(GameScreen.activeEngine.snapshotMissed);
            sendBuffer.putInt(GameScreen.activeEngine.snapshotNoTap);
            sendBuffer.putInt(GameScreen.activeEngine.snapshotHit);
            sendBuffer.putInt(GameScreen.activeEngine.batsmanStepped);
            sendBuffer.putInt(GameScreen.activeEngine.syncScore);

            sendBuffer.putInt(SaveData.winnerScore);
            sendBuffer.putInt(SaveData.strokeBonus);
            sendBuffer.putInt(SaveData.ballPenalty);

            sendBuffer.putInt(SaveData.coins);
            sendBuffer.putInt(SaveData.gems);
            sendBuffer.putInt(SaveData.boosters);
            sendBuffer.putInt(SaveData.horns);
        } else if (logicType == 2) {
            // Type 2, 8 bytes: the accuracy float, which the peer stores as peerAim.
            sendBuffer = ByteBuffer.allocate(8);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sendBuffer.putInt(2);

            sendBuffer.putFloat(GameScreen.activeEngine.accuracy);
        } else if (logicType == 3) {
            // Type 3, 40 bytes: five floats followed by the four sync ints.
            sendBuffer = ByteBuffer.allocate(40);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sendBuffer.putInt(3);

            sendBuffer.putFloat(GameScreen.activeEngine.prevPosX);
            sendBuffer.putFloat(GameScreen.activeEngine.prevPosY);
            sendBuffer.putFloat(GameScreen.activeEngine.prevScale);
            sendBuffer.putFloat(GameScreen.activeEngine.prevVelX);
            sendBuffer.putFloat(GameScreen.activeEngine.prevVelY);

            sendBuffer.putInt(GameScreen.activeEngine.syncScore);
            sendBuffer.putInt(GameScreen.activeEngine.syncOpponentScore);
            sendBuffer.putInt(GameScreen.activeEngine.syncWickets);
            sendBuffer.putInt(GameScreen.activeEngine.syncBalls);
        } else if (logicType == 4) {
            // Type 4, 20 bytes: the same four ints as type 3, without the floats.
            sendBuffer = ByteBuffer.allocate(20);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sendBuffer.putInt(4);
            sendBuffer.putInt(GameScreen.activeEngine.syncScore);
            sendBuffer.putInt(GameScreen.activeEngine.syncOpponentScore);
            sendBuffer.putInt(GameScreen.activeEngine.syncWickets);
            sendBuffer.putInt(GameScreen.activeEngine.syncBalls);
        } else if (logicType == 5) {
            // Type 5, 8 bytes. The peer reads only the type, so the second int just brings the
            // message up to the 8-byte minimum that handleReceivedData accepts.
            sendBuffer = ByteBuffer.allocate(8);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sendBuffer.putInt(5);
            sendBuffer.putInt(5);
        } else if (logicType == 6) {
            // Type 6 is 508 bytes with only the type written, the rest left zero;
            // handleReceivedData has no branch for 6, so a receiver running this code changes
            // nothing.
            sendBuffer = ByteBuffer.allocate(508);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            sendBuffer.putInt(6);
        } else {
            return;
        }
        // sendBytes drops the message with a Reconnecting toast when the link is not connected.
        sendBytes(sendBuffer.array());
    }

    /**
     * Decodes one message from the peer. The first little-endian int picks the layout, and each
     * layout must match its branch in sendGameData field for field. Buffers under 8 bytes are
     * dropped, and while no engine exists every type except 0 and 5 is dropped too.
     */
    public void handleReceivedData(byte[] buffer) {
        if (buffer.length < 8) {
            return;
        }
        ByteBuffer selByte = ByteBuffer.wrap(buffer);
        selByte.order(ByteOrder.LITTLE_ENDIAN);
        int cmd = selByte.getInt();

        if (GameScreen.activeEngine == null) {
            // The handshake and the leave notice need no engine.
            if (cmd != 0 && cmd != 5) {
                return;
            }
        }
        if (cmd == 0) {
            int connectionIndex = selByte.getInt();

            // Handshake rule: each side sends an index from 0 to 99999, and turnState becomes 1
            // when the peer's index is larger. pendingAction is written even when no engine
            // exists, so the outcome is kept either way.
            if (connectionIndex > ConnectScreen.handshakeIndex) {
                if (GameScreen.activeEngine != null) {
                    GameScreen.activeEngine.turnState = 1;
                    GameEngine.pendingAction = 1;
                } else {
                    GameEngine.pendingAction = 1;
                }
            } else if (connectionIndex < ConnectScreen.handshakeIndex) {
                if (GameScreen.activeEngine != null) {
                    GameScreen.activeEngine.turnState = 0;
                    GameEngine.pendingAction = 0;
                } else {
                    GameEngine.pendingAction = 0;
                }
            } else if (connectionIndex == ConnectScreen.handshakeIndex) {
                // Both sides drew the same index: draw again and resend.
                ConnectScreen.handshakeIndex = ConnectScreen.random.nextInt(100000);
                // The resend happens right away on the handler's thread, with a new index from 0
                // to 99999.
                sendGameData(0);
            }

            // Only a buffer longer than 20 bytes holds all four bonus ints (8 + 16 = 24); the
            // handshake built by sendGameData always has 24.
            if (buffer.length > 20) {
                GameEngine.bonusA = selByte.getInt();
                GameEngine.bonusB = selByte.getInt();
                GameEngine.bonusC = selByte.getInt();
                GameEngine.bonusD = selByte.getInt();
            } else {
                GameEngine.bonusA = 0;
                GameEngine.bonusB = 0;
                GameEngine.bonusC = 0;
                GameEngine.bonusD = 0;
            }

            // bonusE is set to 1 after every handshake message, including a tie that triggers a
            // resend.
            GameEngine.bonusE = 1;
        } else if (cmd == 1) {
            // The batting peer's shot fills what prepareShot fills for the side that bowls.
            // Type 1 needs at least 68 bytes: type, 10 floats and 6 ints is 4 + 40 + 24. The six
            // trailing ints are read only when more than 68 bytes arrived; sendGameData writes 92.
            // A shorter buffer makes ByteBuffer throw BufferUnderflowException.
            GameScreen.activeEngine.ballSpinX = selByte.getFloat();
            GameScreen.activeEngine.ballSpinY = selByte.getFloat();
            GameScreen.activeEngine.ballSpinZ = selByte.getFloat();
            GameScreen.activeEngine.ballVelX = selByte.getFloat();
            GameScreen.activeEngine.ballVelY = selByte.getFloat();
            GameScreen.activeEngine.targetX = selByte.getFloat();

            GameScreen.activeEngine.batStartY = selByte.getFloat();
            GameScreen.activeEngine.hitTriggerX = selByte.getFloat();
            GameScreen.activeEngine.ballSpeed = selByte.getFloat();
            GameScreen.activeEngine.ballLift = selByte.getFloat();

            GameScreen.activeEngine.isFullToss = selByte.getInt();
            GameScreen.activeEngine.isBouncer = selByte.getInt();
            GameScreen.activeEngine.isDelayed = selByte.getInt();
            GameScreen.activeEngine.isShortPitch = selByte.getInt();
            GameScreen.activeEngine.savedScore = selByte.getInt();
            GameScreen.activeEngine.altArmLevel = selByte.getInt();
            if (buffer.length > 68) {
                GameScreen.activeEngine.altCount = selByte.getInt();
                GameScreen.activeEngine.altLegLevel = selByte.getInt();
                GameEngine.bonusA = selByte.getInt();
                GameEngine.bonusB = selByte.getInt();
                GameEngine.bonusC = selByte.getInt();
                GameEngine.bonusD = selByte.getInt();
            } else {
                GameScreen.activeEngine.altCount = 0;
                GameScreen.activeEngine.altLegLevel = 0;
                GameEngine.bonusA = 0;
                GameEngine.bonusB = 0;
                GameEngine.bonusC = 0;
                GameEngine.bonusD = 0;
            }

            // shotReady is written only after every field above has been filled.
            GameScreen.activeEngine.shotReady = 1;
        } else if (cmd == 2) {
            GameScreen.activeEngine.peerAim = selByte.getFloat();
        } else if (cmd == 3) {
            // Type 3 is 40 bytes: 5 floats, then 4 ints. The ints are read by position, so the
            // sender's own runs land in savedOpponentScore and its opponent's runs in savedScore.
            // Change both sides together.
            // The peer's delivery fills what prepareDelivery fills.
            GameScreen.activeEngine.ballSpinX = selByte.getFloat();
            GameScreen.activeEngine.ballSpinY = selByte.getFloat();
            GameScreen.activeEngine.ballSpinZ = selByte.getFloat();
            GameScreen.activeEngine.ballVelX = selByte.getFloat();
            GameScreen.activeEngine.ballVelY = selByte.getFloat();

            GameScreen.activeEngine.savedOpponentScore = selByte.getInt();
            GameScreen.activeEngine.savedScore = selByte.getInt();
            GameScreen.activeEngine.savedBalls = selByte.getInt();
            GameScreen.activeEngine.savedWickets = selByte.getInt();

            GameScreen.activeEngine.deliveryReady = 1;
        } else if (cmd == 4) {
            // Type 4 has the same four ints as type 3 without the floats, 20 bytes in all.
            // The batting side sends it when a delivery is replayed; replayFlag lets this side
            // restore the totals too.
            GameScreen.activeEngine.savedOpponentScore = selByte.getInt();
            GameScreen.activeEngine.savedScore = selByte.getInt();
            GameScreen.activeEngine.savedBalls = selByte.getInt();
            GameScreen.activeEngine.savedWickets = selByte.getInt();

            GameScreen.activeEngine.replayFlag = 1;
        } else if (cmd == 5) {
            // stopBluetooth first sends its own type 5 back if the service still reports state 3,
            // then stops the service.
            stopBluetooth();
        }
    }

    public void sendBytes(byte[] send) {
        // A null bluetoothService throws inside the try, and the message is dropped without a
        // toast.
        try {
            // state 3: connected
            if (bluetoothService.getState() != 3) {
                GameActions.showToast("Reconnecting...");
                return;
            }
            bluetoothService.write(send);
        } catch (Exception ignored) {
        }
    }

    public void scheduleGameSync() {
        // Skipped while GameScreen.pendingResult is 1; stopBluetooth relies on this post for its
        // leave notice, so no notice goes out then.
        if (GameScreen.pendingResult == 1) {
            return;
        }
        GameAssets.gameHost.runOnUiThread(sendGameStateTask);
    }

    public static void setConnectionStatus(String message, int connectionState) {
        MainActivity.toastText = message;
        MainActivity.toastType = connectionState;
    }

    public void refreshLeaderboard() {
        // When connectionDone is true the rows come through queryScoreTask, which stores hitCount
        // and then runs queryMatchTask; when it is false queryMatchTask is posted at once.
        if (MainActivity.connectionDone) {
            queryPlayerScore();
        } else {
            try {
                GameAssets.gameHost.runOnUiThread(queryMatchTask);
            } catch (Exception ignored) {
            }
        }
    }

    public void runQueryMatch() {
        GameAssets.gameHost.runOnUiThread(queryMatchTask);
    }

    public void queryRank() {
        try {
            GameAssets.gameHost.runOnUiThread(queryRankTask);
        } catch (Exception ignored) {
        }
    }

    public void showDeviceList() {
        GameAssets.gameHost.runOnUiThread(deviceListTask);
    }

    public void requestConsent() {
        GameAssets.gameHost.runOnUiThread(consentLoadTask);
    }

    public void initBluetooth() {
        GameAssets.gameHost.runOnUiThread(initBluetoothTask);
    }

    /**
     * Callers set SaveData.roundTimer first, as queryRankTask does, since the task submits that
     * field.
     */
    public void submitScore() {
        GameAssets.gameHost.runOnUiThread(submitScoreTask);
    }

    public void unlockAchievements() {
        GameAssets.gameHost.runOnUiThread(unlockAchievementsTask);
    }

    public void scheduleGameServices() {
        GameAssets.gameHost.runOnUiThread(showGameServicesTask);
    }

    public void scheduleStopService() {
        GameAssets.gameHost.runOnUiThread(stopServiceTaskDelayed);
    }

    public void queryPlayerScore() {
        try {
            GameAssets.gameHost.runOnUiThread(queryScoreTask);
        } catch (Exception ignored) {
        }
    }

    public void signIn() {
        GameAssets.gameHost.runOnUiThread(signInCheck);
    }

    public void scheduleStopServiceNow() {
        GameAssets.gameHost.runOnUiThread(stopServiceTask);
    }

    // Asks for a rating the way the rate banner does: the store page of this app opens.
    public void requestReview() {
        GameActions.openPromo();
    }

    public void showAchievements() {
        if (isSignedIn()) {
            achievementsClient.a()
                    .g(new X0.g_2() {
                        public void onResult(Intent intent) {
                            // state is reset before the intent starts; handleActivityResult has no
                            // case for 10003, so closing the screen changes nothing.
                            SaveData.state = -1;
                            try {
                                MainActivity.instance.startActivityForResult(intent, 10003);
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void d(Object result) {
                            onResult((Intent) result);
                        }
                    })
                    .e(new X0.f_2() {
                        @Override
                        public void e(Exception e) {
                        }
                    });
        } else {
            signIn();
        }
    }

    public int hasBluetoothPermissions() {
        // Runs the same checks as collectMissingPermissions without requesting anything: 1 when
        // all are held or the check throws, 0 when any is missing.
        int result = 1;
        try {
            List<String> permissions = new ArrayList<>();
            if (Build.VERSION.SDK_INT > 30) {
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                }
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                }
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
            } else {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }

            result = 0;
            if (permissions.size() == 0) {
                result = 1;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public boolean isSignedIn() {
        return this.initialized;
    }

    public void showLeaderboard(String id) {
        if (isSignedIn()) {
            leaderboardsClient.c(id, 1, 0).g(new X0.g_2() {
                public void onResult(Intent intent) {
                    if (SaveData.state != 8) {
                        SaveData.state = -1;
                    }
                    // forceReload true and rankCacheValid 0 defeat the match tasks' early exit, so
                    // refreshLeaderboard fetches fresh rows while the leaderboard is open.
                    SaveData.forceReload = true;
                    SaveData.rankCacheValid = 0;
                    refreshLeaderboard();
                    try {
                        MainActivity.instance.startActivityForResult(intent, 10004);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void d(Object result) {
                    onResult((Intent) result);
                }
            }).e(new X0.f_2() {
                @Override
                public void e(Exception e) {
                    SaveData.state = -1;
                }
            });
        } else {
            // Signed out, the request is dropped (state -1) before sign-in starts, so onSignedIn
            // does not reopen it.
            SaveData.state = -1;
            signIn();
        }
    }

    // Tells a connected peer that we are leaving, waits up to about 3 seconds, then stops the service.
    void stopBluetooth() {
        BluetoothService service = this.bluetoothService;
        if (service != null) {
            // Without a connection (state not 3) the service stops at once and no leave notice is
            // sent.
            if (service.getState() != 3) {
                this.bluetoothService.stop();
                this.bluetoothService = null;
                return;
            }
            sendState = 5;
            scheduleGameSync();
            int waited = 0;
            // Polls every 50 ms for at most 60 rounds, 60 × 50 = 3000 ms; only a change of
            // sendState away from 5 ends it sooner. The calling thread sleeps throughout,
            // including when onStop calls this.
            while (sendState == 5) {
                try {
                    Thread.sleep(50L);
                } catch (Exception ignored) {
                }
                if (++waited >= 60) {
                    break;
                }
            }
            this.bluetoothService.stop();
            this.bluetoothService = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void connectDevice(Intent data, boolean secure) {
        try {
            // The address comes from DeviceListActivity under EXTRA_DEVICE_ADDRESS. Without extras
            // nothing happens, and a bad address or a null service throws into the catch.
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            String address = extras.getString(
                    DeviceListActivity.EXTRA_DEVICE_ADDRESS);

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

            bluetoothService.connect(device, secure);
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("MissingPermission")
    private void ensureDiscoverable() {
        try {
            if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                // Asks for 60 seconds of discoverability; the answer returns to
                // handleActivityResult as 4147.
                discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 60);
                startActivityForResult(discoverableIntent, 4147);
            } else {
                discoverableState = 1;
            }
        } catch (Exception ignored) {
        }
    }

    private void onSignedIn() {
        try {
            SaveData.neverSignedIn = false;
            SaveData.playServicesState = 1;
            initialized = true;
            // The clients are created before queryRank runs below, because its task calls
            // leaderboardsClient.
            achievementsClient = E0.k_2.a(context);
            leaderboardsClient = E0.k_2.c(context);
            E0.k_2.d(context)
                    .a()
                    .b(this::onPlayerLoaded);
        } catch (Exception ignored) {
        }
        if (isSignedIn()) {
            SaveData.forceReload = true;
            queryRank();
        }
        // Replays the request that waited for sign-in: 6 opens achievements, 7 the leaderboard.
        // Every other state is reset to -1 except 8, which stays for queryRankTask's submit path
        // to read.
        if (SaveData.state != -1) {
            if (isSignedIn()) {
                if (SaveData.state == 6) {
                    showAchievements();
                } else if (SaveData.state == 7) {
                    showLeaderboard(getResources().getString(StringIds.leaderboardId));
                }
            }
            if (SaveData.state != 8) {
                SaveData.state = -1;
            }
        }
    }

    public void showGameServices() {
        try {
            if (!isSignedIn()) {
                // Signed out: E0.k_2.b(context).a() is called and signInCheck is posted.
                // SaveData.state is kept, so onSignedIn can act on it once sign-in succeeds.
                E0.k_2.b(context).a();
                instance.signIn();
                return;
            }

            // While signed in, a state of 8 is handled as 7 and opens the leaderboard.
            if (SaveData.state == 8) {
                SaveData.state = 7;
            }
            switch (SaveData.state) {
                case 0:
                    if (!isSignedIn()) {
                        E0.k_2.b(context).a();
                        instance.signIn();
                        return;
                    }
                    break;
                case 6:
                    showAchievements();
                    break;
                case 7:
                    showLeaderboard(instance.getResources().getString(StringIds.leaderboardId));
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public String formatEntry(String playerName, String score) {
        // Keeps only the first word. Example: "  Alexander the Great " gives "Alexander", 9
        // characters, padded with 6 spaces to 15. A 17-character word is cut to its first 12
        // characters plus "...", again 15.
        String name = playerName.trim().split("\\s+")[0];
        if (name.length() > 15) {
            name = name.substring(0, Math.min(name.length(), 12));
            name = name + "...";
        } else {
            padCount = 15 - name.length();
            padIndex = 0;
            while (padIndex < padCount) {
                name = name + " ";
                padIndex++;
            }
        }
        scoreText = score;
        // Scores are right-aligned to 5 characters: "42" becomes "   42", and "1234567" is cut to
        // "123..".
        if (scoreText.length() > 5) {
            scoreText = scoreText.substring(0, Math.min(scoreText.length(), 3));
            scoreText = scoreText + "..";
        } else {
            padCount = 5 - scoreText.length();
            padIndex = 0;
            while (padIndex < padCount) {
                scoreText = " " + scoreText;
                padIndex++;
            }
        }

        // The result is always 15 + 2 + 5 = 22 characters, which lets the match tasks remove the
        // score column with substring(0, 15).
        return name + "  " + scoreText;
    }
}

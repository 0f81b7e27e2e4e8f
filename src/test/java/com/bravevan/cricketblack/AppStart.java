/*
 * Drives the real MainActivity under Robolectric from a text script and prints only what changes.
 * start builds the activity, gives it a 480x320 surface and waits for the asset loader. run then
 * splits the script on ';' and turns each command into frames, touches, key events, dialog clicks,
 * permission or activity results, or broadcasts. Every frame advances the main looper 16 ms, draws
 * one GL frame and calls report, which compares each watched value with the last one printed.
 * newDevice and newProcess reset the static state that outlives a Robolectric test, and the tests
 * call them before building their own AppStart.
 */
package com.bravevan.cricketblack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bravevan.bluetooth.DeviceListActivity;
import com.google.android.gms.internal.ads.Lk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.AdLoadCallback;
import app.bluetooth.BluetoothService;
import app.game.ImageIds;
import app.game.SaveData;
import engine.Music;
import game.PlayServices;
import game.StringIds;
import gl.GLGameActivity;

/**
 * The start: runs the real app under Robolectric, doing the part of the device that Robolectric
 * lacks: the GL thread's frames (60 a second), touches on the activity's view and the Back key,
 * taken from a script. It prints each screen change and what a player reads. Not a test of its
 * own; the README gives the command. Script commands, separated by ';':
 * wait S | tap X Y (screen pixels of a 480x320 screen, from the top left) | taps N X Y S (N taps,
 * S seconds apart) | hit N (the next N deliveries hit on time) | back |
 * yes | no (the open dialog's buttons) | net on|off | grant | deny (the last permission request) |
 * ok | cancel (answer the last activity started for a result) | pause | resume (Home, and back) |
 * restart (the app closed and started again in a new process) | player NAME SCORE (another
 * player's best on the leaderboard) | found NAME | pick N (the device list: a device turns up in
 * the scan, row N from 1 is tapped). -Dconsent=N sets the consent stand-in's starting status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AppStart {
    /**
     * Replaced by each restart; pause, resume and restart drive the activity's lifecycle through
     * it.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Compared by identity, so a new screen object of the same class is printed again.
     */
    Object lastScreen;
    /**
     * Empty, so the first report always prints the figures.
     */
    String lastFigures = "";
    Toast lastToast;
    Dialog lastDialog;
    Intent lastIntent;
    /**
     * Kept from the last "net off" that found a network, and put back by the next "net on".
     */
    android.net.NetworkInfo savedNetwork;
    /**
     * start applies it to each new activity, so a restart after "net off" stays offline.
     */
    boolean online = true;
    /**
     * While set, frame skips drawing, and restart skips a second pause and stop.
     */
    boolean paused;
    // The last value printed under each name, so each line is printed only when it changes.
    final Map<String, String> shown = new HashMap<>();
    /**
     * How many entries of the unlocked list have been printed; report prints only those past this
     * index.
     */
    int achievementsShown;
    /**
     * The loader whose tasks are already wrapped, so each loader is wrapped once.
     */
    InterstitialAds watchedAds;
    /**
     * Set by report when the app starts the device list, and cleared by pick once the list
     * finishes.
     */
    ActivityController<DeviceListActivity> deviceList;
    Intent deviceListRequest;
    /**
     * Counts "found" commands; its value is the last byte of each new device's address.
     */
    int devicesFound;

    @Test
    public void run() throws Exception {
        // Integer.getInteger gives the -Dconsent value, or 2 when the property is unset or not a
        // number.
        Y0.c_2.setForTests(Integer.getInteger("consent", 2), true);
        start();
        // The default script "wait 3" runs 180 frames.
        run(System.getProperty("script", "wait 3"));
        // Shows whether the script ended by closing the app, for example with a Back on the home
        // screen.
        System.out.println("finished: " + activity.isFinishing());
    }

    // A device starts the app in a new process, while the tests share one: Robolectric resets
    // Android's state for each test, not the app's statics or the stand-ins'. Each test calls this
    // before its own setup, so no test sees what an earlier one left: the services outside the app
    // (consent, leaderboard, achievements) start empty, as on a new device, and the app's statics
    // as in a new process.
    public static void newDevice() {
        Y0.c_2.setForTests(2, true);
        E0.j_2.reset();
        E0.a_2.reset();
        // Runs last, after the outside services are reset.
        newProcess();
    }

    // Gives back their first values to the statics that neither onCreate nor SaveData.loadAll
    // sets and that the flows read.
    public static void newProcess() {
        SaveData.soundEnabled = true;
        SaveData.musicEnabled = true;
        SaveData.tutorialEnabled = true;
        SaveData.state = -1;
        SaveData.roundTimer = 0;
        SaveData.consentApplies = false;
        InterstitialAds.consentPending = true;
        MainActivity.consentRequired = false;
        MainActivity.toastType = 0;
        GameScreen.pendingResult = 0;
        GameScreen.instance = null;
        GameScreen.activeEngine = null;
        GameEngine.pendingAction = -1;
        GameEngine.tutorialState = 0;
        GameEngine.resumeSoundFlag = 0;
        LoadingScreen.backPressed = 0;
        BluetoothService.pendingRestart = 0;
        PlayServices.signedIn = false;
    }

    // Starts the app as a device would, up to its first frame. Tests start it the same way.
    public MainActivity start() throws Exception {
        // Every media source is given a 60 s length, so the shadow players can prepare and start
        // the game's music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Cleared so that the wait below waits for this launch's loader, not for a flag left by an
        // earlier start.
        GameAssets.assetsLoaded = false;
        // setup runs create, start and resume, as a launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        net(online);
        // The GL callbacks get no GL object; only the 480x320 size is passed on.
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, 480, 320);
        // The assets and the saved settings load on a worker thread in real time while frames
        // here run on Robolectric's clock, so the loader is given the real time it takes (at most
        // 20 s), as on a device; the first frame then reports what this launch loaded.
        for (int i = 0; i < 2000 && !GameAssets.assetsLoaded; i++) {
            Thread.sleep(10);
        }
        frame();
        return activity;
    }

    public void run(String script) throws Exception {
        // Empty commands, as in "wait 1;;tap 1 2", reach the default case and throw; a trailing
        // ';' is dropped by split.
        for (String command : script.split(";")) {
            String[] word = command.trim().split("\\s+");
            System.out.println("> " + command.trim());
            switch (word[0]) {
            case "wait":
                // Seconds become 60 frames each, truncated: "wait 2.5" runs 150 frames and "wait
                // 0.01" runs none.
                for (int i = (int) (Float.parseFloat(word[1]) * 60); i > 0; i--) {
                    frame();
                }
                break;
            case "tap":
                tap(word);
                break;
            case "taps":
                for (int i = Integer.parseInt(word[1]); i > 0; i--) {
                    // Each round is a sub-script, so "taps 3 240 120 0.5" is three taps, each
                    // followed by 30 frames, on top of the two frames every tap takes.
                    run("tap " + word[2] + " " + word[3] + "; wait " + word[4]);
                }
                break;
            case "back":
                // Down and up are both sent before the one frame, as a full key press.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                frame();
                break;
            case "yes":
            case "no":
                ((AlertDialog) ShadowDialog.getLatestDialog())
                        .getButton(word[0].equals("yes") ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
                frame();
                break;
            case "net":
                net(word[1].equals("on"));
                break;
            case "grant":
            case "deny":
                answerPermissions(word[0].equals("grant"));
                break;
            case "ok":
            case "cancel":
                // peek leaves the request queued; receiveResult finds the request by its intent.
                Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
                // -1 is RESULT_OK and 0 is RESULT_CANCELED.
                shadowOf(activity).receiveResult(request, word[0].equals("ok") ? -1 : 0, new Intent());
                frame();
                break;
            case "hit":
                hit(Integer.parseInt(word[1]));
                break;
            case "pause":
                // Home: the activity is paused, then stopped, and frames stop drawing until
                // "resume".
                controller.pause().stop();
                paused = true;
                break;
            case "resume":
                // A device's GL view gives a new surface after a resume.
                controller.restart().resume();
                paused = false;
                activity.onSurfaceCreated(null, null);
                activity.onSurfaceChanged(null, 480, 320);
                frame();
                break;
            case "restart":
                // A paused activity is already stopped, so only a running one is paused and
                // stopped first.
                if (!paused) {
                    controller.pause().stop();
                }
                controller.destroy();
                paused = false;
                // The statics are reset before start, and the printed values are forgotten, so the
                // new launch prints all of them again.
                newProcess();
                shown.clear();
                lastFigures = "";
                start();
                break;
            case "player":
                // The leading "player " and the last word are stripped, so a name may hold spaces:
                // "player Ann Lee 120" gives "Ann Lee" with 120.
                String name = command.trim().replaceAll("^player\\s+|\\s+\\S+$", "");
                E0.j_2.addPlayerScore(activity.getString(StringIds.leaderboardId), name, name.toLowerCase(), Long.parseLong(word[word.length - 1]));
                break;
            case "found":
                BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
                // Each device gets its own address: the first is 00:11:22:33:44:01, and the tenth
                // ends in 0A.
                BluetoothDevice device = adapter.getRemoteDevice(String.format("00:11:22:33:44:%02X", ++devicesFound));
                // substring(6) drops "found " from the trimmed command, and the rest, trimmed,
                // becomes the device's name.
                shadowOf(device).setName(command.trim().substring(6).trim());
                // The app sees the same broadcast a scan that finds the device would send.
                activity.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
                frame();
                break;
            case "pick":
                // Needs an open device list, which report sets up when the app starts it.
                ListView rows = deviceList.get().findViewById(ImageIds.pairedDevices);
                // The shadow lays out the rows so that a row can be clicked; "pick 1" clicks
                // position 0.
                shadowOf(rows).populateItems();
                shadowOf(rows).performItemClick(Integer.parseInt(word[1]) - 1);
                // Only a click that finishes the list hands its result code and data to
                // MainActivity under the request that opened it; the list is then torn down.
                if (deviceList.get().isFinishing()) {
                    shadowOf(activity).receiveResult(deviceListRequest, shadowOf(deviceList.get()).getResultCode(), shadowOf(deviceList.get()).getResultIntent());
                    deviceList.pause().stop().destroy();
                    deviceList = null;
                }
                frame();
                break;
            default:
                throw new IllegalArgumentException("Unknown command: " + command);
            }
        }
    }

    // Plays the next n deliveries as a player who watches the ball: each tap is made when the ball
    // reaches the bat (in the tutorial, which holds the ball there, once the hold takes taps,
    // 0.7 s on). It stops when the innings ends, or after a minute of play a delivery.
    void hit(int n) throws Exception {
        // The budget is 3600 frames, a minute at 60 frames a second, per delivery: "hit 2" stops
        // after at most 7200 frames. A null engine or inningsState 2 also ends it.
        for (int frames = n * 3600; n > 0 && frames > 0 && GameScreen.activeEngine != null && GameScreen.activeEngine.inningsState != 2; frames--) {
            GameEngine e = GameScreen.activeEngine;
            // Outside the tutorial the tap waits for atBat; in it, for hasSwung 1 and 0.7 s of
            // idleTimer.
            boolean onTime = SaveData.tutorialEnabled ? e.hasSwung == 1 && e.idleTimer >= 0.7F : atBat();
            // A tap costs two frames and counts one delivery; every other round advances a single
            // frame.
            if (e.turnState == 0 && e.wicketBody.isMoving == 1 && e.fastBallFlag == 0 && onTime) {
                n--;
                tap(new String[] {"tap", "240", "120"});
            } else {
                frame();
            }
        }
    }

    // The ball, bowled at the batsman, reaches the bat's hitting point (bat + 0.5) on the next
    // frame: the tap made now is on time.
    public boolean atBat() {
        GameEngine e = GameScreen.activeEngine;
        CricketBall ball = e.wicketBody;
        // d is where the ball will be one 0.016 s frame from now, less the hitting point.
        float d = ball.position.x + ball.velocity.x * 0.016F - (e.batsmanBody.position.x + 0.5F);
        // The window is half a frame's travel either side. With the bat at 2 and the ball at 2.62
        // moving -10 a second: next x is 2.46, d is -0.04 and the window 0.08, so the tap is on
        // time.
        return Math.abs(d) < Math.abs(ball.velocity.x) * 0.008F;
    }

    void frame() throws Exception {
        // The looper runs its due tasks even while paused or finishing; 60 frames advance the
        // clock 960 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // A device draws no frames for an app that is closing or in the background.
        if (activity.isFinishing() || paused) {
            return;
        }
        activity.onDrawFrame(null);
        report();
    }

    void tap(String[] word) throws Exception {
        // The press and the release reach the game in separate frames.
        touch(MotionEvent.ACTION_DOWN, word);
        frame();
        touch(MotionEvent.ACTION_UP, word);
        frame();
    }

    void touch(int action, String[] word) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are screen pixels from the top left, with no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(word[1]), Float.parseFloat(word[2]), 0);
        activity.dispatchTouchEvent(event);
        // The event is returned to the pool once dispatched.
        event.recycle();
    }

    void net(boolean on) {
        online = on;
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setDefaultNetworkActive(on);
        if (!on) {
            // A second "net off" finds no network and keeps the info saved by the first.
            if (connectivity.getActiveNetworkInfo() != null) {
                savedNetwork = connectivity.getActiveNetworkInfo();
            }
            shadowOf(connectivity).setActiveNetworkInfo(null);
        } else if (savedNetwork != null && connectivity.getActiveNetworkInfo() == null) {
            // "net on" after "net off" brings the network back.
            shadowOf(connectivity).setActiveNetworkInfo(savedNetwork);
        }
        // Only a live network gets the capability; "net on" with no saved network adds none.
        if (on && connectivity.getActiveNetwork() != null) {
            // The game counts a network only when it has the internet capability.
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        }
        System.out.println("network: " + (on ? "on" : "off"));
    }

    void answerPermissions(boolean grant) {
        var request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granted at application level, so later permission checks pass.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // One result per requested permission, all the same answer.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The answer comes as Android gives it, through the activity's result dispatch, which
        // also ends the request, so the next one is asked anew.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    public Object screen() throws Exception {
        // getDeclaredField looks only at the declaring class, so the private field is found on
        // GLGameActivity, not on MainActivity.
        Field field = GLGameActivity.class.getDeclaredField("screen");
        field.setAccessible(true);
        return field.get(activity);
    }

    void report() throws Exception {
        Object screen = screen();
        if (screen != lastScreen) {
            lastScreen = screen;
            System.out.println("screen: " + screen.getClass().getName());
        }
        // Without an engine only the saved best and coins are shown; with one, the innings figures
        // come first.
        String figures = "best " + SaveData.bestScore + ", coins " + SaveData.shopCount;
        GameEngine engine = GameScreen.activeEngine;
        if (engine != null) {
            figures = "score " + engine.wicketCount + ", balls " + engine.wicketsLeft + ", " + figures
                    + (engine.inningsState == 2 ? " (innings over)" : "");
        }
        if (!figures.equals(lastFigures)) {
            lastFigures = figures;
            System.out.println("  " + figures);
        }
        // match runs only while the engine's ballState is not -1.
        if (engine != null && engine.ballState != -1) {
            match(engine);
        }
        if (activity.matchState == 1) {
            // Runs of whitespace in the names are collapsed to single spaces.
            show("leaderboard", (activity.playerNameA + " / " + activity.playerNameB + " / " + activity.playerNameC).replaceAll("\\s+", " ")
                    + ", rank " + activity.opponentName);
        }
        List<String> unlocked = E0.a_2.unlocked();
        // Prints only the entries unlocked since the last report.
        for (; achievementsShown < unlocked.size(); achievementsShown++) {
            System.out.println("achievement unlocked: " + unlocked.get(achievementsShown));
        }
        int consent = Y0.f_2.a(activity).c();
        // The value must be 0 to 3; any other value throws on the array index.
        show("consent", consent + " (" + new String[] {"unknown", "not required", "required", "obtained"}[consent] + ")");
        watchAds();
        // No music object exists until the assets have loaded.
        if (GameAssets.music != null) {
            State state = shadowOf(musicPlayer()).getState();
            // Other states give null, which show ignores, so the last printed state stands.
            show("music", state == State.STARTED ? "started" : state == State.PAUSED ? "paused" : state == State.STOPPED ? "stopped" : null);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is not yet showing is checked again on later frames.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
        }
        // The started intent is taken off the queue, so each one is printed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            lastIntent = started;
            System.out.println("intent: " + started.getAction() + " " + (started.getData() != null ? started.getData() : started.getComponent() != null ? started.getComponent().getShortClassName() : ""));
            // A chooser's wrapped intent carries the shared text.
            Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
            if (shared != null) {
                System.out.println("share: " + shared.getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' '));
            }
            if (started.getComponent() != null && started.getComponent().getClassName().equals(DeviceListActivity.class.getName())) {
                // Android opens the list; its pick is its result, not an "ok" of the script's.
                shadowOf(activity).getNextStartedActivityForResult();
                deviceListRequest = started;
                // A real DeviceListActivity is built from the app's own intent and runs alongside
                // it.
                deviceList = Robolectric.buildActivity(DeviceListActivity.class, started).setup();
            }
        }
        if (deviceList != null) {
            ListAdapter rows = ((ListView) deviceList.get().findViewById(ImageIds.pairedDevices)).getAdapter();
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < rows.getCount(); i++) {
                // Rows are numbered from 1, the numbers "pick" takes.
                list.append(i > 0 ? " / " : "").append(i + 1).append(". ").append(rows.getItem(i).toString().replace('\n', ' '));
            }
            show("device list", list.length() == 0 ? "(empty)" : list.toString());
        }
    }

    // The player behind the game's music.
    static android.media.MediaPlayer musicPlayer() throws Exception {
        // The private field is read from Music, the class that declares it; GameAssets.music holds
        // the instance.
        Field player = Music.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (android.media.MediaPlayer) player.get(GameAssets.music);
    }

    // Prints "name: value" when the value is not the last one printed under that name.
    void show(String name, String value) {
        // put returns the previous value, so one call both compares and stores; a null value is
        // neither printed nor stored.
        if (value != null && !value.equals(shown.put(name, value))) {
            System.out.println(name + ": " + value);
        }
    }

    // A chase's target and cup track, or a two-player game's opponent, turn and result.
    void match(GameEngine engine) {
        // SaveData.coinCount 3 takes the chase branch, 0 prints nothing, and any other value the
        // opponent branch.
        if (SaveData.coinCount == 3) {
            show("chase", "target " + engine.targetScore);
            show("cups", "track " + SaveData.careerStage + ", cups " + SaveData.careerLevel + ", caps " + SaveData.careerRank);
        } else if (SaveData.coinCount != 0) {
            // With gemCount 1 the name comes from levelData at commentaryIndex, otherwise from the
            // last connected device.
            String name = SaveData.gemCount == 1 ? SaveData.levelData[GameEngine.commentaryIndex] : activity.lastConnectedName;
            // A null name prints nothing.
            show("opponent", name == null ? null : name + ": score " + engine.scoreA + ", balls " + engine.ballsLeft);
            show("batting", engine.turnState == 0 ? "you" : engine.turnState == 1 ? "opponent" : "not decided");
            if (engine.inningsState == 2) {
                int you = GameEngine.scoreWinsB;
                int them = GameEngine.scoreWinsA;
                // The series is over after three games or a lead of two: 2-0 and 2-1 end it, 1-1
                // does not.
                boolean over = you + them >= 3 || Math.abs(you - them) >= 2;
                // The suffix needs a nonzero tutorialStep and unequal scores; the side that is
                // ahead gets "Player Left".
                String left = SaveData.tutorialStep == 0 || you == them ? "" : you > them ? ", Player Left" : ", Disconnected";
                // Math.min clamps any lastResult above 2 to "MATCH DRAW".
                show("result", new String[] {"YOU LOST", "YOU WON", "MATCH DRAW"}[Math.min(engine.lastResult, 2)] + ", series " + you + "-" + them
                        + (over ? ", SERIES " + (you > them ? "WON" : you < them ? "LOST" : "DRAW") + left : ""));
            }
        }
    }

    // Wraps the ad loader's load and show tasks (a new loader comes with each consent answer), so
    // each load's outcome and each show is printed; a failed load's message is the stand-in's
    // answer to the same request.
    void watchAds() {
        InterstitialAds ads = MainActivity.adLoader;
        // The same loader is skipped; a new one is wrapped on the frame it first appears.
        if (ads == null || ads == watchedAds) {
            return;
        }
        watchedAds = ads;
        // The tasks are captured before being replaced, so the wrappers still run the game's own
        // ones.
        Runnable load = ads.loadTask;
        Runnable show = ads.showTask;
        ads.loadTask = () -> {
            load.run();
            // After the load, state 1 prints "loaded"; a failure prints only when adsAllowed.
            if (ads.state == 1) {
                System.out.println("ad: loaded");
            } else if (ads.adsAllowed) {
                // The one-element array lets the callback hand out its message; if no callback
                // runs first, the parentheses stay empty.
                String[] why = {""};
                new Lk(activity, "ad").g(new Bundle(), new AdLoadCallback() {
                    @Override
                    public void a(P.m_2 error) {
                        why[0] = error.message;
                    }
                });
                System.out.println("ad: failed (" + why[0] + ")");
            }
        };
        ads.showTask = () -> {
            // A show is printed only when it raised showCount, with the name of the last screen
            // reported.
            int count = ads.showCount;
            show.run();
            if (ads.showCount > count) {
                System.out.println("ad: shown on " + lastScreen.getClass().getSimpleName());
            }
        };
    }
}

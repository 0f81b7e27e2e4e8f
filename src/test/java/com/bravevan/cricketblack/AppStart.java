package com.bravevan.cricketblack;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import app.bluetooth.BluetoothService;
import app.game.SaveData;
import game.PlayServices;
import gl.GLGameActivity;

/**
 * The start: runs the real app under Robolectric, doing the part of the device that Robolectric
 * lacks: the GL thread's frames (60 a second), touches on the activity's view and the Back key,
 * taken from a script. It prints each screen change and what a player reads. Not a test of its
 * own; the README gives the command. Script commands, separated by ';':
 * wait S | tap X Y (screen pixels of a 480x320 screen, from the top left) | taps N X Y S (N taps,
 * S seconds apart) | back |
 * yes | no (the open dialog's buttons) | net on|off | grant | deny (the last permission request) |
 * ok | cancel (answer the last activity started for a result)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AppStart {
    MainActivity activity;
    Object lastScreen;
    String lastFigures = "";
    Toast lastToast;
    Dialog lastDialog;
    Intent lastIntent;
    android.net.NetworkInfo savedNetwork;

    @Test
    public void run() throws Exception {
        start();
        run(System.getProperty("script", "wait 3"));
        System.out.println("finished: " + activity.isFinishing());
    }

    // A device starts the app in a new process, while the tests share one: Robolectric resets
    // Android's state for each test, not the app's statics or the stand-ins'. Each test calls this
    // before its own setup, so no test sees what an earlier one left. It gives back their first
    // values to the statics that neither onCreate nor SaveData.loadAll sets and that the flows read.
    public static void newProcess() {
        SaveData.soundEnabled = true;
        SaveData.musicEnabled = true;
        SaveData.effectsEnabled = true;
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
        LoadingScreen.loadDone = 0;
        BluetoothService.pendingRestart = 0;
        PlayServices.signedIn = false;
        Y0.c_2.setForTests(2, true);
        E0.j_2.reset();
        E0.a_2.reset();
    }

    // Starts the app as a device would, up to its first frame. Tests start it the same way.
    public MainActivity start() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        GameAssets.assetsLoaded = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        net(true);
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, 480, 320);
        frame();
        // The assets load on a worker thread in real time while frames here run on Robolectric's
        // clock, so the loader is given the real time it takes (at most 20 s), as on a device.
        for (int i = 0; i < 2000 && !GameAssets.assetsLoaded; i++) {
            Thread.sleep(10);
        }
        return activity;
    }

    public void run(String script) throws Exception {
        for (String command : script.split(";")) {
            String[] word = command.trim().split("\\s+");
            System.out.println("> " + command.trim());
            switch (word[0]) {
            case "wait":
                for (int i = (int) (Float.parseFloat(word[1]) * 60); i > 0; i--) {
                    frame();
                }
                break;
            case "tap":
                touch(MotionEvent.ACTION_DOWN, word);
                frame();
                touch(MotionEvent.ACTION_UP, word);
                frame();
                break;
            case "taps":
                for (int i = Integer.parseInt(word[1]); i > 0; i--) {
                    run("tap " + word[2] + " " + word[3] + "; wait " + word[4]);
                }
                break;
            case "back":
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
                Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
                shadowOf(activity).receiveResult(request, word[0].equals("ok") ? -1 : 0, new Intent());
                frame();
                break;
            default:
                throw new IllegalArgumentException("Unknown command: " + command);
            }
        }
    }

    void frame() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (activity.isFinishing()) {
            return;
        }
        activity.onDrawFrame(null);
        report();
    }

    void touch(int action, String[] word) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(word[1]), Float.parseFloat(word[2]), 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    void net(boolean on) {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setDefaultNetworkActive(on);
        if (!on) {
            if (connectivity.getActiveNetworkInfo() != null) {
                savedNetwork = connectivity.getActiveNetworkInfo();
            }
            shadowOf(connectivity).setActiveNetworkInfo(null);
        } else if (savedNetwork != null && connectivity.getActiveNetworkInfo() == null) {
            // "net on" after "net off" brings the network back.
            shadowOf(connectivity).setActiveNetworkInfo(savedNetwork);
        }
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
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public Object screen() throws Exception {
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
        String figures = "best " + SaveData.bestScore + ", coins " + SaveData.shopCount;
        if (GameScreen.activeEngine != null) {
            GameEngine engine = GameScreen.activeEngine;
            figures = "score " + engine.wicketCount + ", balls " + engine.wicketsLeft + ", " + figures
                    + (engine.inningsState == 2 ? " (innings over)" : "");
        }
        if (!figures.equals(lastFigures)) {
            lastFigures = figures;
            System.out.println("  " + figures);
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            lastIntent = started;
            System.out.println("intent: " + started.getAction() + " " + (started.getData() != null ? started.getData() : started.getComponent() != null ? started.getComponent().getShortClassName() : ""));
        }
    }
}

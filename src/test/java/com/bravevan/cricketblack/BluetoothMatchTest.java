/*
 * Tests a two-player Bluetooth match end to end, driving the real app through AppStart.
 * connectToPeer goes from the home screen through the permission, enable and discoverable requests
 * and the device list to a dialled link, and keeps the socket's two streams as fromApp and toApp.
 * Each test then exchanges frames on them: the length prefix is big-endian, while the fields
 * inside a message are read little-endian. reset gives each test a new device first, and closeLink
 * ends the link and waits for any dialling thread, so the next test starts clean.
 */
package com.bravevan.cricketblack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.bravevan.bluetooth.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.game.ImageIds;
import app.game.SaveData;
import math.Vector2;

/**
 * Two-player over Bluetooth, driven through the real app. The peer's end of the link is the socket
 * Robolectric's BluetoothDevice shadow hands to the app's dialling service: what the app sends
 * comes out of its output sink, and what the peer sends goes into its input feeder, framed as
 * BluetoothService frames it (a big-endian length, then the message).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class BluetoothMatchTest {
    /**
     * The device whose socket stands for the peer's end.
     */
    static final String PEER = "00:11:22:33:44:55";
    AppStart app;
    MainActivity activity;
    DataInputStream fromApp;
    DataOutputStream toApp;

    @Before
    public void reset() {
        AppStart.newDevice();
    }

    @After
    public void closeLink() throws Exception {
        // Only while connected, shown by toastType 2: closing the feeder ends the app's input, and
        // once toastType reaches 1 the service is stopped.
        if (toApp != null && MainActivity.toastType == 2) {
            // The peer goes away: once the app has seen the link drop, stopping it is immediate.
            toApp.close();
            waitUntil(() -> MainActivity.toastType == 1);
            activity.stopBluetooth();
        }
        // A dial the service started ends before the next test: Robolectric hands every device
        // the same socket, so a late dial would close the next test's one.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The thread class is matched by name, and each one gets up to 5 s to finish.
            if (thread.getClass().getName().endsWith("BluetoothService$ConnectThread")) {
                thread.join(5000);
            }
        }
    }

    // From the home screen: Two Player, Bluetooth, permissions granted, Bluetooth enabled, this
    // device made discoverable, then the device list, where the peer is picked.
    void connectToPeer() throws Exception {
        app = new AppStart();
        activity = app.start();
        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        // Starting disabled makes the app ask to enable Bluetooth, which the assertion after "ok"
        // relies on.
        shadowOf(adapter).setEnabled(false);
        BluetoothDevice peer = adapter.getRemoteDevice(PEER);
        // The splash lasts until the assets have loaded on their own thread.
        waitUntil(() -> screen() instanceof GameScreen);
        // Two Player on the home screen, then Bluetooth (the top button) on the chooser.
        app.run("tap 400 300; wait 0.5; tap 240 220; wait 2.5");
        assertTrue(screen() instanceof ConnectScreen);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)));
        // Granting answers the scan and connect request checked above; the enable request follows.
        app.run("grant");
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadow.peekNextStartedActivityForResult().intent.getAction());
        app.run("ok");
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadow.peekNextStartedActivityForResult().intent.getAction());
        // Discoverable granted, then SCAN FOR PLAYERS in the lobby opens the device list.
        app.run("ok; tap 240 196");
        DeviceListActivity list = app.deviceList.get();

        // The list scans at once; the first scan finds nobody, the second finds the peer.
        assertTrue(adapter.isDiscovering());
        ListView rows = list.findViewById(ImageIds.pairedDevices);
        // The first scan ends with nothing found, so the list shows one "None Found" row.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals("None Found", rows.getAdapter().getItem(0));
        Button scan = list.findViewById(ImageIds.scanButton);
        scan.performClick();
        // AppStart gives the found device its own address, not PEER.
        app.run("found Peer");
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Peer\n00:11:XX:XX:XX:XX", rows.getAdapter().getItem(0));
        // Picking row 1 finishes the list, and AppStart forwards its result to the app.
        app.run("pick 1");
        assertTrue(list.isFinishing());

        // The app's service dials the peer and reports the link.
        BluetoothSocket link = peer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // What the app writes comes out of the sink; what is written to the feeder is what the app
        // reads.
        fromApp = new DataInputStream(shadowOf(link).getOutputStreamSink());
        toApp = new DataOutputStream(shadowOf(link).getInputStreamFeeder());
        // The link is up once the app shows toastType 2.
        waitUntil(() -> MainActivity.toastType == 2);
        assertEquals("Connected to Peer", ShadowToast.getTextOfLatestToast());
    }

    Object screen() {
        try {
            return app.screen();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void broadcast(Intent intent) {
        activity.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    // Runs frames until the condition holds, for at least 10 s of real time (threads of the app
    // run meanwhile) and at most 40 s of game time.
    void waitUntil(BooleanSupplier condition) throws Exception {
        // At most 2400 rounds, each 5 ms of sleep and one 16 ms frame: 12 s of real time and 38.4
        // s of game time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 2400) {
                fail("timed out");
            }
            Thread.sleep(5);
            app.frame();
        }
    }

    // The next message the app sent to the peer, or null when none is waiting.
    byte[] received() throws Exception {
        // Returns null when nothing is waiting; otherwise reads a full frame, blocking until its
        // body arrives.
        if (fromApp.available() == 0) {
            return null;
        }
        byte[] message = new byte[fromApp.readInt()];
        fromApp.readFully(message);
        return message;
    }

    void send(byte[] message) throws Exception {
        // The same framing received reads: an int length, then the bytes, flushed at once.
        toApp.writeInt(message.length);
        toApp.write(message);
        toApp.flush();
    }

    static ByteBuffer little(byte[] message) {
        return ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] handshake(int index) {
        // 24 bytes: type 0, then the index, then zeros.
        return ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(index).array();
    }

    @Test
    public void bluetoothFromTheChooserConnectsAndTheLargerIndexBatsFirst() throws Exception {
        connectToPeer();
        // Two seconds after connecting the lobby opens the match, which sends this side's index.
        app.run("wait 2.5");
        assertTrue(screen() instanceof GameScreen);
        GameEngine engine = GameScreen.activeEngine;
        // coinCount 4 is the match's mode here.
        assertEquals(4, SaveData.coinCount);
        byte[] ours = received();
        assertNotNull(ours);
        assertEquals(24, ours.length);
        // The app's first message has type 0 and carries ConnectScreen.handshakeIndex at offset 4.
        assertEquals(0, little(ours).getInt());
        assertEquals(ConnectScreen.handshakeIndex, little(ours).getInt(4));

        // The peer drew the larger index, so the peer bats first and this side bowls.
        send(handshake(ConnectScreen.handshakeIndex + 1));
        waitUntil(() -> engine.turnState != -1);
        assertEquals(1, engine.turnState);
    }

    @Test
    public void thePeersDeliveryMovesThisSideAsItsOwnWould() throws Exception {
        connectToPeer();
        app.run("wait 2.5");
        GameEngine batting = GameScreen.activeEngine;
        // The peer drew the smaller index, so this side bats.
        send(handshake(ConnectScreen.handshakeIndex - 1));
        waitUntil(() -> batting.turnState != -1);
        assertEquals(0, batting.turnState);
        // Drains what the app has sent so far, so the loop below sees only new messages.
        while (received() != null) {
        }

        // The peer's engine runs here too, as the bowling side; its player taps twice to bowl.
        GameEngine bowling = new GameEngine(new GameEngine.GameHost() {
        }, false);
        bowling.turnState = 1;
        Vector2 none = new Vector2();
        byte[] delivery = null;
        for (int frame = 0; delivery == null; frame++) {
            assertTrue("no delivery", frame < 3000);
            // The static engine points at the stepped engine during its update and goes back to
            // the app's before any messages are read.
            GameScreen.activeEngine = bowling;
            // The peer taps once every 20 frames while bowlerBody.mode is 2 and batsmanPhase is
            // below 2.
            int tap = bowling.bowlerBody.mode == 2 && bowling.batsmanPhase < 2 && frame % 20 == 0 ? 1 : 0;
            bowling.update(1 / 60f, 0, tap, none, none);
            GameScreen.activeEngine = batting;
            // Every message is drained; a type-3 message is the delivery.
            for (byte[] message = received(); message != null; message = received()) {
                if (little(message).getInt() == 3) {
                    delivery = message;
                }
            }
        }
        // The delivery is 40 bytes long and is forwarded to the app unchanged.
        assertEquals(40, delivery.length);
        send(delivery);
        waitUntil(() -> batting.deliveryReady == 1);
        // The peer's prev fields must arrive in the batting engine's ball fields exactly, with a
        // delta of 0.
        assertEquals(bowling.prevPosX, batting.ballSpinX, 0);
        assertEquals(bowling.prevPosY, batting.ballSpinY, 0);
        assertEquals(bowling.prevScale, batting.ballSpinZ, 0);
        assertEquals(bowling.prevVelX, batting.ballVelX, 0);
        assertEquals(bowling.prevVelY, batting.ballVelY, 0);

        // Both bowlers release: the ball leaves from the same place at the same speed on both.
        float[] bowled = null;
        float[] seen = null;
        // Both engines step until each ball moves; each launch is recorded once, on the frame it
        // starts.
        for (int frame = 0; bowled == null || seen == null; frame++) {
            assertTrue("no release", frame < 3000);
            GameScreen.activeEngine = bowling;
            bowling.update(1 / 60f, 0, 0, none, none);
            GameScreen.activeEngine = batting;
            if (bowled == null && bowling.wicketBody.isMoving == 1) {
                bowled = launch(bowling);
            }
            app.frame();
            if (seen == null && batting.wicketBody.isMoving == 1) {
                seen = launch(batting);
            }
        }
        // Position and velocity must agree within 0.001.
        assertArrayEquals(bowled, seen, 0.001f);
    }

    static float[] launch(GameEngine engine) {
        CricketBall ball = engine.wicketBody;
        return new float[] {ball.position.x, ball.position.y, ball.velocity.x, ball.velocity.y};
    }

    @Test
    public void aLeaveNoticeStopsTheLinkAndEndsTheMatch() throws Exception {
        connectToPeer();
        app.run("wait 2.5");
        GameEngine engine = GameScreen.activeEngine;
        send(handshake(ConnectScreen.handshakeIndex + 1));
        waitUntil(() -> engine.turnState != -1);
        while (received() != null) {
        }
        // The peer leaves. This side stops its service too (stopping while connected sends its
        // own notice first), shows "Not Connected", and the match ends as "Player Left".
        byte[] leave = {5, 0, 0, 0, 5, 0, 0, 0};
        send(leave);
        // toastType 0 shows that the service has stopped.
        waitUntil(() -> MainActivity.toastType == 0);
        assertEquals("Not Connected", MainActivity.toastText);
        assertArrayEquals(leave, received());
        // tutorialStep 1 with this side ahead gives the "Player Left" suffix in AppStart's report.
        assertEquals(1, SaveData.tutorialStep);
        // One more frame is needed before the innings reads as over.
        app.frame();
        assertEquals(2, engine.inningsState);
        // scoreWinsB is this side's series count, as in AppStart's report.
        assertEquals(2, GameEngine.scoreWinsB);
    }
}

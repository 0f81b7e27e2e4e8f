/*
 * Tests BluetoothService end to end on Robolectric's Bluetooth shadows. ListeningAdapter captures
 * the server socket each service opens. join copies bytes between two shadow sockets on daemon
 * threads. Reports turns the service's handler messages into a string log on the main looper.
 * waitUntil alternates short sleeps with idling that looper, so reports posted by the service
 * threads arrive before each check. The captured socket and BluetoothService.pendingRestart are
 * static, so each test reads the socket right after the start it belongs to, and setUp resets the
 * counter.
 */
package app.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The link between two players' devices, on Robolectric's Bluetooth shadows. A dialled device's
 * socket and a listening server's socket are joined by two threads that copy bytes each way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothServiceTest.ListeningAdapter.class)
public class BluetoothServiceTest {
    // Keeps the server socket the service listens on, so the test can connect to it.
    @Implements(BluetoothAdapter.class)
    public static class ListeningAdapter extends ShadowBluetoothAdapter {
        /**
         * Volatile so the test thread sees the latest write. Each new listen overwrites the field,
         * which the lost-link test relies on to find the reopened server.
         */
        static volatile BluetoothServerSocket secureServer;

        @Implementation
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            secureServer = super.listenUsingRfcommWithServiceRecord(name, uuid);
            return secureServer;
        }
    }

    // What the service reports, in order: "state S/R" (R 1 when a lost link came back),
    // "name N", "toast T" and "data L" for a received message of L bytes.
    static class Reports extends Handler {
        final List<String> log = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();

        Reports() {
            // This is the looper the test idles, so messages are handled only when waitUntil or
            // idleFor runs it.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message m) {
            if (m.what == 1) {
                log.add("state " + m.arg1 + "/" + m.arg2);
            } else if (m.what == 2) {
                data.add((byte[]) m.obj);
                log.add("data " + ((byte[]) m.obj).length);
            } else if (m.what == 4) {
                log.add("name " + m.getData().getString("device_name"));
            } else if (m.what == 5) {
                log.add("toast " + m.getData().getString("toast"));
            }
        }
    }

    Application app;
    BluetoothDevice devA;
    BluetoothDevice devB;
    /**
     * Every pipe and service a test creates is kept here, so tearDown can stop and close them even
     * after a failed assertion.
     */
    final List<Closeable> pipes = new ArrayList<>();
    final List<BluetoothService> services = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        devA = adapter.getRemoteDevice("00:11:22:33:44:55");
        devB = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(devA).setName("Alpha");
        shadowOf(devB).setName("Beta");
        // pendingRestart is static, so one test's value would otherwise leak into the next.
        BluetoothService.pendingRestart = 0;
    }

    @After
    public void tearDown() throws IOException {
        for (BluetoothService service : services) {
            service.stop();
        }
        // Ends the threads still reading the pipes.
        for (Closeable pipe : pipes) {
            pipe.close();
        }
    }

    BluetoothService service(Reports reports) {
        BluetoothService service = new BluetoothService(app, reports);
        services.add(service);
        return service;
    }

    // Copies bytes from one socket's output to the other's input until either pipe closes.
    void join(BluetoothSocket from, BluetoothSocket to) {
        // The sink yields what from's user wrote; the feeder supplies what to's user reads.
        InputStream in = shadowOf(from).getOutputStreamSink();
        OutputStream out = shadowOf(to).getInputStreamFeeder();
        pipes.add(in);
        pipes.add(out);
        Thread copier = new Thread(() -> {
            byte[] buffer = new byte[64];
            try {
                // Each read returns at most 64 bytes, so the 92-byte message crosses in at least
                // two pieces and must arrive reassembled. A read of -1 at the end of the stream,
                // or an IOException from a closed pipe, ends the thread.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
            }
        });
        // Daemon, so a copier still blocked in read cannot keep the test JVM alive.
        copier.setDaemon(true);
        copier.start();
    }

    // Lets the service threads run and delivers their reports, for up to about 10 s.
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms give the limit of about 10 s, and fail throws to end the test.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the condition holds delivers any report still queued, so log checks
        // see the full sequence.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aConnectionCarriesEachMessageWholeBothWays() throws Exception {
        Reports reportsA = new Reports();
        Reports reportsB = new Reports();
        BluetoothService a = service(reportsA);
        BluetoothService b = service(reportsB);
        a.start();
        // Read before b.start, which would overwrite the captured socket with B's own server.
        BluetoothServerSocket serverA = ListeningAdapter.secureServer;
        b.start();
        // B dials A (every dialled device gets the same shadow socket), A accepts B.
        b.connect(devA, true);
        BluetoothSocket socketB = devA.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // deviceConnected makes A's accept return a socket for B.
        BluetoothSocket socketA = shadowOf(serverA).deviceConnected(devB);
        join(socketB, socketA);
        join(socketA, socketB);
        waitUntil(() -> a.getState() == 3 && b.getState() == 3);
        // B dialled, so it passes through state 2 and names A before reaching 3. A accepted, so it
        // goes straight from 1 to 3.
        assertEquals(Arrays.asList("state 1/0", "state 2/0", "name Alpha", "state 3/0"), reportsB.log);
        assertEquals(Arrays.asList("state 1/0", "name Beta", "state 3/0"), reportsA.log);

        // Two writes in a row arrive as two messages, each exactly as written; a reply goes back.
        byte[] delivery = new byte[40];
        // The first and last bytes are marked, so a shifted or truncated message would fail
        // assertArrayEquals.
        delivery[0] = 3;
        delivery[39] = 7;
        byte[] shot = new byte[92];
        // -1 sets every byte to 0xFF.
        Arrays.fill(shot, (byte) -1);
        a.write(delivery);
        a.write(shot);
        byte[] leave = {5, 0, 0, 0, 5, 0, 0, 0};
        b.write(leave);
        // Both of A's writes go out before B's reply, and the wait asks for all three messages
        // before their order and contents are checked.
        waitUntil(() -> reportsB.data.size() == 2 && reportsA.data.size() == 1);
        assertArrayEquals(delivery, reportsB.data.get(0));
        assertArrayEquals(shot, reportsB.data.get(1));
        assertArrayEquals(leave, reportsA.data.get(0));
    }

    @Test
    public void aLostLinkIsWaitedForThenGivenUp() throws Exception {
        Reports reports = new Reports();
        BluetoothService a = service(reports);
        a.start();
        BluetoothServerSocket server = ListeningAdapter.secureServer;
        // Only the peer's input feeder is kept, because A's output is joined to nothing here.
        // Closing that feeder is what makes the peer's end drop.
        BluetoothSocket socket = shadowOf(server).deviceConnected(devB);
        pipes.add(shadowOf(socket).getInputStreamFeeder());
        waitUntil(() -> a.getState() == 3);

        // The peer's end closes: A listens again and waits for the peer, who comes back.
        shadowOf(socket).getInputStreamFeeder().close();
        waitUntil(() -> a.getState() == 2);
        // After the loss, pendingRestart is 1 and A listens on a new server socket while it waits
        // for the peer.
        assertEquals(1, BluetoothService.pendingRestart);
        assertNotSame(server, ListeningAdapter.secureServer);
        socket = shadowOf(ListeningAdapter.secureServer).deviceConnected(devB);
        pipes.add(shadowOf(socket).getInputStreamFeeder());
        waitUntil(() -> a.getState() == 3);
        // The 1 after the slash marks the link as restored.
        assertEquals("state 3/1", reports.log.get(reports.log.size() - 1));
        assertEquals(0, BluetoothService.pendingRestart);

        // Lost again, and nobody comes back within 60 s.
        shadowOf(socket).getInputStreamFeeder().close();
        waitUntil(() -> a.getState() == 2);
        // idleFor advances the paused main looper's clock by 61 s and runs whatever falls due, so
        // the 60 s give-up happens without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, a.getState());
        assertEquals(0, BluetoothService.pendingRestart);
        // The last three reports: waiting, the lost-link toast, then state 0.
        assertEquals(Arrays.asList("state 2/0", "toast Device connection was lost", "state 0/0"),
                reports.log.subList(reports.log.size() - 3, reports.log.size()));
    }
}

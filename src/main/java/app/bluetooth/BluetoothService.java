/*
 * Owns at most one game link at a time, plus the worker threads that build, watch and tear it
 * down. Every blocking call (accept, connect, read) runs on its own thread outside the lock. A
 * thread takes the service's monitor only to hand over its result, and the state it checks there
 * decides whether that result is used or closed. A call that replaces a thread first cancels the
 * old one by closing its socket, which makes its blocking call throw. Results leave only as
 * Handler messages, and outgoing data enters only through write().
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The link to the other player's device. Accept threads listen for the peer (secure and insecure
 * RFCOMM), a connect thread dials a picked device, and a connected thread reads the socket. Each
 * message goes out behind a 4-byte length, so every received message reaches the handler as
 * exactly the bytes one write() sent.
 *
 * Handler messages: 1 state change (arg1 0 none, 1 listening, 2 connecting, 3 connected; arg2 is
 * 1 when a lost link has come back), 2 one received message (obj, a byte[]), 4 the peer's name
 * (Bundle "device_name", sent before state 3), 5 a toast (Bundle "toast").
 *
 * A link lost while connected is re-established for up to 60 s: meanwhile pendingRestart is 1 and
 * the state is 2, the side that dialled dials again and both sides listen. After that the service
 * gives up and reports state 0.
 */
public class BluetoothService {
    // Both players run this app, so the names and UUIDs only have to match each other.
    private static final String NAME_SECURE = "BluetoothGameSecure";
    private static final String NAME_INSECURE = "BluetoothGameInsecure";
    /**
     * With separate UUIDs, a secure dial is answered only by the secure accept thread, and an
     * insecure dial only by the insecure one.
     */
    private static final UUID UUID_SECURE = UUID.fromString("4f58dacd-10ed-47a8-8ef5-1b06db7817dc");
    private static final UUID UUID_INSECURE = UUID.fromString("103d7157-dffc-461f-9480-bd04d137d405");
    /**
     * Milliseconds. connectionLost posts this on the handler, so giveUpRestart runs on the
     * handler's thread once it expires.
     */
    private static final long RESTART_TIMEOUT = 60000L;

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * 1 while a lost link is being re-established, 0 otherwise. GameScreen counts down from 60
     * while it is 1.
     */
    public static volatile int pendingRestart = 0;

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private AcceptThread secureAcceptThread;
    private AcceptThread insecureAcceptThread;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * Read and written only under this object's lock, and every change goes through setState so
     * the handler always hears of it.
     */
    private int state;
    // The device this side dialled for the current link (null when the peer dialled us); a lost
    // link is dialled again with these.
    private BluetoothDevice dialledDevice;
    private boolean dialledSecure;

    /**
     * A single instance, so removeCallbacks in stop() and connected() cancels exactly the timeout
     * that connectionLost posted.
     */
    private final Runnable restartTimeout = new Runnable() {
        @Override
        public void run() {
            giveUpRestart();
        }
    };

    public BluetoothService(Context context, Handler handler) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager.getAdapter();
        this.handler = handler;
        this.state = STATE_NONE;
    }

    private synchronized void setState(int newState, int restarted) {
        state = newState;
        handler.obtainMessage(1, newState, restarted).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Listens for the peer. A running connection attempt or link is dropped first.
     */
    public synchronized void start() {
        // Accept threads that already exist are kept, because listen() creates only the ones that
        // are null.
        cancelConnect();
        cancelConnected();
        listen();
        setState(STATE_LISTEN, 0);
    }

    /**
     * Dials the device; listening goes on meanwhile.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        cancelConnect();
        cancelConnected();
        // Kept so that connectionLost can dial the same device again, with the same security, if
        // this link drops.
        dialledDevice = device;
        dialledSecure = secure;
        connectThread = new ConnectThread(device, secure);
        connectThread.start();
        setState(STATE_CONNECTING, 0);
    }

    public synchronized void stop() {
        // Clearing the flag first also ends ConnectThread's retry loop and turns a pending
        // giveUpRestart into a no-op.
        pendingRestart = 0;
        handler.removeCallbacks(restartTimeout);
        cancelConnect();
        cancelConnected();
        cancelAccept();
        setState(STATE_NONE, 0);
    }

    /**
     * Sends one message on the caller's thread; nothing is sent unless connected.
     */
    public void write(byte[] out) {
        ConnectedThread thread;
        // The thread is taken under the lock but written to outside it, so a slow socket write
        // does not hold up state changes; if the link closes in between, ConnectedThread.write
        // swallows the exception.
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            thread = connectedThread;
        }
        thread.write(out);
    }

    /**
     * A thread that already exists is left alone. It is called only from synchronized methods,
     * like the cancel helpers below.
     */
    private void listen() {
        if (secureAcceptThread == null) {
            secureAcceptThread = new AcceptThread(true);
            secureAcceptThread.start();
        }
        if (insecureAcceptThread == null) {
            insecureAcceptThread = new AcceptThread(false);
            insecureAcceptThread.start();
        }
    }

    /**
     * Runs under the lock on the accept or connect thread that produced the socket. cancelAccept
     * also cancels the calling accept thread, whose loop then ends at its next accept(). A connect
     * thread has already cleared connectThread, so cancelConnect leaves it running to its end.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device, boolean dialled) {
        cancelConnect();
        cancelConnected();
        cancelAccept();
        // When the peer dialled, a later loss of this link only listens and never dials.
        if (!dialled) {
            dialledDevice = null;
        }
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        // Read before the reset, so the state-3 message carries arg2 = 1 after a link has been
        // restored.
        int restarted = pendingRestart;
        pendingRestart = 0;
        handler.removeCallbacks(restartTimeout);
        // Sent before setState to the same handler, so the name arrives before state 3.
        Message message = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", nameOf(device));
        message.setData(bundle);
        handler.sendMessage(message);
        setState(STATE_CONNECTED, restarted);
    }

    // The first dial failed: back to listening.
    private synchronized void connectionFailed() {
        toast("Unable to connect device");
        start();
    }

    /**
     * Called on the reading thread for any read failure, including the one caused by cancel()
     * closing its socket.
     */
    private synchronized void connectionLost(ConnectedThread thread) {
        // A link that stop() or a newer link closed is not restarted.
        if (thread != connectedThread) {
            return;
        }
        connectedThread = null;
        thread.cancel();
        // While this flag is 1, ConnectThread retries every second until connected(), stop() or
        // the timeout clears it.
        pendingRestart = 1;
        handler.postDelayed(restartTimeout, RESTART_TIMEOUT);
        // connected() cancelled the accept threads, so they are created again here.
        listen();
        if (dialledDevice != null) {
            connectThread = new ConnectThread(dialledDevice, dialledSecure);
            connectThread.start();
        }
        setState(STATE_CONNECTING, 0);
    }

    /**
     * Runs on the handler's thread. The flag check makes it a no-op if the link came back or
     * stop() ran first. Clearing the flag also ends a connect thread's retry loop before
     * cancelConnect closes it.
     */
    private synchronized void giveUpRestart() {
        if (pendingRestart != 1) {
            return;
        }
        pendingRestart = 0;
        cancelConnect();
        cancelAccept();
        toast("Device connection was lost");
        setState(STATE_NONE, 0);
    }

    private void toast(String text) {
        Message message = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Falls back to the hardware address when getName returns null or is refused with a
     * SecurityException.
     */
    private static String nameOf(BluetoothDevice device) {
        try {
            String name = device.getName();
            if (name != null) {
                return name;
            }
        } catch (SecurityException e) {
        }
        return device.getAddress();
    }

    /**
     * These three helpers are used only from synchronized methods. Each one cancels its thread and
     * clears the field, so the next call starts a fresh thread.
     */
    private void cancelConnect() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
    }

    private void cancelConnected() {
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private void cancelAccept() {
        if (secureAcceptThread != null) {
            secureAcceptThread.cancel();
            secureAcceptThread = null;
        }
        if (insecureAcceptThread != null) {
            insecureAcceptThread.cancel();
            insecureAcceptThread = null;
        }
    }

    private static void close(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * The server socket is opened in the constructor, on the thread that creates the object. If
     * that fails, it stays null and run() ends at once; listen() will not replace the thread until
     * cancelAccept clears it.
     */
    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        AcceptThread(boolean secure) {
            BluetoothServerSocket listening = null;
            try {
                if (secure) {
                    listening = adapter.listenUsingRfcommWithServiceRecord(NAME_SECURE, UUID_SECURE);
                } else {
                    listening = adapter.listenUsingInsecureRfcommWithServiceRecord(NAME_INSECURE, UUID_INSECURE);
                }
            } catch (IOException | SecurityException e) {
            }
            serverSocket = listening;
        }

        @Override
        public void run() {
            while (serverSocket != null) {
                BluetoothSocket socket;
                try {
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    // cancel() closed the server socket.
                    return;
                }
                synchronized (BluetoothService.this) {
                    // Accepting in STATE_CONNECTING lets the peer's incoming link win over this
                    // side's own dial. In STATE_NONE or STATE_CONNECTED the socket is closed and
                    // the loop keeps listening.
                    if (state == STATE_LISTEN || state == STATE_CONNECTING) {
                        connected(socket, socket.getRemoteDevice(), false);
                    } else {
                        close(socket);
                    }
                }
            }
        }

        void cancel() {
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
            }
            // Wakes an accept() that closing does not end.
            interrupt();
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private final boolean secure;
        /**
         * Volatile because cancel() runs on another thread and closes whichever attempt is
         * current, which aborts a blocking connect().
         */
        private volatile BluetoothSocket socket;
        private volatile boolean cancelled;

        ConnectThread(BluetoothDevice device, boolean secure) {
            this.device = device;
            this.secure = secure;
        }

        @Override
        public void run() {
            try {
                // A running discovery slows the connection down.
                adapter.cancelDiscovery();
            } catch (SecurityException e) {
            }
            BluetoothSocket connectedSocket = dial();
            // While a lost link is being restarted, a failed dial is tried again every second.
            while (connectedSocket == null && !cancelled && pendingRestart == 1) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
                if (!cancelled) {
                    connectedSocket = dial();
                }
            }
            synchronized (BluetoothService.this) {
                // cancel() is reached only under the same lock, so this check cannot race it; a
                // socket that connected after cancellation is closed here.
                if (cancelled) {
                    close(connectedSocket);
                    return;
                }
                // Cleared first so that connectionFailed() and connected(), which both call
                // cancelConnect, do not cancel this thread.
                connectThread = null;
                if (connectedSocket == null) {
                    connectionFailed();
                } else {
                    connected(connectedSocket, device, true);
                }
            }
        }

        /**
         * Any exception, including SecurityException, counts as a failed attempt: the socket is
         * closed and null returned. The field is set before connect(), so cancel() can close the
         * socket during the blocking call.
         */
        private BluetoothSocket dial() {
            BluetoothSocket attempt = null;
            try {
                if (secure) {
                    attempt = device.createRfcommSocketToServiceRecord(UUID_SECURE);
                } else {
                    attempt = device.createInsecureRfcommSocketToServiceRecord(UUID_INSECURE);
                }
                socket = attempt;
                attempt.connect();
                return attempt;
            } catch (Exception e) {
                close(attempt);
                return null;
            }
        }

        void cancel() {
            cancelled = true;
            close(socket);
            interrupt();
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private DataInputStream in;
        private OutputStream out;

        /**
         * If getting the streams fails, the stream fields stay null; the first read in run() then
         * throws and is handled as a lost link.
         */
        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            try {
                in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
            } catch (IOException e) {
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // readInt takes 4 bytes big-endian, which is ByteBuffer's default order in
                    // write(). So a 3-byte message arrives as 00 00 00 03 followed by its 3 bytes.
                    byte[] buffer = new byte[in.readInt()];
                    in.readFully(buffer);
                    handler.obtainMessage(2, buffer.length, -1, buffer).sendToTarget();
                }
            } catch (Exception e) {
                connectionLost(this);
            }
        }

        void write(byte[] bytes) {
            // Length and bytes go out in one write.
            byte[] frame = ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array();
            try {
                // Locked on this thread object so that frames from two callers never interleave on
                // the stream.
                synchronized (this) {
                    out.write(frame);
                    out.flush();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Closing the socket makes the blocked read in run() throw, which calls connectionLost.
         * That call returns early, because connectedThread no longer points here by the time it
         * gets the lock.
         */
        void cancel() {
            close(socket);
        }
    }
}

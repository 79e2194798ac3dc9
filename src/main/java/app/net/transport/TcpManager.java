package app.net.transport;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

import app.net.config.ServerConfig;

/**
 * The TCP link to the voice server. A reader thread hands every chunk read to the listener; the
 * time of the last sign of life from the server is kept for the heartbeat check.
 */
public class TcpManager extends Connection {

    private static final int CONNECT_TIMEOUT = 15000;

    private volatile Socket socket;
    private volatile OutputStream out;
    private final Object writeLock = new Object();
    private volatile long lastActiveTime;
    /** Read timeout in ms; 0 means none. */
    private volatile int readTimeout;

    public TcpManager(ServerConfig config, ConnectionListener listener) {
        super(config, listener);
    }

    /**
     * Opens a new connection to the configured TCP address, closing the current one first.
     * Reports the result through onConnectResult.
     */
    public synchronized boolean connect() {
        close();
        String host = config.getTcpHost();
        int port = config.getTcpPort();
        if (host == null || host.length() == 0 || port <= 0) {
            listener.onConnectResult(1);
            return false;
        }
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            s.setTcpNoDelay(true);
            s.setSoTimeout(readTimeout);
            out = s.getOutputStream();
            socket = s;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                s.close();
            } catch (IOException ignored) {
            }
            listener.onConnectResult(1);
            return false;
        }
        updateLastActive();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(s);
            }
        }, "tcp-reader");
        reader.start();
        listener.onConnectResult(0);
        return true;
    }

    private void readLoop(Socket s) {
        byte[] buffer = new byte[4096];
        try {
            InputStream in = s.getInputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (len > 0) {
                    listener.onStreamReceived(Arrays.copyOf(buffer, len));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a drop of the current socket is reported; disconnect() clears it first.
        boolean current;
        synchronized (this) {
            current = socket == s;
            if (current) {
                close();
            }
        }
        if (current) {
            listener.onDisconnected();
        }
    }

    /**
     * Closes the link without reporting onDisconnected.
     */
    public synchronized void disconnect() {
        close();
    }

    private void close() {
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    @Override
    protected boolean write(byte[] data, int count, boolean packed) {
        synchronized (writeLock) {
            OutputStream o = out;
            if (o == null) {
                return false;
            }
            try {
                if (packed) {
                    o.write(repeat(data, count));
                } else {
                    for (int i = 0; i < Math.max(count, 1); i++) {
                        o.write(data);
                    }
                }
                o.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    protected void notifySent(byte[] data, boolean asyn) {
        listener.onStreamSent(data, asyn);
    }

    /**
     * Records that the server has just shown it is alive.
     */
    public void updateLastActive() {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * Sets how long a read may wait before the link counts as dead, in ms; applies to the
     * current socket too.
     */
    public void setReadTimeout(int timeoutMillis) {
        this.readTimeout = timeoutMillis;
        Socket s = socket;
        if (s != null) {
            try {
                s.setSoTimeout(timeoutMillis);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }
}

package app.net.transport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.config.ServerConfig;

/**
 * Base of the TCP and UDP links to the voice server: holds the settings, the listener, and one
 * sending thread so asynchronous sends go out in the order they were queued.
 */
public abstract class Connection {

    /**
     * Events of both links. TCP reports onConnectResult, onStreamReceived, onStreamSent and
     * onDisconnected; UDP reports onConnected, onPacketReceived and onPacketSent.
     */
    public interface ConnectionListener {

        /** TCP connect finished: 0 when connected, 1 when it failed. */
        void onConnectResult(int status);

        /** Bytes read from the TCP stream; frames may be split or merged. */
        void onStreamReceived(byte[] stream);

        /** A stream was written to TCP; asyn tells whether it went through the send queue. */
        void onStreamSent(byte[] stream, boolean asyn);

        /** The TCP link dropped (not called for disconnect()). */
        void onDisconnected();

        /** The UDP socket is open. */
        void onConnected();

        /** One UDP datagram arrived. */
        void onPacketReceived(byte[] source);

        /** A datagram was sent; asyn tells whether it went through the send queue. */
        void onPacketSent(byte[] stream, boolean asyn);
    }

    protected final ServerConfig config;
    protected final ConnectionListener listener;
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

    protected Connection(ServerConfig config, ConnectionListener listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * Writes the data count times (at least once). With packed set, the copies are joined and
     * written at once, otherwise they are written one after another.
     */
    protected abstract boolean write(byte[] data, int count, boolean packed);

    /**
     * Reports a finished send to the listener.
     */
    protected abstract void notifySent(byte[] data, boolean asyn);

    public abstract boolean isConnected();

    /**
     * Sends now on the caller's thread; true when every copy was written.
     */
    public boolean sendRepeated(byte[] data, int count) {
        if (data == null || !isConnected()) {
            return false;
        }
        boolean ok = write(data, count, false);
        if (ok) {
            notifySent(data, false);
        }
        return ok;
    }

    /**
     * Queues the send on the sending thread; true when it was queued on a live link.
     */
    public boolean sendAsync(final byte[] data, final int count, final boolean packed) {
        if (data == null || !isConnected()) {
            return false;
        }
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (write(data, count, packed)) {
                    notifySent(data, true);
                }
            }
        });
        return true;
    }

    /**
     * The copies of data joined end to end.
     */
    protected static byte[] repeat(byte[] data, int count) {
        int n = Math.max(count, 1);
        byte[] out = new byte[data.length * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(data, 0, out, i * data.length, data.length);
        }
        return out;
    }
}

package app.net.transport;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;

import app.net.config.ServerConfig;

/**
 * The UDP link to the voice server. Each datagram received is handed to the listener as one
 * frame; the last send and receive times tell whether the UDP path still works.
 */
public class UdpManager extends Connection {

    private volatile DatagramSocket socket;
    private volatile long lastReceiveTime;
    private volatile long lastSendTime;

    public UdpManager(ServerConfig config, ConnectionListener listener) {
        super(config, listener);
    }

    /**
     * Opens a socket bound to the configured UDP address and starts receiving; reports
     * onConnected when it is open.
     */
    public synchronized boolean connect() {
        close();
        String host = config.getUdpHost();
        int port = config.getUdpPort();
        if (host == null || host.length() == 0 || port <= 0) {
            return false;
        }
        final DatagramSocket s;
        try {
            s = new DatagramSocket();
            s.connect(new InetSocketAddress(host, port));
        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        }
        socket = s;
        long now = SystemClock.elapsedRealtime();
        lastReceiveTime = now;
        lastSendTime = now;
        new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop(s);
            }
        }, "udp-reader").start();
        listener.onConnected();
        return true;
    }

    private void receiveLoop(DatagramSocket s) {
        byte[] buffer = new byte[4096];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        while (socket == s && !s.isClosed()) {
            try {
                packet.setLength(buffer.length);
                s.receive(packet);
                if (packet.getLength() > 0) {
                    markReceived();
                    listener.onPacketReceived(Arrays.copyOf(packet.getData(), packet.getLength()));
                }
            } catch (IOException e) {
                if (socket == s) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public synchronized void disconnect() {
        close();
    }

    private void close() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    /**
     * True while the socket is open.
     */
    public boolean isReady() {
        return isConnected();
    }

    @Override
    public boolean isConnected() {
        DatagramSocket s = socket;
        return s != null && !s.isClosed();
    }

    @Override
    protected boolean write(byte[] data, int count, boolean packed) {
        DatagramSocket s = socket;
        if (s == null) {
            return false;
        }
        try {
            if (packed) {
                byte[] all = repeat(data, count);
                s.send(new DatagramPacket(all, all.length));
            } else {
                for (int i = 0; i < Math.max(count, 1); i++) {
                    s.send(new DatagramPacket(data, data.length));
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void notifySent(byte[] data, boolean asyn) {
        listener.onPacketSent(data, asyn);
    }

    public void markReceived() {
        lastReceiveTime = SystemClock.elapsedRealtime();
    }

    public void markSent() {
        lastSendTime = SystemClock.elapsedRealtime();
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    /**
     * True when nothing was sent over UDP for longer than the configured timeout.
     */
    public boolean isSendTimedOut() {
        return SystemClock.elapsedRealtime() - lastSendTime > config.getTimeoutSeconds() * 1000L;
    }

    /**
     * True when nothing was received over UDP for longer than the configured timeout.
     */
    public boolean isReceiveTimedOut() {
        return SystemClock.elapsedRealtime() - lastReceiveTime > config.getTimeoutSeconds() * 1000L;
    }
}

package app.net.request;

import android.os.SystemClock;

import app.core.ResponseCallback;
import app.net.protocol.VoiceFrame;

/**
 * A request waiting for the server's reply: the caller's data and callback, the packet sent for it
 * and its key, and when it was sent. A reply names the request by the packet's sequence number.
 */
public class CallbackRequest {

    private Object data;
    private ResponseCallback callback;
    private String key;
    private VoiceFrame packet;
    private long sendTime;
    /**
     * Milliseconds to wait for the reply; 0 (or anything under a second) means the default.
     */
    private long timeout;

    public CallbackRequest() {
    }

    public CallbackRequest(Object data, ResponseCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    public Object getData() {
        return data;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * The sequence number of the packet sent, which the reply carries back; 0 before a packet is
     * set.
     */
    public short getSessionId() {
        return packet != null ? packet.getSequence() : 0;
    }

    /**
     * Stores the packet sent for this request; the send time is taken now, as the packet goes out
     * right after.
     */
    public void setPacket(VoiceFrame packet) {
        this.packet = packet;
        this.sendTime = SystemClock.elapsedRealtime();
    }

    public VoiceFrame getRequest() {
        return packet;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Sets how long to wait for the reply, in milliseconds; see timeout.
     */
    public void setExpire(Long expire) {
        this.timeout = expire;
    }
}

/*
 * Builds outgoing protocol messages and hands them to a TscSocketClient through sendTcpCmd or
 * sendUdpCmd, returning that call's result. Most senders stamp the source with the configured
 * host, take a sequence number from the shared counter and, when given a CallbackRequest, store
 * the message's key and the message itself in it before sending. sendHeartbeatCheck also paces UDP
 * heartbeats through lastHeartbeatMs and notifies the registered SendListeners. The boolean named
 * tcp in many signatures is passed on as the send call's second argument.
 */
package net.valroza;

import android.os.SystemClock;

import app.net.request.CallbackRequest;
import app.net.protocol.VoiceFrame;
import app.audio.AudioConfig.CodecType;
import app.protocol.message.MemberChange;
import app.util.protocol.gps.MessageRecord;
import app.protocol.message.MessageType23;
import app.protocol.message.MessageType24;
import app.protocol.message.MessageType3;
import app.protocol.message.MessageType37;
import app.protocol.message.MessageType39;
import app.protocol.message.MessageType43;
import app.protocol.message.MessageType49;
import app.protocol.message.MessageType51;
import app.protocol.message.MessageType53;
import app.protocol.message.MessageType55;
import app.protocol.message.MessageType57;
import app.protocol.message.MessageType65;
import app.protocol.message.MessageType67;
import app.protocol.message.MessageType69;
import app.protocol.message.MessageType83;
import app.protocol.message.MessageType87;
import app.protocol.message.MessageType96;
import app.protocol.message.MessageType103;
import app.protocol.packet.payload.TextPayload;
import app.util.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PacketSender {

    private Logger log = Logger.getLogger("SocketSender");
    /**
     * Public and possibly null; only sendHeartbeatCheck notifies it. Being copy-on-write, it can
     * be iterated while another thread adds or removes listeners.
     */
    public CopyOnWriteArraySet<SendListener> listeners;
    /**
     * Shared by every sender that calls nextSeq; the first value is 1, it climbs to 32767, then
     * returns 0 and climbs again.
     */
    private short seq = 0;
    /**
     * elapsedRealtime reading taken when sendHeartbeatCheck last sent a UDP heartbeat.
     */
    private long lastHeartbeatMs = 0;
    private TscSocketClient client;

    /**
     * Incrementing from 32767 wraps to -32768, so a negative value restarts the counter at zero.
     */
    private short nextSeq() {
        seq++;
        if (seq < 0) {
            seq = 0;
        }
        return seq;
    }

    /**
     * client may be null; senders that check for that return false without building a message.
     */
    public PacketSender(TscSocketClient client) {
        this.client = client;
    }


    public boolean sendTextMessage(boolean isText, String title, CallbackRequest
            callbackRequest, boolean tcp) {
        if (client == null) return false;

        MessageType67 request = new MessageType67();
        request.setSequence(nextSeq());
        request.setSource(client.getConfig().getHost());
        request.setDestination(title);
        request.setFlag((byte) (isText ? 1 : 0));
        // callbackRequest is used without a null check, so it must not be null; it gets the
        // request's key and the request itself before the send.
        callbackRequest.setKey(request.getKey());
        callbackRequest.setPacket(request);

        return client.sendTcpCmd(request, tcp);
    }

    /**
     * udp是否超时
     */
    public boolean isUdpTimedOut() {
        // Returns client.isUdpReady() unchanged and logs the value.
        boolean udpOvertime = client.isUdpReady();
        log.debug("isUdpOvertime:" + udpOvertime);
        return udpOvertime;
    }

    /**
     * Sends a MemberChange addressed from and to the configured host, with action 0, type 3 and
     * the title as a text body.
     */
    public boolean sendNamedRequest(String title, boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        MemberChange request = new MemberChange();
        request.setSequence(nextSeq());
        request.setSource(client.getConfig().getHost());
        request.setDestination(client.getConfig().getHost());
        request.setParamAction((byte) 0);
        request.setParamType((byte) 3);
        request.setBody(new TextPayload(title));
        callbackRequest.setKey(request.getKey());
        callbackRequest.setPacket(request);

        return client.sendTcpCmd(request, tcp);
    }

    public boolean sendHeartbeat(boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        // Type 83 with code 1 and empty text; sendTimeoutNotice sends the same type with code 2
        // and a title.
        VoiceFrame packet = new MessageType83((byte) 1, "");
        packet.setSequence(nextSeq());
        packet.setSource(client.getConfig().getHost());
        callbackRequest.setKey(packet.getKey());
        callbackRequest.setPacket(packet);

        return client.sendTcpCmd(packet, tcp);
    }


    /**
     * A missing session counts as disconnected, as does a ConnParams still at its default type 0.
     */
    public boolean isDisconnected() {
        return client.getSession() == null || client.getSession().getType() == 0;
    }

    public boolean sendByteCommand(byte type, boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        MessageType39 request = new MessageType39();
        request.setSequence(nextSeq());
        request.setSource(client.getConfig().getHost());
        request.setFlag(type);
        callbackRequest.setKey(request.getKey());
        callbackRequest.setPacket(request);

        return client.sendTcpCmd(request, tcp);
    }

    /**
     * Source is always overwritten; with setSequence false the caller's own sequence is kept.
     */
    public boolean sendPacket(VoiceFrame packet, boolean tcp, boolean setSequence) {
        if (client == null) return false;

        packet.setSource(client.getConfig().getHost());
        if (setSequence) {
            packet.setSequence(nextSeq());
        }
        return client.sendTcpCmd(packet, tcp);
    }

    /**
     * Passes a fixed true as sendTcpCmd's second argument; callbackRequest must not be null.
     */
    public boolean sendAck(MessageType103 s, CallbackRequest callbackRequest) {
        if (client == null) return false;

        s.setSource(client.getConfig().getHost());
        s.setSequence(nextSeq());
        callbackRequest.setKey(s.getKey());
        callbackRequest.setPacket(s);

        return client.sendTcpCmd(s, true);
    }

    /**
     * Sets only the source, so the caller's sequence goes out unchanged and no callback is filled.
     */
    public boolean sendRaw(MessageType24 s, boolean tcp) {
        if (client == null) return false;

        s.setSource(client.getConfig().getHost());

        return client.sendTcpCmd(s, tcp);
    }

    /**
     * Same steps as sendAck, applied to a MemberChange the caller built, also with a fixed true.
     */
    public boolean sendRequest(MemberChange command, CallbackRequest request) {
        if (client == null) return false;

        command.setSource(client.getConfig().getHost());
        command.setSequence(nextSeq());
        request.setKey(command.getKey());
        request.setPacket(command);
        return client.sendTcpCmd(command, true);
    }

    /**
     * Sequence and source are set, but no callback is filled for this message.
     */
    public boolean sendWithTimestamp(MessageRecord packet, boolean tcp) {
        if (client == null) return false;
        packet.setSequence(nextSeq());
        packet.setSource(client.getConfig().getHost());
        return client.sendTcpCmd(packet, tcp);
    }

    public boolean sendLogin(String host, String id, String pass, String newpass, CallbackRequest
            callbackRequest, boolean tcp) {
        // A null host makes sendLoginDetail fall back to the configured host for the source.
        return sendLoginDetail(null, host, id, pass, newpass, callbackRequest, tcp);
    }


    /**
     * Fills destination, srcName, timeText and content from id, pass, newpass and detail in that
     * order; unlike most senders here, callbackRequest may be null.
     */
    public boolean sendLoginDetail(String host, String id, String pass, String newpass,
                                   String detail, CallbackRequest callbackRequest, boolean tcp) {
        if (client == null) return false;

        MessageType23 request = new MessageType23();
        request.setSequence(nextSeq());
        if (host != null) {
            request.setSource(host);
        } else {
            request.setSource(client.getConfig().getHost());
        }
        request.setDestination(id);
        request.setSrcName(pass);
        request.setTimeText(newpass);
        request.setContent(detail);
        if (callbackRequest != null) {
            callbackRequest.setKey(request.getKey());
            callbackRequest.setPacket(request);
        }

        return client.sendTcpCmd(request, tcp);
    }

    public boolean sendInit(String host, String psw, String name, String deviceType,
                            String version, boolean tcp) {
        if (client == null) return false;

        MessageType3 request = new MessageType3();
        request.setSequence(nextSeq());
        // Source comes from the host argument, not from the configuration, and no callback is
        // filled.
        request.setSource(host);
        request.setPassword(psw);
        // A failure in any of these setters is swallowed; setters after the failing one are
        // skipped, but the message is still sent.
        try {
            request.setPlatform(name);//客户端平台名称
            request.setDeviceModel(deviceType);//客户端设备型号
            request.setAppVersion(version);//客户端应用版本
        } catch (Exception e) {

        }

        return client.sendTcpCmd(request, tcp);
    }

    /**
     * Sends five MessageType87 packets, then one MessageType51, and returns only the last send's
     * result. useTcp picks the transport and immediate is passed as the send call's second
     * argument. client is not checked for null here.
     */
    public boolean sendMessageByName(String target, String msName, String text, boolean useTcp, boolean immediate) {
        //呼叫次数
        for (short index = 0; index < 5; index++) {
            VoiceFrame packet = new MessageType87();
            packet.setSource(client.getConfig().getHost());
            // The five lead packets use the loop index 0 to 4 as sequence, not the shared counter,
            // and always carry the configured host as source, even when target is given.
            packet.setSequence(index);
            if (useTcp) {
                client.sendTcpCmd(packet, immediate);
            } else {
                client.sendUdpCmd(packet, immediate);
            }
        }
        log.debug("msName:" + msName);
        // The MessageType51 gets the shared sequence, target or else the configured host as
        // source, text as destination, and a 12-byte all-zero voice body.
        VoiceFrame packet = new MessageType51();
        packet.setSequence(nextSeq());
        if (target != null) {
            packet.setSource(target);
        } else {
            packet.setSource(client.getConfig().getHost());
        }
        packet.setDestination(text);
        ((MessageType51) packet).setMsName(msName);
        //将语音内容清空
        byte[] body = new byte[12];
        ((MessageType51) packet).setVoiceData(body);

        if (useTcp) {
            return client.sendTcpCmd(packet, immediate);
        }
        return client.sendUdpCmd(packet, immediate);
    }

    public boolean sendAudio(String target, String msName, String text, byte[] body, boolean useTcp, boolean immediate, CodecType type) {
        if (client == null) return false;

        VoiceFrame packet = null;
        // EVRC and PCM both build a MessageType96 without msName; SPEEX builds a MessageType51
        // that also carries msName.
        switch (type) {
            case EVRC:
                packet = new MessageType96();
                ((MessageType96) packet).setVoiceData(body);
                break;
            case SPEEX:
                packet = new MessageType51();
                ((MessageType51) packet).setMsName(msName);
                ((MessageType51) packet).setVoiceData(body);
                break;
            case PCM:
                packet = new MessageType96();
                ((MessageType96) packet).setVoiceData(body);
                break;
        }
        packet.setSequence(nextSeq());
        if (target != null) {
            packet.setSource(target);
        } else {
            packet.setSource(client.getConfig().getHost());
        }
        packet.setDestination(text);

        if (useTcp) {
            return client.sendTcpCmd(packet, immediate);
        }
        return client.sendUdpCmd(packet, immediate);
    }

    public boolean sendMessageNoTarget(String msName, String text, boolean useTcp, boolean immediate) {
        // A null target means the configured host becomes the source.
        return sendMessageByName(null, msName, text, useTcp, immediate);
    }

    public boolean sendAudioNoTarget(String msName, String text, byte[] body, boolean useTcp, boolean immediate, CodecType type) {
        return sendAudio(null, msName, text, body, useTcp, immediate, type);
    }

    public boolean sendPhone(String phoneNumber, boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        // MessageType53 built from the phone number string; callbackRequest must not be null.
        VoiceFrame frame = new MessageType53(phoneNumber);
        frame.setSequence(nextSeq());
        frame.setSource(client.getConfig().getHost());
        callbackRequest.setKey(frame.getKey());
        callbackRequest.setPacket(frame);
        return client.sendTcpCmd(frame, tcp);
    }

    public boolean sendText(String host, boolean tcp, String title, boolean setSequence) {
        if (client == null) return false;

        VoiceFrame packet = new MessageType49();
        if (title != null) {
            packet.setDestination(title);
        }
        // The sequence is assigned on both paths, whatever setSequence holds.
        packet.setSequence(nextSeq());
        if (host != null) {
            packet.setSource(host);
        } else {
            packet.setSource(client.getConfig().getHost());
        }
        // Here setSequence picks the transport: TCP when true, UDP otherwise.
        if (setSequence) {
            return client.sendTcpCmd(packet, tcp);
        }
        return client.sendUdpCmd(packet, tcp);
    }


    public boolean sendStrings(List<String> titles, byte type, boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        MessageType57 s = new MessageType57();
        s.setSequence(nextSeq());
        s.setSource(client.getConfig().getHost());
        s.setType(type);
        // The count is cast to byte: 200 titles give -56 and 256 give 0, while setItems still
        // receives the full list.
        s.setCount((byte) titles.size());
        s.setItems(titles);
        callbackRequest.setKey(s.getKey());
        callbackRequest.setPacket(s);
        return client.sendTcpCmd(s, tcp);
    }

    public boolean sendList(List<String> titles, boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        MessageType37 s = new MessageType37();
        s.setSequence(nextSeq());
        s.setSource(client.getConfig().getHost());
        // Same byte cast of the count as in sendStrings.
        s.setCount((byte) titles.size());
        s.setItems(titles);
        callbackRequest.setKey(s.getKey());
        callbackRequest.setPacket(s);
        return client.sendTcpCmd(s, tcp);
    }

    public boolean sendCode(boolean tcp, byte startCode, CallbackRequest callbackRequest) {
        if (client == null) return false;

        VoiceFrame packet = new MessageType43(startCode);
        packet.setSequence(nextSeq());
        packet.setSource(client.getConfig().getHost());
        callbackRequest.setKey(packet.getKey());
        callbackRequest.setPacket(packet);
        return client.sendTcpCmd(packet, tcp);
    }

    public boolean sendStatus(boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        // Code 4; sendLogout sends the same type with code 0.
        VoiceFrame packet = new MessageType55((byte) 4);
        packet.setSequence(nextSeq());
        packet.setSource(client.getConfig().getHost());
        callbackRequest.setKey(packet.getKey());
        callbackRequest.setPacket(packet);
        return client.sendTcpCmd(packet, tcp);
    }

    public boolean sendAlarm(boolean isText, String title, CallbackRequest callbackRequest, boolean tcp) {
        if (client == null) return false;

        // Same steps as sendTextMessage, but with MessageType69.
        MessageType69 request = new MessageType69();
        request.setSequence(nextSeq());
        request.setSource(client.getConfig().getHost());
        request.setDestination(title);
        request.setFlag((byte) (isText ? 1 : 0));
        callbackRequest.setKey(request.getKey());
        callbackRequest.setPacket(request);

        return client.sendTcpCmd(request, tcp);
    }

    public boolean sendTextNoTarget(boolean tcp, String title, boolean setSequence) {
        return sendText(null, tcp, title, setSequence);
    }

    /**
     * With reset true, it sends a UDP heartbeat only while disconnected, after stamping
     * lastHeartbeatMs and calling onReset on each listener, and returns that send's result; while
     * connected it sends nothing and returns false. With reset false, it may first send a paced
     * UDP heartbeat, then calls onUdpTimeout on each listener and returns the result of sending
     * the same packet over TCP.
     */
    boolean sendHeartbeatCheck(boolean tcp, boolean reset) {

        VoiceFrame packet = new MessageType65();
        packet.setSequence(nextSeq());
        packet.setSource(client.getConfig().getHost());
        if (reset) {
            if (isDisconnected()) {
                lastHeartbeatMs = SystemClock.elapsedRealtime();
                if (listeners != null && listeners.size() > 0) {
                    for (SendListener item : listeners) {
                        item.onReset();
                    }
                }
                return client.sendUdpCmd(packet, tcp);
            } else {
                return false;
            }
        }

        // The paced UDP send happens only while the client is enabled and disconnected, and its
        // result is ignored.
        if (client.isEnabled() && isDisconnected()) {
            // The gap is half the interval, in milliseconds: an interval of 30 needs more than
            // 15000 ms since the last UDP heartbeat.
            if (SystemClock.elapsedRealtime() - lastHeartbeatMs > client.getHeartbeatInterval() * 1000 / 2) {
                lastHeartbeatMs = SystemClock.elapsedRealtime();
                client.sendUdpCmd(packet, tcp);
            }
        }

        // Listeners get onUdpTimeout on every non-reset call, whether or not a UDP heartbeat went
        // out.
        if (listeners != null && listeners.size() > 0) {
            for (SendListener item : listeners) {
                item.onUdpTimeout();
            }
        }
        // The same packet object, with its single sequence number, may already have been sent over
        // UDP above.
        return client.sendTcpCmd(packet, tcp);
    }

    public ConnParams getParams() {
        return client.getSession();
    }

    public boolean sendTimeoutNotice(String title, boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;

        VoiceFrame packet = new MessageType83((byte) 2, title);
        packet.setSequence(nextSeq());
        packet.setSource(client.getConfig().getHost());
        callbackRequest.setKey(packet.getKey());
        callbackRequest.setPacket(packet);
        return client.sendTcpCmd(packet, tcp);
    }

    public boolean sendLogout(boolean tcp, CallbackRequest callbackRequest) {
        if (client == null) return false;
        VoiceFrame packet = new MessageType55((byte) 0);
        packet.setSequence(nextSeq());
        packet.setSource(client.getConfig().getHost());
        callbackRequest.setKey(packet.getKey());
        callbackRequest.setPacket(packet);
        return client.sendTcpCmd(packet, tcp);
    }


    /**
     * onReset fires on the reset path of sendHeartbeatCheck, and onUdpTimeout on each of its
     * non-reset calls.
     */
    public interface SendListener {
        void onReset();

        void onUdpTimeout();
    }

}

/*
 * Callback contract for incoming messages and connection events: one method per message class,
 * plus plain notifications for connection state, results, error codes, ranges, timestamps, signal
 * level and the enabled flag.
 */
package net.valroza;

import app.net.protocol.VoiceFrame;
import app.util.protocol.gps.MessageRecord;
import app.protocol.message.MessageType101;
import app.protocol.message.MessageType103;
import app.protocol.message.MessageType104;
import app.protocol.message.MessageType2;
import app.protocol.message.MessageType22;
import app.protocol.message.MessageType23;
import app.protocol.message.MessageType24;
import app.protocol.message.MessageType38;
import app.protocol.message.MessageType4;
import app.protocol.message.MessageType40;
import app.protocol.message.MessageType41;
import app.protocol.message.MessageType44;
import app.protocol.message.MessageType49;
import app.protocol.message.MessageType50;
import app.protocol.message.MessageType51;
import app.protocol.message.MessageType52;
import app.protocol.message.MessageType54;
import app.protocol.message.MessageType56;
import app.protocol.message.MessageType64;
import app.protocol.message.MessageType67;
import app.protocol.message.MessageType68;
import app.protocol.message.MessageType70;
import app.protocol.message.MessageType84;
import app.protocol.message.MessageType86;
import app.protocol.message.MessageType96;
import app.protocol.message.MessageType97;
import app.protocol.message.MessageType98;
import app.protocol.message.MemberChange;

public interface ResponseListener {

    void onPingAck(MessageType40 pong);

    /**
     * Takes MessageType96, the class PacketSender.sendAudio builds for EVRC and PCM.
     */
    void onSessionInfo(MessageType96 session);
    
    void onDeviceInfo(MessageType70 result);

    void onTextData(MessageType104 result);

    void onVoiceRequest(MessageRecord result);

    /**
     * Takes MessageType103, the class PacketSender.sendAck sends.
     */
    void onStatusReport(MessageType103 result);

    /**
     * Takes MemberChange, the class PacketSender.sendNamedRequest and sendRequest send.
     */
    void onAlarmInfo(MemberChange result);

    void onFileInfo(MessageType38 result);

    void onConnected();

    void onStateChanged(boolean connected);

    void onResult(boolean connected, String reason);

    void onErrorCode(int code);

    void onRange(int number, int range);

    void onTimestamp(long timestamp);

    void onSignal(int dB);

    void onMediaMeta(MessageType97 response);

    void onSendResult(VoiceFrame response, boolean success);

    void onCommand(MessageType86 response);

    void onControl(MessageType56 frame);

    /**
     * MessageType24 is also the class PacketSender.sendRaw sends.
     */
    void onStream(MessageType24 response);

    void onChannel(MessageType98 response);

    void onRecord(MessageType101 response);

    /**
     * MessageType67 is also the class PacketSender.sendTextMessage sends.
     */
    void onSetting(MessageType67 response);

    void onSubscribe(MessageType50 response);

    void onNotice(MessageType84 response);

    void onBroadcast(MessageType22 response);

    void onQuery(MessageType54 response);

    /**
     * Receives the base VoiceFrame rather than a specific message class.
     */
    void onAck(VoiceFrame response);

    /**
     * MessageType49 is also the class PacketSender.sendText builds.
     */
    void onMessage(MessageType49 response);

    void onSpeech(MessageType64 response);

    void onEvent(MessageType52 response);

    void onDialog(MessageType4 response);

    void onAlert(MessageType2 response);

    /**
     * MessageType23 is also the login request class PacketSender.sendLoginDetail builds.
     */
    void onRecall(MessageType23 response);

    void onRoute(MessageType41 response);

    void onCall(MessageType68 response);

    /**
     * MessageType51 is also the class PacketSender.sendAudio builds for SPEEX.
     */
    void onFrame(MessageType51 response);


    void onEnabled(boolean enabled);

    
    void onPush(MessageType44 response);
}

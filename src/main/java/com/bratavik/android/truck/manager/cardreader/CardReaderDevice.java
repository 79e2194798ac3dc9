/*
 * Drives a card reader attached through the headset jack, using CardDevice. A headset-plug
 * receiver tracks whether the jack is connected. start() powers the reader only when music volume
 * is at maximum, and the device's start callback then sends a probe byte on a worker thread.
 * Device callbacks arrive off the handler and are reposted as ReaderHandler messages, so listener
 * notifications and state changes happen there. startRead marks the object busy and sends a
 * command APDU, each notify method clears busy, and the 7000 ms timeouts are delayed messages that
 * the reply path removes. release() unregisters the receiver and drops pending messages; after it
 * the object cannot be started again.
 */
package com.bratavik.android.truck.manager.cardreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;

import app.common.WeakHandler;
import app.thread.ThreadPoolManager;
import card.ccid.CardDevice;
import card.ccid.CardPacket;

import com.bratavik.android.truck.manager.nfc.tag.TagParseUtils;
import com.bratavik.android.utils.ApkInstaller;

public final class CardReaderDevice {
    /**
     * Hex text turned once into probeByte by parseHexByte; only the first decoded byte is kept.
     */
    private static final String PROBE_COMMAND = "8F";
    /**
     * The headset broadcast reports state 1 when plugged; a missing extra defaults to 0 and counts
     * as unplugged.
     */
    private static final String EXTRA_STATE = "state";
    private static final int STATE_PLUGGED = 1;

    private AudioManager audioManager;
    private CardDevice device;
    private Context context;
    private ReaderHandler handler;
    private CardListener listener;
    private CommandType commandType;
    /**
     * Set by notifyStarted and cleared by every notify method; startRead refuses new work while it
     * is true.
     */
    private boolean busy = false;
    /**
     * Written from device callbacks and read on the handler, hence volatile. Together with success
     * it lets only the first of an error packet or a data frame through; handlePacket and
     * finishReading reset both.
     */
    private volatile boolean error;
    private volatile boolean success;
    /**
     * Unsigned probe value in 0..255, sent as the single byte of each ProbeTask.
     */
    private int probeByte;
    /**
     * Stays false until a headset broadcast reports a plugged state; every send path checks it
     * first.
     */
    private boolean headsetPlugged;

    /**
     * Keeps headsetPlugged and the device's detached flag in step with the jack.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                CardReaderDevice.this.headsetPlugged = intent.getIntExtra(EXTRA_STATE, 0) == STATE_PLUGGED;
                CardReaderDevice.this.device.setDetached(!CardReaderDevice.this.headsetPlugged);
            }
        }
    };

    /**
     * Runs on the thread pool so the blocking byte send stays off the handler.
     */
    private static final class ProbeTask implements Runnable {
        private CardReaderDevice owner;

        @Override
        public void run() {
            // A failed probe is reported as status 3; after a sent probe a MSG_STOP is scheduled
            // 7000 ms out, and finishReading or handlePacket cancels it.
            if (!this.owner.device.sendByte(1, this.owner.probeByte)) {
                this.owner.handler.sendEmptyMessage(ReaderHandler.MSG_PROBE_FAILED);
            } else {
                this.owner.handler.sendEmptyMessageDelayed(ReaderHandler.MSG_STOP, 7000);
            }
        }

        private ProbeTask(CardReaderDevice cardReaderDevice) {
            owner = cardReaderDevice;
        }
    }

    private static final class ReaderHandler extends WeakHandler<CardReaderDevice> {

        private static final int MSG_STOP = 1;
        private static final int MSG_PROBE_FAILED = 2;
        private static final int MSG_SEND_TIMEOUT = 3;
        private static final int MSG_START = 4;
        private static final int MSG_DATA = 5;
        private static final int MSG_PACKET = 6;
        private static final int MSG_FINISH = 7;
        /**
         * Same 7000 ms span as the probe timeout; the reply frame in FrameListenerImpl removes it.
         */
        private static final long SEND_TIMEOUT_MS = 7000;

        private ReaderHandler(CardReaderDevice cardReaderDevice) {
            super(cardReaderDevice);
        }

        /**
         * Clears every message kind so that no delayed timeout fires after release.
         */
        private void cancelAll() {
            removeMessages(MSG_STOP);
            removeMessages(MSG_PROBE_FAILED);
            removeMessages(MSG_SEND_TIMEOUT);
            removeMessages(MSG_START);
            removeMessages(MSG_DATA);
            removeMessages(MSG_PACKET);
            removeMessages(MSG_FINISH);
        }

        @Override
        protected void dispatchMessage(CardReaderDevice owner, Message message) {
            switch (message.what) {
                // MSG_STOP = probe reply timed out (status 4), MSG_PROBE_FAILED = probe send failed
                // (3), MSG_SEND_TIMEOUT = command timed out (error 5), MSG_START = device started,
                // MSG_DATA = frame, MSG_PACKET = error packet, MSG_FINISH = read finished.
                case MSG_STOP:
                    owner.notifyStatus(false, 4);
                    return;
                case MSG_PROBE_FAILED:
                    owner.notifyStatus(false, 3);
                    return;
                case MSG_SEND_TIMEOUT:
                    owner.notifyError(5);
                    return;
                case MSG_START:
                    owner.startPolling();
                    return;
                case MSG_DATA:
                    owner.deliverData((byte[]) message.obj);
                    return;
                case MSG_PACKET:
                    owner.handlePacket((CardPacket) message.obj);
                    return;
                case MSG_FINISH:
                    owner.finishReading((Boolean)message.obj);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Sends a command on the pool. A failed send posts MSG_SEND_TIMEOUT at once (error 5); a sent
     * one arms the same message as a delayed timeout.
     */
    private static final class SendDataTask implements Runnable {
        private CardReaderDevice owner;
        private byte[] data;

        @Override
        public void run() {
            if (!this.owner.device.sendBytes(1, this.data)) {
                this.owner.handler.sendEmptyMessage(ReaderHandler.MSG_SEND_TIMEOUT);
            } else {
                this.owner.handler.sendEmptyMessageDelayed(ReaderHandler.MSG_SEND_TIMEOUT, ReaderHandler.SEND_TIMEOUT_MS);
            }
        }

        private SendDataTask(CardReaderDevice cardReaderDevice, byte[] bytes) {
            owner = cardReaderDevice;
            data = bytes;
        }
    }

    private class DataListenerImpl implements CardDevice.DataListener {
        @Override
        public void onFrame160(CardDevice cardDevice, byte[] data) {
            // A null or empty frame counts as no data, so finishReading reports status (false, 4).
            boolean hasData = data != null && data.length > 0;
            // success is set before error is checked. An error packet that arrives later is then
            // dropped, and a frame that follows an error packet is not forwarded.
            CardReaderDevice.this.success = true;
            if (!CardReaderDevice.this.error) {
                CardReaderDevice.this.sendEvent(ReaderHandler.MSG_FINISH, hasData);
            }
        }
    }

    private class FrameListenerImpl implements CardDevice.FrameListener {
        @Override
        public void onFrame161(CardDevice cardDevice, byte[] data) {
            // Removed before posting so the delayed error 5 cannot fire after a reply has arrived.
            CardReaderDevice.this.handler.removeMessages(ReaderHandler.MSG_SEND_TIMEOUT);
            CardReaderDevice.this.sendEvent(ReaderHandler.MSG_DATA, data);
        }
    }

    private class StartListenerImpl implements CardDevice.StartListener {
        @Override
        public void onConnect(CardDevice cardDevice) {
            CardReaderDevice.this.handler.sendEmptyMessage(ReaderHandler.MSG_START);
        }
    }

    private class ErrorListenerImpl implements CardDevice.ErrorListener {

        @Override
        public void onResponseData(CardDevice cardDevice, CardPacket cardPacket) {
            // Mirror of the data path: the packet is forwarded only when no data frame has already
            // claimed success.
            CardReaderDevice.this.error = true;
            if (!CardReaderDevice.this.success) {
                CardReaderDevice.this.sendEvent(ReaderHandler.MSG_PACKET, cardPacket);
            }
        }
    }


    /**
     * Registers a receiver, so every instance must later be released. The start listener is
     * attached in start() rather than here.
     */
    public CardReaderDevice(Context context) {
        this.context = context;
        this.handler = new ReaderHandler(this);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.device = new CardDevice(this.audioManager, true);
        this.probeByte = parseHexByte(PROBE_COMMAND);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(this.headsetReceiver, filter);

        this.device.setErrorListener(new ErrorListenerImpl());
        this.device.setDataListener(new DataListenerImpl());
        this.device.setFrameListener(new FrameListenerImpl());
    }


/**
 * Wraps the single frame as a one-element array and clears busy before calling the listener.
 */
private void deliverData(byte[] frame) {
        this.busy = false;
        if (this.listener != null) {
            this.listener.onData(this.commandType, new byte[][] { frame });
        }
    }

    private void notifyStatus(boolean inserted, int code) {
        this.busy = false;
        if (this.listener != null) {
            this.listener.onStatus(inserted, code);
        }
    }

    /**
     * Drops the pending probe timeout so a late MSG_STOP cannot report status 4 after this result.
     * Code -1 accompanies a positive result, and the flags are reset for the next cycle.
     */
    private void finishReading(boolean hasData) {
        this.handler.removeMessages(ReaderHandler.MSG_STOP);
        if (hasData) {
            notifyStatus(true, -1);
        } else {
            notifyStatus(false, 4);
        }
        this.success = false;
        this.error = false;
    }

    /**
     * Rechecks the headset because it may have been unplugged between start() and the device's
     * start callback; unplugged reports status 2.
     */
    private void startPolling() {
        if (isHeadsetPlugged()) {
            ThreadPoolManager.executeParallelWithPriority(new ProbeTask(this), 10);
        } else {
            notifyStatus(false, 2);
        }
    }

    /**
     * Message.obtain reuses pooled messages; the payload travels in obj and is cast back in
     * dispatchMessage.
     */
    private void sendEvent(int what, Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = what;
        this.handler.sendMessage(msg);
    }

    /**
     * The APDU comes from the command's code and an index; for example TYPE_READ_CONSUME (code 2)
     * with index 3 becomes getCommandApdu(2, 3).
     */
    private void sendCommand(int userIndex) {
        this.sendBytes(this.buildCommand(this.commandType.getCode(), userIndex));
    }

    private boolean isVolumeFull() {
        // The reader needs the music stream at maximum volume.
        return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) >= this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * A packet status of 0 reports a positive result (true, -1) and any other status reports
     * (false, 4), mirroring finishReading.
     */
    private void handlePacket(CardPacket packet) {
        this.handler.removeMessages(ReaderHandler.MSG_STOP);
        if (packet.getStatus() != 0) {
            this.notifyStatus(false, 4);
        } else {
            this.notifyStatus(true, -1);
        }
        this.success = false;
        this.error = false;
    }

    /**
     * A volume below maximum only triggers adjustVolume; the command still goes out.
     * TYPE_READ_CONSUME takes its index from args[0], which must be an Integer for the cast. Every
     * other type sends index 0. An unplugged jack reports error 2 and returns false.
     */
    private boolean executeCommand(Object... args) {
        if (!isVolumeFull()) {
            ApkInstaller.adjustVolume(context);
        }
        if (isHeadsetPlugged()) {
            if (this.commandType == CommandType.TYPE_READ_CONSUME) {
                if (args != null && args.length > 0) {
                    this.sendCommand((int) args[0]);
                    return true;
                }
            } else {
                this.sendCommand(0);
            }
            return true;
        } else {
            this.notifyError(2);
            return false;
        }
    }

    /**
     * Checks the headset again because this can run long after executeCommand checked it.
     */
    private void sendBytes(byte[] data) {
        if (isHeadsetPlugged()) {
            ThreadPoolManager.executeParallelWithPriority(new SendDataTask(this, data), 10);
        } else {
            notifyError(2);
        }
    }

    /**
     * Masks with 255 so a high byte is not negative; for example a decoded -1 becomes 255.
     */
    private int parseHexByte(String hex) {
        byte[] bs = new byte[1];
        TagParseUtils.decodeHexInto(hex, bs);
        return bs[0] & 255;
    }

    private byte[] buildCommand(int commandCode, int index) {
        return TagParseUtils.getCommandApdu(commandCode, index);
    }

    private boolean isHeadsetPlugged() {
        return CardReaderDevice.this.headsetPlugged;
    }

    private void notifyError(int code) {
        this.busy = false;
        if (this.listener != null) {
            this.listener.onError(this.commandType, code);
        }
    }

    /**
     * Sets busy before the command is sent, so listeners hear onCommandDone at the start of a
     * command.
     */
    private void notifyStarted() {
        this.busy = true;
        if (this.listener != null) {
            this.listener.onCommandDone(this.commandType);
        }
    }

    /**
     * The receiver is unregistered and the messages are cleared first, so no broadcast or delayed
     * timeout reaches the listener afterwards. The device is stopped before it is released. Once
     * device and context are null, start or startRead would fail.
     */
    void release() {
        this.context.unregisterReceiver(this.headsetReceiver);
        this.handler.cancelAll();
        this.audioManager = null;
        this.device.stop();
        this.device.release();
        this.device = null;
        this.context = null;
        this.error = false;
        this.success = false;
        this.busy = false;
        this.headsetPlugged = false;
    }

    /**
     * Status 1 means the volume is still below maximum after adjustVolume was asked to raise it;
     * status 2 means no headset is plugged.
     */
    void start() {
        ApkInstaller.adjustVolume(this.context);
        if (isHeadsetPlugged()) {
            if (isVolumeFull()) {
                // After device.start() the reader is powered up again (tone, then silence); its
                // start callback goes through StartListenerImpl, which starts the card probe.
                this.device.start();
                this.device.connect(new StartListenerImpl());
            } else {
                this.notifyStatus(false, 1);
            }
        } else {
            this.notifyStatus(false, 2);
        }
    }

    /**
     * Returns false while busy without notifying anyone; otherwise it returns whether
     * executeCommand managed to send.
     */
    boolean startRead(CommandType commandType, Object... args) {
        if (!isBusy()) {
            this.commandType = commandType;
            notifyStarted();
            return executeCommand(args);
        }
        return false;
    }

    /**
     * Holds a single listener; NfcCommand installs itself here in its constructor.
     */
    public void setListener(CardListener cardListener) {
        this.listener = cardListener;
    }

    public CommandType getCommandType() {
        return this.commandType;
    }

    public boolean isBusy() {
        return this.busy;
    }
}

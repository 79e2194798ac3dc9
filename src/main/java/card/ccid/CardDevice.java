/*
 * Drives a card reader over audio. Outgoing commands are framed with a length and CRC, queued, and
 * played as sine-shaped bit waveforms on the left stereo channel. Microphone input is squared,
 * de-glitched and decoded into frames by two decoders of opposite polarity. Each decoded frame is
 * routed on its own thread by its command byte: to a listener, to the key-exchange waits, or to
 * the CcidChannel transport that also serves the slot methods (powerOn, negotiateProtocol,
 * transceive). start() must run before anything is sent, because enqueueFrame refuses frames until
 * then. The slot state lives in timing's value, which the AtrParser shares, and the key exchange
 * fills sessionKey, which the encrypted configuration commands use.
 */
package card.ccid;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CardDevice {

    /**
     * Bit state of the play thread. STARTBIT loads the next byte and emits its start bit, NEXTBIT
     * chooses the waveform for the following bit, and SAMEBIT keeps replaying the chosen waveform
     * until 16 samples have gone out.
     */
    enum BitState {
        STARTBIT, SAMEBIT, NEXTBIT, STOPBIT,
        STARTBIT_FALL, DECODE
    }

    /**
     * Indicator bits tested by setIndicators; each set bit marks one of the first four bytes of
     * its block.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int ACTION_POWER_OFF = 0;
    public static final int ACTION_COLD_RESET = 1;
    public static final int ACTION_WARM_RESET = 2;
    /**
     * Protocol bits for negotiateProtocol and the mode values getProtocol returns: 1 selects T=0
     * and 2 selects T=1.
     */
    public static final int PROTOCOL_T0 = 1;
    public static final int PROTOCOL_T1 = 2;
    public static final int PROTOCOL_FLAG_4 = 4;
    public static final int PROTOCOL_FLAG_8 = 8;
    public static final int FLAG_128 = 128;
    /**
     * Only VOLTAGE_5V is passed to the transport, by powerOn.
     */
    public static final int VOLTAGE_5V = 0;
    public static final int VOLTAGE_3V = 1;
    public static final int VOLTAGE_1_8V = 2;
    public static final int LED_OFF = 0;
    public static final int LED_ON = 1;
    public static final int LED_BLINK = 2;
    public static final int FLAG_65536 = 65536;
    /**
     * Stream type for the AudioTrack and for setStreamSolo; 3 is the value of
     * AudioManager.STREAM_MUSIC.
     */
    public static final int STREAM_MUSIC = 3;
    /**
     * Sign bit of the protocols argument of negotiateProtocol. When it is set, negotiation starts
     * with Wi 0 and so never retries after a cold reset.
     */
    public static final int INT_MIN_FLAG = Integer.MIN_VALUE;
    public static final int CHANNEL_0 = 0;
    /**
     * Slot states kept in timing's value. The code compares them by order: negotiateProtocol needs
     * at least 5 and transceive needs exactly 6. Card removal drops the state to 1, and transport
     * failures in pollCardStatus drop it to 0.
     */
    public static final int SLOT_STATE_0 = 0;
    public static final int SLOT_STATE_1 = 1;
    public static final int SLOT_STATE_2 = 2;
    public static final int SLOT_STATE_3 = 3;
    public static final int SLOT_STATE_4 = 4;
    public static final int SLOT_STATE_5 = 5;
    public static final int SLOT_STATE_6 = 6;
    /**
     * Control codes for controlTransmit: 3500 routes through the transport's secureTransmit and
     * 3600 through its plain transmit.
     */
    public static final int CONTROL_CODE_SEND = 3500;
    public static final int CONTROL_CODE_RECEIVE = 3600;

    /**
     * Set by start and cleared by stop, each time under this object's monitor; enqueueFrame and
     * the slot methods refuse work while it is false.
     */
    private boolean started;
    /**
     * While true, the right output channel is zero. connect clears it for one second so the play
     * thread writes a tone there instead, and in that mode the frame queue is emptied on every
     * buffer.
     */
    private boolean silent = true;
    /**
     * While true, the play thread writes only silence and discards queued frames; setDetached
     * keeps it equal to detached.
     */
    private boolean loopback;
    /**
     * Volatile because sendBytes reads it on caller threads without a lock.
     */
    private volatile boolean detached;
    /**
     * These flags are raised by the frame threads for the 0x92, 0x93 and 0x82 replies and read by
     * the key-exchange waits. They are guarded by lock, which also wakes the waiting thread.
     */
    private boolean responseAReady;
    private boolean responseBReady;
    private boolean nakReceived;
    private AudioManager audioManager;
    private AudioRecord audioRecord;
    private short[] recordBuffer;
    private AudioTrack audioTrack;
    private short[] playBuffer;
    private Thread recordThread;
    private Thread playThread;
    private CardRemovedListener cardRemovedListener;
    private Frame81Listener frame81Listener;
    private DebugListener debugListener;
    private ResetListener resetListener;
    private IdListener idListener;
    private KeyInfoListener keyInfoListener;
    private CardDetectListener cardDetectListener;
    private StatusListener statusListener;
    private DataListener frame160Listener;
    private FrameListener frame161Listener;
    /**
     * Angle offset added to every generated data sample; it stays zero unless the constructor
     * inverts the waveform.
     */
    private double phase;
    private StartListener connectListener;
    private ErrorListener responseDataListener;
    private Frame128Listener frame128Listener;
    private TextListener textListener;
    /**
     * Outgoing frames waiting for the play thread. Every access synchronizes on the queue itself,
     * since callers, the play thread and release all touch it.
     */
    private Queue<Payload> pendingFrames = new LinkedList<>();
    /**
     * Monitor shared with the CcidChannel and used for wait and notifyAll between the frame
     * threads and the key-exchange waits.
     */
    private Object lock = new Object();
    /**
     * Sixteen-byte encrypted bodies copied from 0x92 and 0x93 replies; the waits decrypt them with
     * the master key.
     */
    private byte[] responseA = new byte[16];
    private byte[] responseB = new byte[16];
    /**
     * Key for the encrypted commands. A successful key exchange fills it with eight bytes of the
     * local random block and eight bytes of the reader's decrypted block, and each new exchange
     * zeroes it first.
     */
    private byte[] sessionKey = new byte[16];
    /**
     * The transport gets this device and the shared lock; dispatchFrame hands it every valid frame
     * whose command byte no case here claims.
     */
    private CcidChannel transport = new CcidChannel(this, lock);
    /**
     * Its value is the slot state that getState reports and the slot methods update.
     */
    private ConfigParams timing = new ConfigParams(3, 0, 4800, 4800, 12903, 600000, 254);
    /**
     * Built on timing, so ATR parsing and the slot state share one object.
     */
    private AtrParser session = new AtrParser(timing);

    /**
     * Same as the two-argument form with loopback off, so data output is enabled once start runs.
     */
    public CardDevice(AudioManager audioManager) {
        this(audioManager, false);
    }

    /**
     * A null audio manager is rejected because start and stop call setStreamSolo on it. loopback
     * true makes the play thread send silence from the start.
     */
    public CardDevice(AudioManager audioManager, boolean loopback) {
        if (audioManager == null) {
            throw new IllegalArgumentException("The audio manager is null.");
        }
        this.audioManager = audioManager;
        this.loopback = loopback;
        // The manufacturer string is compared without regard to case; the resulting offset of pi
        // flips the sign of every data sample the play thread builds.
        if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            // Inverts the generated waveforms on these devices.
            phase = 3.141592653589793;
        }
    }

    /**
     * Sends the one-byte 0x70 command, blocks for the reader's 0x92 reply, then decrypts its 16
     * bytes with the master key into responseData. Returns 0 on success, 1 when decryption throws
     * or a 0x82 reply arrived, and 2 when neither reply came within the 5 second wait. It is
     * called from the key-exchange thread while that thread holds this object's monitor, so other
     * synchronized methods stay blocked for up to that wait.
     */
    private int waitForResponseA(byte[] responseData, byte[] masterKey) {
        byte[] frame80 = new byte[]{(byte) 0x70};
        int result;
        // Both flags are cleared before sending so that only replies to this request count.
        responseAReady = false;
        nakReceived = false;
        sendFrame(frame80);
        // The flags are rechecked under lock before waiting, so a reply that arrived between
        // sendFrame and here does not cost the full wait.
        synchronized (lock) {
            if (!responseAReady) {
                if (!nakReceived) {
                    try {
                        // There is one wait only. Any notifyAll on lock ends it, including one for
                        // a 0x93 or another reply, and the checks below then decide; with neither
                        // flag set the result is 2.
                        lock.wait(5000);
                    } catch (InterruptedException e) {
                        // Ignored.
                    }
                }
            }
            if (responseAReady) {
                try {
                    aesDecrypt(masterKey, responseA, 0, responseA.length, responseData, 0);
                    result = 0;
                } catch (GeneralSecurityException e) {
                    result = 1;
                }
            } else if (nakReceived) {
                result = 1;
            } else {
                result = 2;
            }
            // Leaves both flags clear for the next request.
            responseAReady = false;
            nakReceived = false;
        }
        return result;
    }

    /**
     * Encrypts len bytes with AES in CBC mode, no padding and an all-zero IV, writing into output
     * from outputOff and returning the byte count. len must be a multiple of 16, or doFinal throws
     * a GeneralSecurityException that the callers turn into false. With one block and a zero IV,
     * the result equals single-block AES.
     */
    @SuppressLint("TrulyRandom")
    private static int aesEncrypt(byte[] key, byte[] input, int off, int len, byte[] output, int outputOff) throws GeneralSecurityException {
        SecretKeySpec km = new SecretKeySpec(key, "AES");
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        byte[] iv = new byte[16];
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        c.init(Cipher.ENCRYPT_MODE, km, ivSpec);
        int outLen = c.doFinal(input, off, len, output, outputOff);
        return outLen;
    }

    /**
     * Second key-exchange step. Concatenates the local random block data8 and the reader's block
     * data16 into 32 bytes and runs them through AES decryption with the master key into frame
     * bytes 1 to 32, behind command 0x71. It sends that frame, then waits as waitForResponseA does
     * for the 0x93 reply, whose 16 bytes are decrypted into responseData. Results follow the same
     * 0/1/2 scheme; a failed local decryption returns 1 without sending.
     */
    private int exchangeSessionKey(byte[] data8, byte[] data16, byte[] responseData, byte[] masterKey) {
        byte[] frame80 = new byte[32];
        byte[] frame81 = new byte[33];
        int result;

        frame81[0] = 0x71;
        System.arraycopy(data8, 0, frame80, 0, 16);
        System.arraycopy(data16, 0, frame80, 16, 16);
        try {
            // Decryption, not encryption, builds the outgoing body; 32 bytes is two whole blocks,
            // so NoPadding accepts it.
            aesDecrypt(masterKey, frame80, 0, 32, frame81, 1);
            result = 0;
        } catch (GeneralSecurityException e) {
            result = 1;
        }
        // Skipped when building the frame failed, so nothing is sent and the flags are untouched.
        if (result == 0) {
            responseBReady = false;
            nakReceived = false;
            sendFrame(frame81);
            synchronized (lock) {
                if (!responseBReady) {
                    if (!nakReceived) {
                        try {
                            lock.wait(5000);
                        } catch (InterruptedException e) {
                            // Ignored.
                        }
                    }
                }
                // On success, result keeps the 0 set above.
                if (responseBReady) {
                    try {
                        aesDecrypt(masterKey, responseB, 0, responseB.length, responseData, 0);
                    } catch (GeneralSecurityException e) {
                        result = 1;
                    }
                } else if (nakReceived) {
                    result = 1;
                } else {
                    result = 2;
                }
                responseBReady = false;
                nakReceived = false;
            }
        }
        return result;
    }

    /**
     * Routes one decoded frame on a fresh thread so the record thread keeps decoding. Frames
     * shorter than 6 bytes or failing the CRC are dropped; otherwise data[3], the command byte
     * after '#' and the two length bytes, picks the handler. Because each frame gets its own
     * thread, handlers of consecutive frames may run in any order, and listener fields are read
     * without locking when the thread runs.
     */
    private void dispatchFrame(final byte[] data) {
        final CardDevice device = this;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean condition;
                if (data.length > 5) {
                    if (device.isValidFrame(data)) {
                        // Cases that feed a listener check its field first, so with no listener
                        // the frame is discarded. 0x92 and 0x93 feed the key exchange, and 0x82
                        // also does so whether or not a listener is set.
                        switch (data[3] & 0xFF) {
                            case 0x59:
                                if (device.cardRemovedListener != null) {
                                    device.cardRemovedListener.onCardRemoved(device);
                                }
                                break;
                            case 0x51:
                                if (device.frame81Listener != null) {
                                    if (data.length > 4) {
                                        CardRecord record = new CardRecord(data);
                                        device.frame81Listener.onFrame81(device, record);
                                    }
                                }
                                break;
                            case 0x50:
                                if (device.frame81Listener != null) {
                                    // The DataFrame needs at least 136 bytes; shorter 0x50 frames
                                    // are ignored.
                                    if (data.length > 135) {
                                        DataFrame frame = new DataFrame(data);
                                        device.frame81Listener.onFrame81(device, frame);
                                    }
                                }
                                break;
                            case 0xA0:
                                if (device.frame160Listener != null) {
                                    // Body length excludes the 3-byte header, the command byte and
                                    // the 2-byte CRC; a 10-byte frame gives 4 bytes copied from
                                    // index 4.
                                    int length = data.length - 3 - 1 - 2;
                                    if (length > 0) {
                                        byte[] dataCopy = new byte[length];
                                        System.arraycopy(data, 4, dataCopy, 0, length);
                                        device.frame160Listener.onFrame160(device, dataCopy);
                                    }
                                }
                                break;
                            case 0xA1:
                                if (device.frame161Listener != null) {
                                    int length = data.length - 3 - 1 - 2;
                                    if (length > 0) {
                                        byte[] dataCopy = new byte[length];
                                        System.arraycopy(data, 4, dataCopy, 0, length);
                                        device.frame161Listener.onFrame161(device, dataCopy);
                                    }
                                }
                                break;
                            case 0x91:
                                if (device.cardDetectListener != null) {
                                    if (data.length > 4) {
                                        // Any nonzero byte 4 counts as inserted.
                                        condition = data[4] != 0;
                                        device.cardDetectListener.onCardDetect(device, condition);
                                    }
                                }
                                break;
                            case 0x93:
                                // At least 20 bytes are needed so the 16-byte body at index 4
                                // fits. The copy and the flag are set under lock before notifyAll,
                                // so the waiting exchange sees both together.
                                if (data.length > 19) {
                                    synchronized (device.lock) {
                                        System.arraycopy(data, 4, device.responseB, 0,
                                                device.responseB.length);
                                        device.responseBReady = true;
                                        device.lock.notifyAll();
                                    }
                                }
                                break;
                            case 0x92:
                                if (data.length > 19) {
                                    synchronized (device.lock) {
                                        System.arraycopy(data, 4, device.responseA, 0,
                                                device.responseA.length);
                                        device.responseAReady = true;
                                        device.lock.notifyAll();
                                    }
                                }
                                break;
                            case 0x94:
                                if (device.keyInfoListener != null) {
                                    // Needs 12 bytes so that eight key-info bytes from index 4
                                    // exist.
                                    if (data.length > 11) {
                                        byte[] keyInfo = new byte[8];
                                        System.arraycopy(data, 4, keyInfo, 0, 8);
                                        device.keyInfoListener.onKeyInfo(device, keyInfo);
                                    }
                                }
                                break;
                            case 0x90:
                                if (device.idListener != null) {
                                    // Needs 14 bytes for the ten ID bytes from index 4.
                                    if (data.length > 13) {
                                        byte[] id = new byte[10];
                                        System.arraycopy(data, 4, id, 0, 10);
                                        device.idListener.onId(device, id);
                                    }
                                }
                                break;
                            case 0x81:
                                if (device.textListener != null) {
                                    // The body bytes are decoded as US-ASCII, and surrounding
                                    // whitespace is trimmed before delivery.
                                    int length = (data.length - 3) - 1 - 2;
                                    if (length > 0) {
                                        String text = "";
                                        try {
                                            text = new String(data, 4, length, "US-ASCII");
                                        } catch (UnsupportedEncodingException e) {
                                            // Ignored.
                                        }
                                        device.textListener.onText(device, text.trim());
                                    }
                                }
                                break;
                            case 0x82:
                                // A 0x82 reply goes to the listener and also counts as a refusal
                                // for any pending key-exchange wait, which then returns 1.
                                if (device.responseDataListener != null) {
                                    if (data.length > 4) {
                                        CardPacket packet = new CardPacket(data);
                                        device.responseDataListener.onResponseData(device, packet);
                                    }
                                }
                                if (data.length > 4) {
                                    synchronized (device.lock) {
                                        device.nakReceived = true;
                                        device.lock.notifyAll();
                                    }
                                }
                                break;
                            case 0x80:
                                if (device.frame128Listener != null) {
                                    if (data.length > 5) {
                                        DualStatusRecord record128 = new DualStatusRecord(data);
                                        device.frame128Listener.onFrame128(device, record128);
                                    }
                                }
                                break;
                            case 0x95:
                                if (device.statusListener != null) {
                                    if (data.length > 7) {
                                        boolean b1 = data[4] != 0;
                                        boolean b2 = data[5] != 0;
                                        boolean b4 = data[6] != 0;
                                        boolean b8 = data[7] != 0;
                                        // Packs four flag bytes into bits 1, 2, 4 and 8; bytes 1,
                                        // 0, 1, 0 give status 5.
                                        int status = 0;
                                        if (b1) {
                                            status |= 1;
                                        }
                                        if (b2) {
                                            status |= 2;
                                        }
                                        if (b4) {
                                            status |= 4;
                                        }
                                        if (b8) {
                                            status |= 8;
                                        }
                                        device.statusListener.onStatus(device, status);
                                    }
                                }
                                break;
                            default:
                                // Any other command byte goes to the transport, which handles it
                                // on this frame thread.
                                device.transport.onResponse(data);
                                break;
                        }
                    }
                }
            }
        }).start();

        // The debug listener sees every frame passed in, even ones dropped above for length or
        // CRC. The field is read again inside the thread because it may have been cleared
        // meanwhile.
        if (debugListener != null) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    DebugListener listener = device.debugListener;
                    if (listener != null) {
                        listener.onDebug(device, data);
                    }
                }
            }).start();
        }
    }

    /**
     * Decrypts with the same AES/CBC/NoPadding, zero-IV setup as aesEncrypt; len must be a
     * multiple of 16.
     */
    private static int aesDecrypt(byte[] key, byte[] input, int off, int len, byte[] output, int outputOff) throws GeneralSecurityException {
        SecretKeySpec km = new SecretKeySpec(key, "AES");
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        byte[] iv = new byte[16];
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        c.init(Cipher.DECRYPT_MODE, km, ivSpec);
        int outLen = c.doFinal(input, 0, len, output, outputOff);
        return outLen;
    }

    /**
     * Sends command 0x76 with ksn and ipek, validated to 10 and 16 bytes. The 48-byte plain block
     * holds ksn, its CRC-16 high then low byte and four zero bytes; then ipek at 16; then, at 32,
     * the AES encryption of a zero block under ipek. The first 16 bytes and the last 32 are
     * encrypted under sessionKey separately, so both CBC runs start from the zero IV, giving a
     * 49-byte frame body. Returns false if encryption throws or the frame cannot be queued.
     */
    public boolean loadIpek(byte[] ksn, byte[] ipek) {
        if (ksn == null) {
            throw new IllegalArgumentException("The IKSN is null.");
        }
        if (ksn.length != 10) {
            throw new IllegalArgumentException("The IKSN length is not equal to 10 bytes.");
        }
        if (ipek == null) {
            throw new IllegalArgumentException("The IPEK is null.");
        }
        if (ipek.length != 16) {
            throw new IllegalArgumentException("The IPEK length is not equal to 16 bytes.");
        }
        byte[] zeroBlock = new byte[16];
        byte[] data32 = new byte[32 + 16];
        byte[] data32Copy;
        boolean result;

        data32Copy = new byte[32 + 1 + 16];
        System.arraycopy(ksn, 0, data32, 0, ksn.length);
        Crc16Calculator crc = new Crc16Calculator();
        crc.updateRange(ksn, 0, ksn.length);
        long crcValue = crc.getCrc();
        // The CRC is stored high byte first right after the ten bytes, at indices 10 and 11.
        data32[ksn.length] = (byte) ((crcValue >> 8) & 0xFF);
        data32[ksn.length + 1] = (byte) (crcValue & 0xFF);
        System.arraycopy(ipek, 0, data32, 16, ipek.length);
        try {
            aesEncrypt(ipek, zeroBlock, 0, 16, data32, 32);
            aesEncrypt(sessionKey, data32, 0, 16, data32Copy, 1);
            // Encrypts the 32 bytes from offset 16 into frame bytes 17 to 48.
            aesEncrypt(sessionKey, data32, 16, 32, data32Copy, 17);
            data32Copy[0] = 0x76;
            result = sendFrame(data32Copy);
        } catch (GeneralSecurityException e) {
            result = false;
        }
        return result;
    }

    public boolean isLoopback() {
        return loopback;
    }

    /**
     * Queues the one-byte command 0x82; the result only says whether it was queued.
     */
    public boolean queryStatus() {
        boolean result;
        byte[] frame = new byte[1];
        frame[0] = (byte) 0x82;
        result = sendFrame(frame);
        return result;
    }

    /**
     * fi and di are truncated to their low 8 bits after command 0x80.
     */
    public boolean setParameters(int fi, int di) {
        boolean result;
        byte[] frame = new byte[3];
        frame[0] = (byte) 0x80;
        frame[1] = (byte) fi;
        frame[2] = (byte) di;
        result = sendFrame(frame);
        return result;
    }

    public boolean transmitApdu(int timeout, byte[] naad) {
        return transmitApduRange(timeout, naad, 0, naad.length);
    }

    /**
     * Builds command 0x81, a timeout byte (the low 8 bits of timeout) and len bytes of naad from
     * offset. An offset and length that overrun naad are rejected before copying.
     */
    public boolean transmitApduRange(int timeout, byte[] naad, int offset, int len) {
        boolean result;

        if (naad == null) {
            throw new IllegalArgumentException("The command APDU is null.");
        }
        if (offset < 0) {
            throw new IllegalArgumentException("The offset is less than zero.");
        }
        if (len <= 0) {
            throw new IllegalArgumentException("The number of bytes is less than or equal to zero.");
        }
        if (offset + len > naad.length) {
            throw new IllegalArgumentException("The command APDU length is too short.");
        }
        byte[] frame = new byte[2 + len];
        frame[0] = (byte) 0x81;
        frame[1] = (byte) timeout;
        System.arraycopy(naad, offset, frame, 2, len);
        result = sendFrame(frame);
        return result;
    }

    /**
     * Handles the three slot actions. A cold reset first queries the slot status, pauses 10 ms,
     * then falls into the warm-reset path: it powers the card at 5 V, stores and parses the ATR,
     * and pushes the parsed parameters through the transport when the state is 6 after parsing.
     * Power off only queries the status, setting state 1 when it reports 2 and state 2 otherwise,
     * and returns null. Every path turns CardRemovedException into state 1 before rethrowing.
     * Returns a copy of the ATR, or null when it is empty.
     */
    public byte[] powerOn(int channel, int action, int timeout) throws KeyException, QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, ResetException, AtrException {
        byte[] atr;
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        switch (action) {
            case ACTION_POWER_OFF:
            case ACTION_COLD_RESET:
            case ACTION_WARM_RESET:
                break;
            default:
                throw new IllegalArgumentException("The action (" + action + ") is invalid.");
        }
        if (timeout < 0) {
            throw new IllegalArgumentException("The timeout (" + timeout + ") is less than zero.");
        }
        // The started check and all transport calls run under this object's monitor, so these slot
        // operations do not overlap with each other or with the key exchange and connect threads.
        synchronized (this) {
            if (!started) {
                throw new KeyException("The reader is not started.");
            }
            session.reset();
            switch (action) {
                case ACTION_COLD_RESET:
                    try {
                        transport.getSlotStatus(channel, timeout);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            // Ignored.
                        }
                    } catch (CardRemovedException e) {
                        timing.setValue(SLOT_STATE_1);
                        throw e;
                    }
                    // Continues with the power on below.
                case ACTION_WARM_RESET:
                    try {
                        // The warm path always requests 5 V; the exception handler covers the
                        // parse and parameter steps as well.
                        byte[] atrRaw = transport.powerOn(channel, VOLTAGE_5V, timeout);
                        session.setAtr(atrRaw);
                        session.parseAtr();
                        if (timing.getValue() == SLOT_STATE_6) {
                            transport.setParameters(channel, session, timeout);
                        }
                        // A new array is returned, so the caller's array is separate from atrRaw.
                        if (atrRaw.length > 0) {
                            atr = new byte[atrRaw.length];
                            System.arraycopy(atrRaw, 0, atr, 0, atrRaw.length);
                        } else {
                            atr = null;
                        }
                    } catch (CardRemovedException e) {
                        timing.setValue(SLOT_STATE_1);
                        throw e;
                    }
                    break;
                case ACTION_POWER_OFF:
                default:
                    try {
                        int cardStatus = transport.getSlotStatus(channel, timeout);
                        if (cardStatus == 2) {
                            timing.setValue(SLOT_STATE_1);
                        }
                        else {
                            timing.setValue(SLOT_STATE_2);
                        }
                    } catch (CardRemovedException e) {
                        timing.setValue(SLOT_STATE_1);
                        throw e;
                    }
                    atr = null;
                    break;
            }
        }
        return atr;
    }

    /**
     * Runs the connect sequence without a per-call listener, falling back to the listener set with
     * setConnectListener.
     */
    public void connect() {
        connect(null);
    }

    /**
     * Resets the slot state to 0. Then, on a new thread holding this object's monitor, it plays a
     * tone on the right channel for one second, stops it, waits one more second and reports to the
     * given listener or, when that is null, to connectListener. If start has not run, the thread
     * returns without calling any listener. Other synchronized methods stay blocked for the full
     * two seconds.
     */
    public void connect(final StartListener listener) {
        synchronized (this) {
            // Set under the monitor so it cannot interleave with a slot operation.
            timing.setValue(SLOT_STATE_0);
        }
        final CardDevice device = this;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                synchronized (device) {
                    if (!started) {
                        return;
                    }
                    else {
                        device.silent = false;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Ignored.
                    }
                    device.silent = true;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Ignored.
                    }
                    StartListener l = listener;
                    if (l == null) {
                        if (device.connectListener != null) {
                            l = device.connectListener;
                            l.onConnect(device);
                        }
                    }
                    else {
                        l.onConnect(device);
                    }
                }
            }
        }).start();
    }

    /**
     * Wraps the bytes into a '#'-headed frame with length and CRC and queues it; returns false
     * when the range is invalid or the reader is not started.
     */
    public boolean sendFrame(byte[] frame) {
        return sendFrameRange(frame, 0, frame.length);
    }

    public boolean sendFrameRange(byte[] data, int off, int len) {
        boolean result;

        byte[] frame = frameWithChecksum(data, off, len);
        if (frame != null) {
            result = enqueueFrame(frame);
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Queues an already built frame for the play thread. It holds this object's monitor so that
     * stop cannot clear started between the check and the offer; the queue's own monitor guards
     * against the play thread polling at the same time. A LinkedList offer does not refuse items,
     * so the result reflects only the null and started checks.
     */
    public boolean enqueueFrame(byte[] frame) {
        boolean result;

        if (frame == null) {
            result = false;
        }
        else {
            synchronized (this) {
                if (!started) {
                    result = false;
                }
                else {
                    Payload payload = new Payload();
                    payload.setBytes(frame);
                    synchronized (pendingFrames) {
                        result = pendingFrames.offer(payload);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sends command 0x73 with a 32-byte block: the 16-byte key followed by the AES encryption of a
     * zero block under that key, all encrypted under sessionKey in one CBC run.
     */
    public boolean setAesKey(byte[] aesKey) {
        if (aesKey == null) {
            throw new IllegalArgumentException("The AES key is null.");
        }
        if (aesKey.length != 16) {
            throw new IllegalArgumentException("The AES key length is not equal to 16 bytes.");
        }
        boolean result;

        byte[] zeroBlock = new byte[16];
        byte[] data32 = new byte[32];
        byte[] frame = new byte[1 + 32];

        System.arraycopy(aesKey, 0, data32, 0, aesKey.length);
        try {
            aesEncrypt(aesKey, zeroBlock, 0, 16, data32, 16);
            aesEncrypt(sessionKey, data32, 0, 32, frame, 1);
            frame[0] = 0x73;
            result = sendFrame(frame);
        } catch (GeneralSecurityException e) {
            result = false;
        }
        return result;
    }

    /**
     * Sends command 0x74 with one encrypted 16-byte block: the 10-byte ID, its CRC-16 high then
     * low byte, and four zero bytes.
     */
    public boolean setCustomId(byte[] customId) {
        if (customId == null) {
            throw new IllegalArgumentException("The custom ID is null.");
        }
        if (customId.length != 10) {
            throw new IllegalArgumentException("The custom ID length is not equal to 10 bytes.");
        }
        boolean result;

        byte[] data16 = new byte[16];
        byte[] frame = new byte[1 + 16];

        System.arraycopy(customId, 0, data16, 0, customId.length);
        Crc16Calculator crc = new Crc16Calculator();
        crc.updateRange(customId, 0, customId.length);
        long crcValue = crc.getCrc();
        data16[customId.length] = (byte) ((crcValue >> 8) & 0xFF);
        data16[customId.length + 1] = (byte) (crcValue & 0xFF);
        try {
            aesEncrypt(sessionKey, data16, 0, 16, frame, 1);
            frame[0] = 0x74;
            result = sendFrame(frame);
        } catch (GeneralSecurityException e) {
            result = false;
        }
        return result;
    }

    /**
     * Sends command 0x75 with one of two fixed 16-byte blocks, chosen by master and encrypted
     * under sessionKey.
     */
    public boolean setMode(boolean master) {
        boolean result;

        byte[] dataMaster = new byte[]{0, 0x31, 0x24, 0x10, (byte) 0xF4, 0x59, (byte) 0xA6, 0x7E, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] dataSlave = new byte[]{0x7E, (byte) 0xA6, 0x59, (byte) 0xF4, 0x10, 0x24, 0x31, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] frame = new byte[17];

        byte[] data = master ? dataMaster : dataSlave;
        try {
            aesEncrypt(sessionKey, data, 0, 16, frame, 1);
            frame[0] = 0x75;
            result = sendFrame(frame);
        } catch (GeneralSecurityException e) {
            result = false;
        }
        return result;
    }

    /**
     * Sends command 0x72 with the same layout as setAesKey: the master key, then the AES
     * encryption of a zero block under it, all encrypted under sessionKey.
     */
    public boolean setMasterKey(byte[] masterKey) {
        if (masterKey == null) {
            throw new IllegalArgumentException("The master key is null.");
        }
        if (masterKey.length != 16) {
            throw new IllegalArgumentException("The master key length is not equal to 16 bytes.");
        }
        boolean result;

        byte[] zeroBlock = new byte[16];
        byte[] data32 = new byte[32];
        byte[] frame = new byte[1 + 32];
        System.arraycopy(masterKey, 0, data32, 0, masterKey.length);
        try {
            aesEncrypt(masterKey, zeroBlock, 0, 16, data32, 16);
            aesEncrypt(sessionKey, data32, 0, 32, frame, 1);
            frame[0] = 0x72;
            result = sendFrame(frame);
        } catch (GeneralSecurityException e) {
            result = false;
        }
        return result;
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public void setResetListener(ResetListener listener) {
        resetListener = listener;
    }

    public void setIdListener(IdListener listener) {
        idListener = listener;
    }

    public void setKeyInfoListener(KeyInfoListener listener) {
        keyInfoListener = listener;
    }

    public void setCardDetectListener(CardDetectListener listener) {
        cardDetectListener = listener;
    }

    public void setTextListener(TextListener listener) {
        textListener = listener;
    }

    public void setFrame160Listener(DataListener listener) {
        frame160Listener = listener;
    }

    public void setFrame161Listener(FrameListener listener) {
        frame161Listener = listener;
    }

    public void setDebugListener(DebugListener listener) {
        debugListener = listener;
    }

    public void setConnectListener(StartListener listener) {
        connectListener = listener;
    }

    public void setResponseDataListener(ErrorListener listener) {
        responseDataListener = listener;
    }

    public void setFrame128Listener(Frame128Listener listener) {
        frame128Listener = listener;
    }

    public void setFrame81Listener(Frame81Listener listener) {
        frame81Listener = listener;
    }

    public void setCardRemovedListener(CardRemovedListener listener) {
        cardRemovedListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Alias for setConnectListener; the three setters below are aliases in the same way.
     */
    public void setStartListener(StartListener listener) {
        setConnectListener(listener);
    }

    public void setDataListener(DataListener listener) {
        setFrame160Listener(listener);
    }

    public void setFrameListener(FrameListener listener) {
        setFrame161Listener(listener);
    }

    public void setErrorListener(ErrorListener listener) {
        setResponseDataListener(listener);
    }

    /**
     * Marks the reader as unplugged (or plugged again); while detached nothing is sent and the
     * output stays muted (the reader is made muted, see the constructor's loopback flag).
     */
    public void setDetached(boolean detached) {
        this.detached = detached;
        // Also drives loopback, so while detached the play thread discards queued frames, and
        // clearing detached re-enables output.
        this.loopback = detached;
    }

    /**
     * Sends one byte as an APDU with the given timeout; false when detached or not started.
     */
    public boolean sendByte(int timeout, int value) {
        return sendBytes(timeout, new byte[]{(byte) value});
    }

    /**
     * Sends the bytes as an APDU with the given timeout; false when detached or not started.
     */
    public boolean sendBytes(int timeout, byte[] data) {
        // The detached check comes first, so nothing reaches the queue while detached.
        return !detached && transmitApdu(timeout, data);
    }

    /**
     * Drops the listeners and the frames not yet sent; call stop() first.
     */
    public void release() {
        // Emptying the queue here means frames queued before stop are not played after a later
        // start.
        synchronized (pendingFrames) {
            pendingFrames.clear();
        }
        cardRemovedListener = null;
        frame81Listener = null;
        debugListener = null;
        resetListener = null;
        idListener = null;
        keyInfoListener = null;
        cardDetectListener = null;
        statusListener = null;
        frame160Listener = null;
        frame161Listener = null;
        connectListener = null;
        responseDataListener = null;
        frame128Listener = null;
        textListener = null;
    }

    /**
     * Sends command 0x83 followed by exactly 19 configuration bytes, unencrypted.
     */
    public boolean setRfConfig(byte[] config) {
        if (config == null) {
            throw new IllegalArgumentException("The RF configuration is null.");
        }
        if (config.length != 19) {
            throw new IllegalArgumentException("The RF configuration length is not equal to 19.");
        }
        boolean result;
        byte[] frame = new byte[config.length + 1];
        frame[0] = (byte) 0x83;
        System.arraycopy(config, 0, frame, 1, config.length);
        result = sendFrame(frame);
        return result;
    }

    /**
     * Chooses T=1 when both the request and the card's flags allow it, else T=0 if both allow
     * that, and applies it through the transport. It retries once after a cold reset when the
     * first attempt fails without card removal and Wi started at 1. It needs state 5 or more; at
     * state 6 it only checks that the active mode is among the requested ones. Success sets state
     * 6 and copies Di and Fi into the session; failure sets mode 0. Returns the active mode.
     */
    public int negotiateProtocol(int channel, int protocols, int timeout) throws KeyException, ChecksumException, ParseException, QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, ResetException, AtrException {
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        // At least one of bit 1 (T=0) and bit 2 (T=1) must be requested; other bits are not
        // checked here.
        if ((protocols & 3) == 0) {
            throw new IllegalArgumentException("The preferred protocols (" + Integer.toHexString(protocols) + ") is invalid.");
        }
        if (timeout < 0) {
            throw new IllegalArgumentException("The timeout (" + timeout + ") is less than zero.");
        }
        synchronized (this) {
            if (!started) {
                throw new KeyException("The reader is not started.");
            }
            int currentState = timing.getValue();
            int sessionFlags = session.getFlags();
            TimingParams timingParams = session.getPtsParams();
            if (currentState < SLOT_STATE_5) {
                throw new ParseException("The current state is not equal to negotiable.");
            }
            SmartCardException error = null;
            if (currentState != SLOT_STATE_6) {
                int protocol;
                // Example: protocols 3 with card flags 1 skips T=1 and selects protocol 1;
                // protocols 2 with card flags 1 throws.
                if ((protocols & 2) != 0 && (sessionFlags & 2) != 0) {
                    protocol = 2;
                } else {
                    if ((protocols & 1) == 0 || (sessionFlags & 1) == 0) {
                        throw new ChecksumException("The preferred protocols does not match with the card.");
                    }
                    protocol = 1;
                }
                // Wi 1 permits the single retry below; Wi 0 disables it.
                if ((protocols & INT_MIN_FLAG) != 0) {
                    timingParams.setWi(0);
                } else {
                    timingParams.setWi(1);
                }
                // Parses the ATR again after Wi is set, before the mode is applied.
                session.parseAtr();
                boolean modeIsValid = false;
                // Runs at most twice: the retry sets Wi to 0 first, so a second failure falls
                // through to the break.
                while (true) {
                    boolean cardRemoved = false;
                    if ((protocol & 2) != 0) {
                        session.setMode(2);
                    } else {
                        session.setMode(1);
                    }
                    try {
                        transport.setParameters(channel, session, timeout);
                        modeIsValid = true;
                    } catch (CardRemovedException e) {
                        error = e;
                        modeIsValid = false;
                        cardRemoved = true;
                    } catch (SmartCardException e) {
                        error = e;
                        modeIsValid = false;
                    }
                    // Di and Fi come from the negotiated timing parameters and are copied only
                    // after the transport accepted them.
                    if (modeIsValid) {
                        session.setDi(timingParams.getDi());
                        session.setFi(timingParams.getFi());
                    } else if (!cardRemoved && timingParams.getWi() != 0) {
                        // Retry once after a cold reset.
                        timingParams.setWi(0);
                        try {
                            // The cold reset re-enters powerOn under the same monitor, which
                            // Java's reentrant locks allow. If it fails, its error replaces the
                            // earlier one and the loop ends.
                            powerOn(channel, ACTION_COLD_RESET, timeout);
                            continue;
                        } catch (SmartCardException e) {
                            error = e;
                        }
                    }
                    break;
                }
                if (modeIsValid) {
                    timing.setValue(SLOT_STATE_6);
                } else {
                    session.setMode(0);
                }
            } else if ((session.getMode() & protocols) == 0) {
                throw new ChecksumException("The preferred protocols does not match with the card.");
            }
            // Only the listed exception types are rethrown, and card removal also drops the state
            // to 1. An error of another type leaves the method returning the mode, which is 0
            // after a failed negotiation.
            if (error != null) {
                if (error instanceof QueueFullException) {
                    throw (QueueFullException) error;
                }
                if (error instanceof FrameEncodeException) {
                    throw (FrameEncodeException) error;
                }
                if (error instanceof FrameDecodeException) {
                    throw (FrameDecodeException) error;
                }
                if (error instanceof CardRemovedException) {
                    timing.setValue(SLOT_STATE_1);
                    throw (CardRemovedException) error;
                }
                if (error instanceof ResetException) {
                    throw (ResetException) error;
                }
                if (error instanceof AtrException) {
                    throw (AtrException) error;
                }
            }
        }
        return session.getMode();
    }

    /**
     * Sends command 0x6C with the low 8 bits of speed.
     */
    public boolean setSpeed(int speed) {
        boolean result;

        byte[] frame = new byte[2];
        frame[0] = 0x6C;
        frame[1] = (byte) speed;
        result = sendFrame(frame);
        return result;
    }

    /**
     * Sends command 0xFB with one encrypted 16-byte block. Bytes 0 to 3 hold 0x5A for each set
     * indicator bit 1, 2, 4 and 8, bytes 4 to 7 are fixed and the rest are zero. Example:
     * indicators 5 sets bytes 0 and 2.
     */
    public boolean setIndicators(int indicators) {
        boolean result;

        byte[] data16 = new byte[16];
        byte[] frame = new byte[1 + 16];

        if ((indicators & FLAG_1) != 0) {
            data16[0] = 0x5A;
        }
        if ((indicators & FLAG_2) != 0) {
            data16[1] = 0x5A;
        }
        if ((indicators & FLAG_4) != 0) {
            data16[2] = 0x5A;
        }
        if ((indicators & FLAG_8) != 0) {
            data16[3] = 0x5A;
        }
        data16[4] = (byte) 0xF4;
        data16[5] = (byte) 0x86;
        data16[6] = 0x3B;
        data16[7] = (byte) 0x87;
        try {
            aesEncrypt(sessionKey, data16, 0, 16, frame, 1);
            frame[0] = (byte) 0xFB;
            result = sendFrame(frame);
        } catch (GeneralSecurityException e) {
            result = false;
        }
        return result;
    }

    /**
     * Same as startKeyExchangeAsync with no per-call listener, so the result goes to the listener
     * set with setResetListener.
     */
    public void startKeyExchange(final byte[] masterKey) {
        startKeyExchangeAsync(masterKey, null);
    }

    /**
     * Queues the one-byte command 0x63; like the other single-byte senders, it only reports
     * whether the frame was queued.
     */
    public boolean sendRestart() {
        return sendFrame(new byte[]{0x63});
    }

    /**
     * Opens 44.1 kHz 16-bit mono recording and stereo playback, starts the record and play
     * threads, and marks the reader started; a second call while started does nothing. The buffers
     * and threads are created before started is set, so enqueueFrame cannot accept a frame before
     * the play thread exists.
     */
    public void start() {
        synchronized (this) {
            if (started) {
                return;
            }
            int audioRecordBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The record buffer size is doubled from the reported minimum.
            audioRecordBufferSize <<= 1;
            int audioTrackBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            String info = "audioRecordBufferSize: " + audioRecordBufferSize;
            info = "audioTrackBufferSize: " + audioTrackBufferSize;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audioRecordBufferSize);
            // Stereo output: even samples carry the data waveform, and odd samples carry the
            // connect tone or silence.
            audioTrack = new AudioTrack(STREAM_MUSIC,
                    44100, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audioTrackBufferSize,
                    AudioTrack.MODE_STREAM);
            // Array lengths equal the byte sizes reported by getMinBufferSize, so each read or
            // write moves that many 16-bit samples.
            recordBuffer = new short[audioRecordBufferSize];
            playBuffer = new short[audioTrackBufferSize];
            final CardDevice device = this;
            // Record thread: squares the input, removes short glitches, and feeds each sample as
            // one bit to two bit decoders, the second seeing inverted bits. Completed bytes go to
            // per-polarity frame decoders, and completed frames go to dispatchFrame.
            recordThread = new Thread(new Runnable() {

                @Override
                public final void run() {
                    BitDecoder bitDecoder1 = new BitDecoder();
                    BitDecoder bitDecoder2 = new BitDecoder();
                    FrameDecoder frameDecoder1 = new FrameDecoder();
                    FrameDecoder frameDecoder2 = new FrameDecoder();
                    // Both signal polarities are decoded until one of them yields a valid frame.
                    boolean reader1active = true, reader2active = true;

                    // The interrupt flag is checked only between reads and samples, so stop's join
                    // waits for the current read to return.
                    while (!device.recordThread.isInterrupted()) {
                        // read may return fewer samples than requested; only that count is
                        // processed, and a negative return skips every loop below.
                        int numberOfShort = device.audioRecord.read(device.recordBuffer, 0, device.recordBuffer.length);
                        if (reader1active) {
                            frameDecoder1.updateTimestamp();
                        }
                        if (reader2active) {
                            frameDecoder2.updateTimestamp();
                        }
                        // Squares the signal: every sample becomes full-scale negative or
                        // positive, with zero counted as positive.
                        for (int i = 0; i < numberOfShort; i++) {
                            if (device.recordBuffer[i] < (short) 0) {
                                device.recordBuffer[i] = Short.MIN_VALUE;
                            } else {
                                device.recordBuffer[i] = Short.MAX_VALUE;
                            }
                        }
                        // Removes single-sample glitches.
                        for (int i = 1; i < numberOfShort - 1; i++) {
                            // A lone sample opposite both neighbours is flipped: -,+,- becomes
                            // -,-,- and +,-,+ becomes +,+,+. The loop stops one short of each end,
                            // so glitches at buffer edges stay.
                            if (((device.recordBuffer[i - 1] <= Short.MIN_VALUE && device.recordBuffer[i] >= Short.MAX_VALUE && device.recordBuffer[i + 1] <= Short.MIN_VALUE))) {
                                device.recordBuffer[i] = Short.MIN_VALUE;
                            } else if (((device.recordBuffer[i - 1] >= Short.MAX_VALUE && device.recordBuffer[i] <= Short.MIN_VALUE && device.recordBuffer[i + 1] >= Short.MAX_VALUE))) {
                                device.recordBuffer[i] = Short.MAX_VALUE;
                            }
                        }
                        // Removes two-sample glitches.
                        for (int i = 1; i < numberOfShort - 2; i++) {
                            // Same for a pair: -,+,+,- becomes four negatives and +,-,-,+ four
                            // positives; (short) -32768 equals Short.MIN_VALUE.
                            if (((device.recordBuffer[i - 1] <= (short) -32768 && device.recordBuffer[i] >= Short.MAX_VALUE)
                                    && (device.recordBuffer[i + 1] >= Short.MAX_VALUE && device.recordBuffer[i + 2] <= Short.MIN_VALUE))) {
                                device.recordBuffer[i] = Short.MIN_VALUE;
                                device.recordBuffer[i + 1] = Short.MIN_VALUE;
                            } else if (((device.recordBuffer[i - 1] >= Short.MAX_VALUE && device.recordBuffer[i] <= Short.MIN_VALUE)
                                    && (device.recordBuffer[i + 1] <= Short.MIN_VALUE && device.recordBuffer[i + 2] >= Short.MAX_VALUE))) {
                                device.recordBuffer[i] = Short.MAX_VALUE;
                                device.recordBuffer[i + 1] = Short.MAX_VALUE;
                            }
                        }
                        int bit;
                        // Each squared sample counts as one bit, 0 for negative and 1 for
                        // positive; the bit decoders turn this sample stream into bytes.
                        for (int i = 0; i < numberOfShort && !device.recordThread.isInterrupted(); i++) {
                            if (device.recordBuffer[i] < (short) 0) {
                                bit = 0;
                            } else {
                                bit = 1;
                            }
                            if (reader1active) {
                                Integer uartByteRx1 = bitDecoder1.feedBit(bit);
                                if (uartByteRx1 != null) {
                                    String info = "byte1: " + Integer.toHexString(uartByteRx1);
                                    byte[] frame = frameDecoder1.feedByte(uartByteRx1);
                                    if (frame != null) {
                                        // A frame from this decoder that passes the CRC switches
                                        // the other decoder off until the next start. Frames are
                                        // dispatched either way, and dispatchFrame drops invalid
                                        // ones.
                                        if (reader2active) {
                                            if (device.isValidFrame(frame)) {
                                                reader2active = false;
                                            }
                                        }
                                        device.dispatchFrame(frame);
                                    }
                                }
                            }
                            if (reader2active) {
                                Integer uartByteRx2 = bitDecoder2.feedBit(bit ^ 1);
                                if (uartByteRx2 != null) {
                                    String info = "byte2: " + Integer.toHexString(uartByteRx2);
                                    byte[] frame = frameDecoder2.feedByte(uartByteRx2);
                                    if (frame != null) {
                                        if (reader1active) {
                                            if (device.isValidFrame(frame)) {
                                                reader1active = false;
                                            }
                                        }
                                        device.dispatchFrame(frame);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Play thread: keeps writing full buffers to the AudioTrack, encoding queued frame
            // bytes into the even samples at 16 samples per bit. Each byte is sent as a 0 start
            // bit, eight data bits from least significant, an even-parity bit, and 1s up to 15 bit
            // slots; with no byte pending it keeps sending 1s.
            playThread = new Thread(new Runnable() {

                @Override
                public final void run() {
                    // One bit lasts 16 samples: a full period when the bit repeats, a half period when it changes.
                    short[] sameZero = new short[16];
                    short[] sameOne = new short[16];
                    short[] changedZero = new short[16];
                    short[] changedOne = new short[16];
                    double dTmp;
                    for (int i = 0; i < 16; i++) {
                        // For i from 0 to 15 the angle runs from pi/8 to 2 pi, so the repeated-bit
                        // waveforms cover one full period and end at zero.
                        dTmp = device.phase + (((double) (i + 1)) * 0.39269908169872414d);
                        sameZero[i] = (short) (32767d * -Math.sin(dTmp));
                        sameOne[i] = (short) (32767d * Math.sin(dTmp));
                        // Half the step, so the changed-bit waveforms run from pi/16 to pi, one
                        // half period. Each one-waveform is the negative of its zero-waveform.
                        dTmp = device.phase + (((double) (i + 1)) * 0.19634954084936207d);
                        changedZero[i] = (short) (32767d * Math.sin(dTmp));
                        changedOne[i] = (short) (32767d * -Math.sin(dTmp));
                    }
                    // Encoder state survives across buffers, so a byte or bit can span two writes.
                    // timer counts samples in the current bit, and angle counts bit slots in the
                    // current byte.
                    BitState bitState = BitState.STARTBIT;
                    double phase = 0.0d;
                    int timer = 0;
                    int angle = 0;
                    Payload payload = null;
                    int currentByte = 0;
                    // The line level starts at 1, so the first start bit is a change.
                    int oldBit = 1;
                    int parity = 0;
                    int byteRx = 0;
                    short[] sample = null;
                    byte[] bytePacket = null;
                    int packetLen = 0;
                    int packetIndex = 0;
                    while (true) {
                        if (device.playThread.isInterrupted()) {
                            return;
                        }
                        // Loopback mode writes a buffer of zeros on both channels, empties the
                        // queue and resets the encoder, so nothing sent meanwhile is played later.
                        if (device.loopback) {
                            // Outputs silence and drops pending frames.
                            Arrays.fill(device.playBuffer, (short) 0);
                            bitState = BitState.STARTBIT;
                            synchronized (device.pendingFrames) {
                                if (device.pendingFrames.size() > 0) {
                                    device.pendingFrames.clear();
                                }
                            }
                            device.audioTrack.write(device.playBuffer, 0, device.playBuffer.length);
                            timer = 0;
                            angle = 0;
                            payload = null;
                            currentByte = 0;
                            oldBit = 1;
                            parity = 0;
                            bytePacket = null;
                            packetLen = 0;
                            packetIndex = 0;
                            continue;
                        }
                        // Silent mode zeros only the right channel; the data encoding below still
                        // runs.
                        if (device.silent) {
                            int i = 1;
                            while (i < device.playBuffer.length) {
                                if (device.playThread.isInterrupted()) {
                                    break;
                                }
                                device.playBuffer[i] = (short) 0;
                                i += 2;
                            }
                        } else {
                            // Tone mode fills the right channel with a sine whose angle advances
                            // by a fixed step and is wrapped by 2 pi. The local phase keeps its
                            // value across buffers.
                            int i = 1;
                            while (i < device.playBuffer.length) {
                                if (device.playThread.isInterrupted()) {
                                    break;
                                }
                                device.playBuffer[i] = (short) (32767d * Math.sin(phase));
                                phase += 3.641592653589793d;
                                if (phase > 6.283185307179586d) {
                                    phase -= 6.283185307179586d;
                                }
                                i += 2;
                            }
                            // In tone mode every buffer also resets the encoder and empties the
                            // queue, so frames queued during connect's tone second are discarded.
                            bitState = BitState.STARTBIT;
                            synchronized (device.pendingFrames) {
                                if (device.pendingFrames.size() > 0) {
                                    device.pendingFrames.clear();
                                }
                                timer = 0;
                                angle = 0;
                                payload = null;
                                currentByte = 0;
                                oldBit = 1;
                                parity = 0;
                                bytePacket = null;
                                packetLen = 0;
                                packetIndex = 0;
                            }
                        }
                        int j = 0;
                        while (j < device.playBuffer.length) {
                            if (device.playThread.isInterrupted()) {
                                break;
                            }
                            // At each 16-sample boundary the next bit slot is chosen; after 15
                            // slots a new byte is taken from the current payload or from the next
                            // queued one.
                            if (timer >= 16) {
                                if (angle >= 15) {
                                    // Only the queue access is locked; the payload's bytes are
                                    // then read without the lock.
                                    if (payload == null) {
                                        synchronized (device.pendingFrames) {
                                            payload = device.pendingFrames.poll();
                                        }
                                        if (payload != null) {
                                            bytePacket = payload.getBytes();
                                            packetLen = bytePacket.length;
                                            packetIndex = 0;
                                        }
                                    }
                                    boolean newByte;
                                    if (payload != null) {
                                        if (packetLen > 0) {
                                            byteRx = bytePacket[packetIndex] & 0xFF;
                                            packetLen--;
                                            packetIndex++;
                                            newByte = true;
                                        } else {
                                            newByte = false;
                                        }
                                        // Once the last byte is taken the payload is released, so
                                        // the next byte boundary polls the queue again, and
                                        // consecutive frames follow with no gap beyond each byte's
                                        // stop slots.
                                        if (packetLen == 0) {
                                            payload = null;
                                            bytePacket = null;
                                        }
                                    } else {
                                        newByte = false;
                                    }
                                    if (newByte) {
                                        bitState = BitState.STARTBIT;
                                    } else {
                                        bitState = BitState.NEXTBIT;
                                    }
                                } else {
                                    bitState = BitState.NEXTBIT;
                                }
                            }
                            switch (bitState) {
                                case STARTBIT:
                                    new StringBuilder("uartByteTx: ").append(Integer.toHexString(byteRx & 0xFF));
                                    bitState = BitState.NEXTBIT;
                                    // This is the byte for this start bit; parity restarts so that
                                    // it covers only this byte's data bits.
                                    currentByte = byteRx;
                                    angle = 0;
                                    parity = 0;
                                    // Falls through to emit the start bit.
                                case NEXTBIT: {
                                    int bit;
                                    // Slot 0 is the start bit, 1 to 8 are the data bits least
                                    // significant first, 9 is the parity bit, and 10 onwards are
                                    // 1s. Example: 0x03 sends 0, 1, 1, 0, 0, 0, 0, 0, 0, parity 0,
                                    // then 1s.
                                    if (angle == 0) {
                                        bit = 0;
                                    } else if (angle == 9) {
                                        bit = parity & 1;
                                    } else if (angle >= 10) {
                                        bit = 1;
                                    } else {
                                        bit = (currentByte >> (angle - 1)) & 1;
                                        parity += bit;
                                    }
                                    // The waveform depends on whether the bit differs from the
                                    // previous one, so the same bit value can be played two ways.
                                    if (bit == oldBit) {
                                        sample = bit == 0 ? sameZero : sameOne;
                                    } else {
                                        sample = bit == 0 ? changedZero : changedOne;
                                    }
                                    angle++;
                                    // SAMEBIT holds the chosen waveform until timer reaches 16
                                    // again.
                                    bitState = BitState.SAMEBIT;
                                    oldBit = bit;
                                    timer = 0;
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Even indices are the left channel, and timer % 16 keeps the index in
                            // range. sample is set before first use because the initial STARTBIT
                            // state always builds a waveform first.
                            device.playBuffer[j] = sample[timer % 16];
                            j += 2;
                            timer++;
                        }
                        // In stream mode, write blocks until the track accepts the buffer, which
                        // paces this loop to the sample rate.
                        device.audioTrack.write(device.playBuffer, 0, device.playBuffer.length);
                    }
                }
            });
            // Makes the music stream solo for the session; stop reverses it.
            audioManager.setStreamSolo(STREAM_MUSIC, true);
            audioRecord.startRecording();
            audioTrack.play();
            recordThread.start();
            playThread.start();
            // Set last, after both threads run, so frames are accepted only once the play thread
            // can drain them.
            started = true;
        }

    }

    /**
     * Stops the play thread first, then the record thread, waiting for each, and only then stops
     * and releases the audio objects; a call while stopped does nothing. The thread fields are
     * cleared after the joins because the loops read them to test for interruption.
     */
    public void stop() {
        synchronized (this) {
            if (!started) {
                return;
            }

            playThread.interrupt();
            try {
                playThread.join();
            } catch (InterruptedException e) {
                // Ignored.
            }
            playThread = null;
            recordThread.interrupt();
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                // Ignored.
            }
            recordThread = null;
            // Audio objects are released only after the threads have ended, since the loops read
            // from and write to them.
            audioTrack.stop();
            audioRecord.stop();
            playBuffer = null;
            recordBuffer = null;
            audioTrack.release();
            audioTrack = null;
            audioRecord.release();
            audioRecord = null;

            audioManager.setStreamSolo(STREAM_MUSIC, false);
            started = false;
        }
    }

    /**
     * Sends a command APDU through the transport after checking that the reader is started, the
     * slot is in state 6 and a protocol is active. Card removal drops the state to 1 before
     * rethrowing. Returns what the transport returns.
     */
    public byte[] transceive(int channel, byte[] commandApdu, int timeout) throws KeyException, ParseException, QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, FrameException {
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        if (commandApdu == null) {
            throw new IllegalArgumentException("The command is null.");
        }
        if (commandApdu.length == 0) {
            throw new IllegalArgumentException("The command length is equal to zero.");
        }
        if (timeout < 0) {
            throw new IllegalArgumentException("The timeout (" + timeout + ") is less than zero.");
        }
        byte[] responseApdu;
        synchronized (this) {
            if (!started) {
                throw new KeyException("The reader is not started.");
            }
            if (timing.getValue() != SLOT_STATE_6) {
                throw new ParseException("The current state is not equal to specific.");
            }
            if (session.getMode() == 0) {
                throw new ParseException("The active protocol is not equal to either T=0 or T=1.");
            }
            try {
                responseApdu = transport.transmit(channel, commandApdu, timeout);
            } catch (CardRemovedException e) {
                timing.setValue(SLOT_STATE_1);
                throw e;
            }
        }
        return responseApdu;
    }

    /**
     * Asks the transport for the card status and maps it to the slot state. A status of 0 or 1
     * raises state 0 or 1 to 2 and keeps higher states, 2 sets state 1, and any other value sets
     * 0. Transport failures and a stopped reader set state 0 before throwing.
     */
    public void pollCardStatus(int channel, int timeout) throws KeyException, QueueFullException, FrameEncodeException, FrameDecodeException {
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        synchronized (this) {
            if (!started) {
                timing.setValue(SLOT_STATE_0);
                throw new KeyException("The reader is not started.");
            }
            int cardStatus;
            try {
                cardStatus = transport.getClockStatus(channel, timeout);
            } catch (QueueFullException e) {
                timing.setValue(SLOT_STATE_0);
                throw e;
            } catch (FrameEncodeException e) {
                timing.setValue(SLOT_STATE_0);
                throw e;
            } catch (FrameDecodeException e) {
                timing.setValue(SLOT_STATE_0);
                throw e;
            }
            switch (cardStatus) {
                case 0:
                case 1:
                    // Only states 0 and 1 move up to 2; a higher state is kept.
                    if (timing.getValue() <= SLOT_STATE_1) {
                        timing.setValue(SLOT_STATE_2);
                    }
                    break;
                case 2:
                    timing.setValue(SLOT_STATE_1);
                    break;
                default:
                    new StringBuilder("Invalid bmIccStatus: ").append(cardStatus);
                    timing.setValue(SLOT_STATE_0);
                    break;
            }
        }
    }

    /**
     * Passes an APDU to the transport by control code, with no slot-state check.
     * CONTROL_CODE_RECEIVE uses transmit, CONTROL_CODE_SEND uses secureTransmit, and any other
     * code is rejected.
     */
    public byte[] controlTransmit(int channel, int controlCode, byte[] commandApdu, int timeout) throws KeyException, QueueFullException, FrameEncodeException, FrameDecodeException, CardRemovedException, FrameException {
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        if (commandApdu == null) {
            throw new IllegalArgumentException("The command is null.");
        }
        if (commandApdu.length == 0) {
            throw new IllegalArgumentException("The command length is equal to zero.");
        }
        if (timeout < 0) {
            throw new IllegalArgumentException("The timeout (" + timeout + ") is less than zero.");
        }
        byte[] responseApdu;
        synchronized (this) {
            if (!started) {
                throw new KeyException("The reader is not started.");
            }
            switch (controlCode) {
                case CONTROL_CODE_RECEIVE:
                    responseApdu = transport.transmit(channel, commandApdu, timeout);
                    break;
                case CONTROL_CODE_SEND:
                    responseApdu = transport.secureTransmit(channel, commandApdu, timeout);
                    break;
                default:
                    throw new IllegalArgumentException("The control code (" + controlCode + ") is invalid.");
            }
        }
        return responseApdu;
    }

    /**
     * Runs the key exchange on a new thread holding this object's monitor. It zeroes sessionKey,
     * gets and decrypts the reader's block, sends back the random block together with it, and
     * checks that the reader's reply decrypts to that same random block. On success, sessionKey
     * becomes data8's first 8 bytes followed by data16's first 8. The result (0, 1 or 2) goes to
     * listener or, if that is null, to resetListener; if start has not run, nothing is called.
     */
    public void startKeyExchangeAsync(final byte[] masterKey, final ResetListener listener) {
        if (masterKey == null) {
            throw new IllegalArgumentException("The master key is null.");
        }
        if (masterKey.length != 16) {
            throw new IllegalArgumentException("The master key length is not equal to 16 bytes.");
        }
        final CardDevice device = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (device) {
                    if (!started) {
                        return;
                    }
                    final byte[] data8 = new byte[16];
                    final byte[] data16 = new byte[16];
                    final byte[] data32 = new byte[16];
                    // A failed exchange therefore leaves sessionKey cleared rather than keeping
                    // the previous key.
                    Arrays.fill(sessionKey, (byte)0);
                    // Blocks up to 5 s while holding the monitor; data16 receives the reader's
                    // decrypted block.
                    int result = waitForResponseA(data16, masterKey);
                    if (result == 0) {
                        // A new random 16-byte block for each exchange.
                        new SecureRandom().nextBytes(data8);
                        result = exchangeSessionKey(data8, data16, data32, masterKey);
                        if (result == 0) {
                            // The reader must echo the random block exactly; any difference gives
                            // result 1 and leaves sessionKey cleared.
                            if (!Arrays.equals(data8, data32)) {
                                result = 1;
                            }
                            else {
                                System.arraycopy(data8, 0, sessionKey, 0, 8);
                                System.arraycopy(data16, 0, sessionKey, 8, 8);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onReset(device, result);
                    }
                    else {
                        if (resetListener != null) {
                            resetListener.onReset(device, result);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Queues the one-byte command 0x6B; the result only reports queuing.
     */
    public boolean sendShutdown() {
        byte[] frame = new byte[1];
        frame[0] = 0x6B;
        return sendFrame(frame);
    }

    /**
     * Queues the one-byte command 0x77.
     */
    public boolean sendPowerSave() {
        byte[] frame = new byte[1];
        frame[0] = 0x77;
        return sendFrame(frame);
    }

    /**
     * Queues the one-byte command 0x6A.
     */
    public boolean sendSleep() {
        byte[] frame = new byte[1];
        frame[0] = 0x6A;
        return sendFrame(frame);
    }

    /**
     * Queues the one-byte command 0x6F.
     */
    public boolean sendWake() {
        byte[] frame = new byte[1];
        frame[0] = 0x6F;
        return sendFrame(frame);
    }

    /**
     * Returns the parser's active mode: 0 when none, 1 for T=0, 2 for T=1, as negotiateProtocol
     * sets it.
     */
    public int getProtocol(int channel) {
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        int mode;
        synchronized (this) {
            mode = session.getMode();
        }
        return mode;
    }

    /**
     * Queues the one-byte command 0x6E.
     */
    public boolean sendIdle() {
        byte[] frame = new byte[1];
        frame[0] = 0x6E;
        return sendFrame(frame);
    }

    /**
     * Queues the one-byte command 0xFC.
     */
    public boolean sendFcCommand() {
        byte[] frame = new byte[1];
        frame[0] = (byte) 0xFC;
        return sendFrame(frame);
    }

    /**
     * Checks the trailing CRC of a whole received frame.
     */
    public boolean isValidFrame(byte[] frame) {
        return verifyChecksum(frame, 0, frame.length);
    }

    /**
     * Frames the whole array, as sendFrame does, without queuing it.
     */
    public byte[] buildFrame(byte[] data) {
        return frameWithChecksum(data, 0, data.length);
    }

    /**
     * Computes the CRC-16 over all but the last two bytes of the range and compares it with those
     * two bytes read low byte first. Ranges under 3 bytes, out of bounds or null give false.
     */
    public boolean verifyChecksum(byte[] data, int offset, int length) {
        boolean result = false;
        if (data != null && offset >= 0 && length >= 3 && offset + length <= data.length) {
            Crc16Calculator crc = new Crc16Calculator();
            crc.updateRange(data, offset, length - 2);
            long finalCrc = (data[offset + length - 2] & 0xFF) | ((data[offset + length - 1] & 0xFF) << 8);
            if (crc.getCrc() == finalCrc) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds '#', a 2-byte big-endian length, the data and a CRC-16 over everything before it,
     * high byte first. The length counts data plus CRC but not the 3-byte header. Example: data
     * {0x82} gives 6 bytes: '#', 0x00, 0x03, 0x82, CRC high, CRC low. Returns null for a null
     * array or an invalid range; an empty range gives a 5-byte frame.
     */
    public byte[] frameWithChecksum(byte[] data, int offset, int length) {
        byte[] result = null;
        if (data != null && offset >= 0 && length >= 0 && offset + length <= data.length) {
            int payloadLength = length + 2;
            int totalLength = 3 + payloadLength;
            byte[] frame = new byte[totalLength];
            frame[0] = '#';
            frame[1] = (byte) (payloadLength >> 8);
            frame[2] = (byte) payloadLength;
            System.arraycopy(data, offset, frame, 3, length);
            Crc16Calculator crc = new Crc16Calculator();
            crc.updateRange(frame, 0, totalLength - 2);
            long crcValue = crc.getCrc();
            frame[totalLength - 2] = (byte) ((crcValue >> 8) & 0xFF);
            frame[totalLength - 1] = (byte) (crcValue & 0xFF);
            result = frame;
        }
        return result;
    }

    /**
     * Returns a copy of the parser's ATR, or null when it is missing or empty.
     */
    public byte[] getAtr(int channel) {
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        byte[] localAtr;
        synchronized (this) {
            byte[] atrRaw = session.getAtr();
            if (atrRaw != null) {
                if (atrRaw.length > 0) {
                    localAtr = new byte[atrRaw.length];
                    System.arraycopy(atrRaw, 0, localAtr, 0, atrRaw.length);
                }
                else {
                    localAtr = null;
                }
            }
            else {
                localAtr = null;
            }
        }
        return localAtr;
    }

    /**
     * Reads the slot state under the monitor, so it waits for any running synchronized operation
     * such as a key exchange or connect.
     */
    public int getState(int channel) {
        if (channel != CHANNEL_0) {
            throw new IllegalArgumentException("The slot number (" + channel + ") is invalid.");
        }
        int state;
        synchronized (this) {
            state = timing.getValue();
        }
        return state;
    }

    /**
     * Receives the key-exchange result on the exchange thread: 0 for success; 1 for a decryption
     * failure, a 0x82 reply or a mismatched echo; 2 for a timeout.
     */
    public interface ResetListener {
        void onReset(CardDevice device, int result);
    }

    public interface IdListener {
        void onId(CardDevice device, byte[] id);
    }

    public interface KeyInfoListener {
        void onKeyInfo(CardDevice device, byte[] keyInfo);
    }

    /**
     * Called for 0x91 frames, with a nonzero byte 4 reported as true.
     */
    public interface CardDetectListener {
        void onCardDetect(CardDevice device, boolean isCardInserted);
    }

    public interface TextListener {
        void onText(CardDevice device, String text);
    }

    public interface DataListener {
        void onFrame160(CardDevice device, byte[] data);
    }

    public interface FrameListener {
        void onFrame161(CardDevice device, byte[] data);
    }

    /**
     * Called on its own thread for every decoded frame, whether or not it passes validation.
     */
    public interface DebugListener {
        void onDebug(CardDevice device, byte[] frame);
    }

    /**
     * Called from the connect thread after the two-second tone sequence, while that thread still
     * holds the device's monitor.
     */
    public interface StartListener {
        void onConnect(CardDevice device);
    }

    /**
     * Receives each 0x82 frame as a CardPacket; the same frame also ends any pending key-exchange
     * wait with result 1.
     */
    public interface ErrorListener {
        void onResponseData(CardDevice device, CardPacket record);
    }

    public interface Frame128Listener {
        void onFrame128(CardDevice device, DualStatusRecord record);
    }

    /**
     * Receives 0x51 frames as CardRecord and 0x50 frames of at least 136 bytes as DataFrame, both
     * through the CardDecoder type.
     */
    public interface Frame81Listener {
        void onFrame81(CardDevice device, CardDecoder record);
    }

    /**
     * Called for each valid 0x59 frame; this class changes no state for it.
     */
    public interface CardRemovedListener {
        void onCardRemoved(CardDevice device);
    }

    /**
     * flags packs the four status bytes of a 0x95 frame into bits 1, 2, 4 and 8.
     */
    public interface StatusListener {
        void onStatus(CardDevice device, int flags);
    }

}

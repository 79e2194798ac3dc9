/*
 * Keeps one client session to a server over a TCP link and an optional UDP link. It turns received
 * bytes into typed frames and routes them to a single ResponseListener. open stores the connection
 * parameters, starts a TCP connect on its own thread and launches a check thread that verifies
 * login, sends heartbeat checks and reconnects with growing delays; close interrupts that thread,
 * drops both links and clears the session. Incoming data arrives through the ConnectionListener
 * callbacks, is parsed in onDispatchCmd and queued on one of four executors by message type, while
 * outgoing frames go through sendPacket, which picks the link the session allows and repeats type
 * 65 frames. The connected flag, the failure counters and the session field are shared between the
 * callback threads, the executors and the check thread.
 */
package net.valroza;

import android.os.Process;
import android.os.SystemClock;

import app.poc.message.HeaderMessage;
import app.logging.PacketLogger;
import app.util.log.Logger;
import app.net.config.ServerConfig;
import net.mirivia.TrafficCounters;
import app.net.transport.Connection.ConnectionListener;
import app.net.transport.TcpManager;
import app.net.transport.UdpManager;
import app.net.protocol.VoiceFrame;
import app.protocol.message.MemberChange;
import app.protocol.message.MessageParser;
import app.util.protocol.gps.MessageRecord;
import app.protocol.message.MessageType101;
import app.protocol.message.MessageType103;
import app.protocol.message.MessageType104;
import app.protocol.message.MessageType2;
import app.protocol.message.MessageType22;
import app.protocol.message.MessageType23;
import app.protocol.message.MessageType24;
import app.protocol.message.MessageType3;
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
import app.protocol.message.MessageType66;
import app.protocol.message.MessageType67;
import app.protocol.message.MessageType68;
import app.protocol.message.MessageType70;
import app.protocol.message.MessageType84;
import app.protocol.message.MessageType86;
import app.protocol.message.MessageType96;
import app.protocol.message.MessageType97;
import app.protocol.message.MessageType98;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Both the TCP and UDP managers receive this object at construction and report connects, drops,
 * sends and received data back through the ConnectionListener methods.
 */
public class TscSocketClient implements ConnectionListener {

    private final Logger log = Logger.getLogger("TscSocketClient");
    private ServerConfig mConfig = new ServerConfig();
    /**
     * Frames not claimed by the other executors run here on three threads, so two such frames may
     * reach the listener in a different order than they arrived.
     */
    private ExecutorService dispatchExecutor = Executors.newFixedThreadPool(3);
    /**
     * Single thread, so frames of types 49, 51, 68, 70, 87, 96 and 97 reach the listener in
     * arrival order.
     */
    private ExecutorService cmdExecutor = Executors.newSingleThreadExecutor();
    /**
     * Single thread used only for type 84 frames.
     */
    private ExecutorService responseExecutor = Executors.newSingleThreadExecutor();
    /**
     * Single thread used only for type 56 frames.
     */
    private ExecutorService pushExecutor = Executors.newSingleThreadExecutor();
    private Thread checkThread;
    /**
     * Set true only by handleResponse after a type 2 or 4 frame with result 0; onConnectResult and
     * onDisconnected clear it.
     */
    private boolean connected = false;
    /**
     * Null between close and open; the check loop stops once it becomes null.
     */
    private ConnParams session;
    public ResponseListener listener = null;
    /**
     * Zero-length array used only as the monitor that serializes open and close.
     */
    private byte[] lock = new byte[0];
    /**
     * Time of the last TCP drop; checkConnection skips its round for 1500 ms after it.
     */
    private long disconnectTime;
    /**
     * Time of the last heartbeat check sent by maybeSendHeartbeat, used to space those checks at
     * least 2000 ms apart.
     */
    private long lastCheckTime;
    /**
     * Counts checker failures, at most one per 60 seconds; the third calls onEnabled(true), and
     * checkFailState resets it to 0.
     */
    private int failCount = 0;
    private long lastFailTime = 0;
    /**
     * Each frame this parser completes is dispatched with isUdp false, and the parser reads the
     * current session through getParams.
     */
    private FrameParser udpReceiver = new FrameParser() {
        @Override
        protected void onFrame(byte[] frame) {
            onDispatchCmd(frame, false);
        }

        @Override
        protected ConnParams getParams() {
            return session;
        }
    };

    /**
     * Body of the check thread. It raises its priority, waits 10 s when the session is enabled or
     * 2 s otherwise, then runs one round per wait until interrupted or until close clears the
     * session.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                try {
                    // Priority failures are only printed, so the loop still runs at the default
                    // priority.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                log.debug("check thread start");
                long lastActived = SystemClock.elapsedRealtime();
                if (session != null && session.isEnabled()) {
                    Thread.sleep(10000);
                } else {
                    Thread.sleep(2000);
                }
                int failedCount = 0;
                long waitTime = 2000;
                int reconnectCount = 0;
                Thread current = Thread.currentThread();
                // checkConnection returns two flags: whether TCP is up and logged in, and whether
                // a reconnect attempt in this round succeeded.
                while (!current.isInterrupted() && session != null) {
                    boolean[] reconnectState = checkConnection();
                    if (!reconnectState[0]) {
                        // After a successful reconnect attempt the next round waits the growing
                        // delay; a failed or skipped attempt retries after 2000 ms. Example: an
                        // enabled session that reconnects on its first failure waits 5000 ms, then
                        // 10000 ms after the next one.
                        if (reconnectState[1]) {
                            waitTime = getReconnectDelay(reconnectCount);
                        } else {
                            waitTime = 2000;
                        }
                        reconnectCount++;
                        failedCount++;
                        // Reports the consecutive failure count and the milliseconds since the
                        // last healthy round, only while the client is not logged in.
                        if (listener != null && !isConnected()) {
                            listener.onErrorCode(failedCount);
                            listener.onTimestamp((SystemClock.elapsedRealtime() - lastActived));
                        }
                    } else {
                        // A healthy round resets all counters, so the next failure starts again
                        // from the shortest delay.
                        lastActived = SystemClock.elapsedRealtime();
                        waitTime = 2000;
                        failedCount = 0;
                        reconnectCount = 0;
                    }
                    log.debug("wait " + waitTime / 1000);
                    // Waiting on the runnable's own monitor lets wakeCheckThread end the pause
                    // early; an interrupt during the wait throws and ends the thread through the
                    // catch below.
                    synchronized (checkRunnable) {
                        checkRunnable.wait(waitTime);
                    }
                }
            } catch (InterruptedException e) {
                log.debug("check thread exit");
            }
        }
    };
    /**
     * Set when a type 4 frame reports result 4; checkConnection then holds off TCP reconnects for
     * 20000 ms, and close resets it to 0.
     */
    private long lastReconnectTime;
    /**
     * Gates the UDP checks: maybeSendHeartbeat runs only while it is true, the UDP branch of
     * checkConnection only while it is false.
     */
    private boolean enabled = true;
    /**
     * TCP link; its last-active time drives the local heartbeat in checkConnection.
     */
    private TcpManager heartbeat = new TcpManager(mConfig, this);
    /**
     * UDP link; its send and receive times drive maybeSendHeartbeat.
     */
    private UdpManager udpSender = new UdpManager(mConfig, this);
    /**
     * Receives this client at construction; heartbeat checks are requested through its
     * sendHeartbeatCheck.
     */
    private PacketSender sender = new PacketSender(this);

    /**
     * Runs after each received non-heartbeat frame. A UDP heartbeat check goes out only when
     * logged in, enabled, isOnline holds, the UDP sender reports a send timeout, no UDP packet
     * arrived for timeoutSeconds and the last such check is over 2000 ms old. Example: with
     * timeoutSeconds 30 and the last UDP packet 31000 ms ago, the check is sent unless one went
     * out in the past 2 s.
     */
    private void maybeSendHeartbeat() {
        if (isConnected() && enabled && isOnline() && udpSender.isSendTimedOut()) {
            long lastUdpReceiveTicks = udpSender.getLastReceiveTime();
            long currentTicks = SystemClock.elapsedRealtime();
            boolean udpCheckTimedOut = currentTicks - lastCheckTime > 2000;
            boolean udpReceiveTimedOut = currentTicks - lastUdpReceiveTicks > (mConfig.getTimeoutSeconds() * 1000);
            if (udpReceiveTimedOut && udpCheckTimedOut) {
                sender.sendHeartbeatCheck(true, true);
                lastCheckTime = currentTicks;
            }
        }
    }

    /**
     * Applies a type 2 or 4 reply with result 0. It stores the frame's secret key in the config
     * and marks the client connected. For a type 0 session it also opens UDP if that link is not
     * ready yet.
     */
    private void handleResponse(VoiceFrame frame) {
        mConfig.setSecretKey(frame.getSecretKey());
        setConnected(true);
        if (session != null && session.getType() == 0 && !udpSender.isReady()) {
            udpSender.connect();
        }
        // With a checker that fails, failures are counted at most once per 60000 ms, and reaching
        // exactly 3 calls onEnabled(true); a passing or absent checker goes through checkFailState
        // instead.
        if (checker != null && !checker.check()) {
            long alertTimeGaps = SystemClock.elapsedRealtime() - lastFailTime;
            if (alertTimeGaps > 60 * 1000) {
                failCount = failCount + 1;
                if (failCount == 3 && listener != null) {
                    listener.onEnabled(true);
                }
                lastFailTime = SystemClock.elapsedRealtime();
            }
        } else {
            checkFailState();
        }
        // Treats the reply as link activity so the heartbeat timers restart; type 0 sessions also
        // reset both UDP timestamps.
        if (session != null) {
            switch (session.getType()) {
                case 1:
                    heartbeat.updateLastActive();
                    break;
                case 0:
                    heartbeat.updateLastActive();
                    udpSender.markReceived();
                    udpSender.markSent();
                    break;
            }
        }
    }

    /**
     * Reads the too-many state before zeroing failCount, so onEnabled(false) fires only when the
     * count drops from 3 or more to 0, not on every call.
     */
    private void checkFailState() {
        boolean falheededTooMany = isFailedTooMany();
        this.failCount = 0;
        if (falheededTooMany && listener != null) {
            listener.onEnabled(false);
        }
    }

    /**
     * Runs on the single cmdExecutor thread; an exception from a cast or the listener is printed
     * and does not stop later tasks.
     */
    private void dispatchSimple(VoiceFrame frame) {
        cmdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (frame.getMsgType()) {
                        case 70:
                            if (listener != null) {
                                listener.onDeviceInfo((MessageType70) frame);
                            }
                            break;
                        case 51:
                            if (listener != null) {
                                listener.onFrame((MessageType51) frame);
                            }
                            break;
                        case 97:
                            if (listener != null) {
                                listener.onMediaMeta((MessageType97) frame);
                            }
                            break;
                        case 49:
                            if (listener != null) {
                                listener.onMessage((MessageType49) frame);
                            }
                            break;
                        // Type 87 has no listener call; its control value 0 to 4 picks which
                        // TrafficCounters field receives the current elapsed time, and any other
                        // value is ignored.
                        case 87:
                            short status = frame.getControl();
                            switch (status) {
                                case 0:
                                    TrafficCounters.sentBytes = SystemClock.elapsedRealtime();
                                    break;

                                case 1:
                                    TrafficCounters.sentPackets = SystemClock.elapsedRealtime();
                                    break;

                                case 2:
                                    TrafficCounters.recvBytes = SystemClock.elapsedRealtime();
                                    break;

                                case 3:
                                    TrafficCounters.recvPackets = SystemClock.elapsedRealtime();
                                    break;

                                case 4:
                                    TrafficCounters.errorCount = SystemClock.elapsedRealtime();
                                    break;
                            }
                            break;
                        case 68:
                            if (listener != null) {
                                listener.onCall((MessageType68) frame);
                            }
                            break;
                        case 96:
                            if (listener != null) {
                                listener.onSessionInfo((MessageType96) frame);
                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles every type not routed elsewhere on the three-thread pool; isUdp tells which link
     * delivered the frame.
     */
    private void dispatchSwitch(VoiceFrame frame, boolean isUdp) {
        dispatchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (frame.getMsgType()) {
                        // Result 0 is applied as a successful reply before the listener sees the
                        // frame; other results only reach the listener.
                        case 2:
                            if (((MessageType2) frame).getResult() == 0) {
                                handleResponse((MessageType2) frame);
                            }
                            if (listener != null) {
                                listener.onAlert((MessageType2) frame);
                            }
                            break;
                        case 4:
                            if ((((MessageType4) frame).getResult() == 0)) {
                                handleResponse((MessageType4) frame);
                            } else if ((((MessageType4) frame).getResult() == 4)) {
                                lastReconnectTime = SystemClock.elapsedRealtime();
                            }
                            if (listener != null) {
                                listener.onDialog((MessageType4) frame);
                            }
                            break;
                        // A heartbeat from the server clears the failure state and is answered on
                        // the same link it came in on; only the TCP case is reported through
                        // onResult.
                        case 65:
                            checkFailState();
                            sender.sendHeartbeatCheck(true, isUdp);
                            if (!isUdp && listener != null) {
                                listener.onResult(true, "server hb");
                            }
                            break;
                        case 66:
                            // 收到心跳应答，更新活跃时间
                            if (!isUdp) {
                                // The server's interval is adopted only while the config has no
                                // session id. Example: a reply of 60 with a local value of 30
                                // calls onRange(30, 60), stores 60 and sets the TCP read timeout
                                // to (60 + 30) * 1000 = 90000 ms.
                                HeaderMessage serverHb = new HeaderMessage((MessageType66) frame);
                                int resopnsedInterval = serverHb.parseHeader();
                                log.debug("hb interval:" + resopnsedInterval);
                                if (mConfig.getSessionId() == null) {
                                    if (mConfig.getHeartbeatSeconds() != resopnsedInterval) {
                                        if (listener != null) {
                                            listener.onRange(mConfig.getHeartbeatSeconds(), resopnsedInterval);
                                        }
                                    }
                                    mConfig.setHeartbeatSeconds(resopnsedInterval);
                                    heartbeat.setReadTimeout((resopnsedInterval + 30) * 1000);
                                }
                                heartbeat.updateLastActive();
                                if (listener != null) {
                                    listener.onResult(false, "server hbresp");
                                }
                            } else {
                                // Over UDP the reply only refreshes the UDP receive time that
                                // maybeSendHeartbeat and checkConnection measure from.
                                udpSender.markReceived();
                            }
                            if (listener != null) {
                                listener.onStateChanged(isUdp);
                            }
                            break;
                        case 101:
                            if (listener != null) {
                                listener.onRecord((MessageType101) frame);
                            }
                            break;
                        case 103:
                            if (listener != null) {
                                listener.onStatusReport((MessageType103) frame);
                            }
                            break;
                        case 23:
                            if (listener != null) {
                                listener.onRecall((MessageType23) frame);
                            }
                            break;
                        case 64:
                            if (listener != null) {
                                listener.onSpeech((MessageType64) frame);
                            }
                            break;
                        case 104:
                            if (listener != null) {
                                listener.onTextData((MessageType104) frame);
                            }
                            break;
                        case 24:
                            if (listener != null) {
                                listener.onStream((MessageType24) frame);
                            }
                            break;
                        case 67:
                            if (listener != null) {
                                listener.onSetting((MessageType67) frame);
                            }
                            break;
                        case 50:
                            if (listener != null) {
                                listener.onSubscribe((MessageType50) frame);
                            }
                            break;
                        case 22:
                            if (listener != null) {
                                listener.onBroadcast((MessageType22) frame);
                            }
                            break;
                        case 52:
                            if (listener != null) {
                                listener.onEvent((MessageType52) frame);
                            }
                            break;
                        case 21:
                            if (listener != null) {
                                listener.onAlarmInfo((MemberChange) frame);
                            }
                            MemberChange memberChange = ((MemberChange) frame);
                            break;
                        case 17:
                            if (listener != null) {
                                listener.onVoiceRequest((MessageRecord) frame);
                            }
                            break;
                        case 40:
                            if (listener != null) {
                                listener.onPingAck((MessageType40) frame);
                            }
                            break;
                        case 38:
                            if (listener != null) {
                                listener.onFileInfo((MessageType38) frame);
                            }
                            break;
                        case 44:
                            if (listener != null) {
                                listener.onPush((MessageType44) frame);
                            }
                            break;
                        case 98:
                            if (listener != null) {
                                listener.onChannel((MessageType98) frame);
                            }
                            break;
                        case 54:
                            if (listener != null) {
                                listener.onQuery((MessageType54) frame);
                            }
                            break;
                        case 86:
                            if (listener != null) {
                                listener.onCommand((MessageType86) frame);
                            }
                            break;
                        case 41:
                            if (listener != null) {
                                listener.onRoute((MessageType41) frame);
                            }
                            break;
                        // Unknown types are only logged.
                        default:
                            log.debug("No define cmd = " + frame.getMsgType());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Encodes the frame and sends its chunks on the link the session allows, returning whether a
     * send succeeded. An encode exception or a null result returns false before anything is sent.
     * flag is the message type, and only type 65 is repeated according to the session's heartbeat
     * lengths.
     */
    private boolean sendPacket(VoiceFrame command, byte flag, boolean isUdp, boolean asyn) {
        PacketLogger.logSent(command, !isUdp);//发送报文输出
        List<byte[]> sources;
        try {
            sources = command.encode();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (sources == null) {//防止空指针异常
            return false;
        }
        boolean tcpAllowed = false;
        boolean udpAllowed = false;
        // With no session these defaults of 34 yield one copy of each chunk.
        int tcpHbInterval = 34;
        int udpHbInterval = 34;
        boolean hbPack = false;
        // Type 1 allows only TCP and type 0 allows both; hbPack is set for a MessageType3 frame on
        // an enabled session and is passed only to the async sends.
        if (session != null) {
            switch (session.getType()) {
                case 1:
                    tcpAllowed = true;//TCP方式
                    break;
                case 0:
                    tcpAllowed = true;
                    udpAllowed = true;//UDP方式
                    break;
            }
            tcpHbInterval = session.getTcpHbLen();
            udpHbInterval = session.getUdpHbLen();
            hbPack = session.isEnabled() && command instanceof MessageType3;
        }
        // A request for a link the session does not allow is moved to the other link.
        if (isUdp && !udpAllowed) {
            isUdp = false;
        } else if (!isUdp && !tcpAllowed) {
            isUdp = true;
        }
        // 按34向上取整计算心跳包重复发送次数
        int totalTcp = tcpHbInterval > 34 ? (tcpHbInterval / 34) + ((tcpHbInterval % 34) == 0 ? 0 : 1) : 1;
        // Example: a length of 70 gives 70 / 34 = 2, plus 1 for the remainder of 2, so 3 copies;
        // 68 gives exactly 2; any value up to 34 gives 1.
        int totalUdp = udpHbInterval > 34 ? (udpHbInterval / 34) + ((udpHbInterval % 34) == 0 ? 0 : 1) : 1;
        // Only type 65 frames use the repeat counts; every other type is sent once.
        int finalTcp = 65 == flag ? totalTcp : 1;
        int finalUdp = 65 == flag ? totalUdp : 1;
        boolean sentSucc = false;
        for (byte[] source : sources) {
            if (isUdp) {
                if (!sentSucc && !sendUdp(source, flag, asyn, finalUdp, hbPack)) {
                    sentSucc = false;
                } else {
                    sentSucc = true;
                }
                // Each UDP send of a type 65 frame refreshes the UDP send timestamp that
                // maybeSendHeartbeat consults.
                if (65 == flag) {//记录发送时间
                    udpSender.markSent();
                }
            } else {
                if (!sentSucc && !sendTcp(source, flag, asyn, finalTcp, hbPack)) {//TCP方式
                    continue;
                }
                sentSucc = true;//TCP 发送成功
            }
        }
        // The listener learns which link was finally used, after any redirection above.
        if (listener != null) {
            listener.onStateChanged(isUdp);
        }
        return sentSucc;
    }

    /**
     * Async sends hand the stream, copy count and hbPacks to the TCP manager and log only
     * failures; sync sends use sendRepeated and log either outcome.
     */
    private boolean sendTcp(byte[] stream, int cmdType, boolean asyn, int totalCount, boolean hbPacks) {
        String cmdString = Logger.getCmdName((byte) cmdType);
        boolean sentSucc;
        if (asyn) {
            sentSucc = heartbeat.sendAsync(stream, totalCount, hbPacks);
            if (!sentSucc) {
                log.error("Send " + cmdString + " to fail. [Asyn][TCP] :" + totalCount);
            }
        } else {
            sentSucc = heartbeat.sendRepeated(stream, totalCount);
            if (sentSucc) {
                log.error("Send " + cmdString + " success. [Sync][TCP] " + totalCount);
            } else {
                log.error("Send " + cmdString + " to fail. [Sync][TCP] " + totalCount);
            }
        }
        return sentSucc;
    }

    /**
     * Delay before the next round after a successful reconnect attempt. Count 0 gives 5000 ms for
     * an enabled session and 2000 otherwise; count 1 gives 10000 or 5000; count 2 or more always
     * gives 10000.
     */
    private long getReconnectDelay(int reconnectCount) {
        if (reconnectCount >= 1) {
            if (reconnectCount >= 2 || (session != null && session.isEnabled())) {
                return 10000;
            } else {
                return 5000;
            }
        } else {
            if ((session != null && session.isEnabled())) {
                return 5000;
            } else {
                return 2000;
            }
        }
    }

    /**
     * Type 56 frames keep arrival order among themselves and are not queued behind frames of other
     * types.
     */
    private void dispatchPush(VoiceFrame frame) {
        pushExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (frame.getMsgType() == 56) {
                    if (listener != null) {
                        listener.onControl((MessageType56) frame);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as sendTcp, on the UDP manager.
     */
    private boolean sendUdp(byte[] stream, int cmdType, boolean asyn, int totalCount, boolean hbPacks) {
        boolean sentSucc;
        String cmdString = Logger.getCmdName((byte) cmdType);
        if (asyn) {
            sentSucc = udpSender.sendAsync(stream, totalCount, hbPacks);
            if (!sentSucc) {
                log.error("Send " + cmdString + " to fail. [Asyn][UDP] " + totalCount);
            }
        } else {
            sentSucc = udpSender.sendRepeated(stream, totalCount);
            if (sentSucc) {
                log.error("Send " + cmdString + " success. [Sync][UDP] " + totalCount);
            } else {
                log.error("Send " + cmdString + " to fail. [Sync][UDP] " + totalCount);
            }
        }
        return sentSucc;
    }

    /**
     * Type 84 frames run on their own single thread, in arrival order.
     */
    private void dispatchAsync(VoiceFrame frame) {
        responseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (frame.getMsgType() == 84) {
                    if (listener != null) {
                        listener.onNotice((MessageType84) frame);
                    }
                }
            }
        });
    }

    /**
     * Entry point for every received frame from both links. A frame that fails to parse, or any
     * frame while no listener is set, is logged and dropped; otherwise the listener gets onAck
     * before the frame is queued.
     */
    private void onDispatchCmd(final byte[] source, boolean isUdp) {
        VoiceFrame frame;
        try {
            frame = MessageParser.getInstance().parse(source);
            if (frame == null || listener == null) {
                if (frame == null) {
                    log.debug("OnDispatchCmd error:" + Arrays.toString(source));
                } else {
                    log.debug("OnDispatchCmd error listener null");
                }
                return;
            }
            byte cmdByte = frame.getMsgType();//  获取消息类型Type值
            PacketLogger.logReceived(frame, !isUdp);//输出接收报文内容
            log.debug("OnDispatchCmd " + Logger.getCmdName(cmdByte)
                    + (isUdp ? "[UDP]" : "[TCP]:")
                    + frame.getControl()
                    + ">>"
                    + source.length);
            if (listener != null) {
                listener.onAck(frame);
            }
            // The queue chosen here decides the frame's thread and ordering: seven types share
            // cmdExecutor, 56 and 84 each have their own thread, and all others use the
            // three-thread pool.
            switch (cmdByte) {
                case 49:
                case 51:
                    dispatchSimple(frame);
                    break;
                case 56:
                    dispatchPush(frame);
                    break;
                case 84:
                    dispatchAsync(frame);
                    break;
                case 68:
                case 70:
                    dispatchSimple(frame);
                    break;
                case 87:
                    dispatchSimple(frame);
                    break;
                case 96:
                    dispatchSimple(frame);
                    break;
                case 97:
                    dispatchSimple(frame);
                    break;
                default:
                    dispatchSwitch(frame, isUdp);
                    break;
            }
            // 心跳包本身不触发心跳检查
            if (cmdByte != 65 && cmdByte != 66) {
                maybeSendHeartbeat();
            }
        } catch (Exception e) {
            // Any exception in parsing or queuing is logged with the raw bytes, and the frame is
            // dropped.
            e.printStackTrace();
            log.debug("parse error:" + Arrays.toString(source));
        }
    }

    /*****************************************************连接维护方法******************************************************/

    private boolean[] checkConnection() {
        // Index 0 is true only when TCP is up and the client is logged in; index 1 records whether
        // a reconnect attempted in this call succeeded. With no session, or within 1500 ms of a
        // TCP drop, both stay false and nothing is tried.
        boolean needReconnect;
        boolean result;
        boolean[] cStatus = new boolean[]{false, false};
        if (session == null) {
            return cStatus;
        }
        // 连接间隔操作
        if (SystemClock.elapsedRealtime() - disconnectTime < 1500) {
            return cStatus;
        }
        // Only type 0 sessions run the UDP timeout check below.
        needReconnect = session.getType() == 0;
        if (heartbeat.isConnected()) {
            if (isConnected()) {
                cStatus[0] = true;
                long currentTicks = SystemClock.elapsedRealtime();
                long timeByServer = heartbeat.getLastActiveTime();
                // Example: with 30 heartbeat seconds and no TCP activity for 30000 ms or more, a
                // TCP heartbeat check is sent and reported to the listener as a local heartbeat.
                if ((currentTicks - timeByServer) >= (mConfig.getHeartbeatSeconds() * 1000)) {
                    if (listener != null) {
                        listener.onResult(true, "local hb");
                    }
                    sender.sendHeartbeatCheck(false, false);
                }
                if (needReconnect) {
                    long timeByUdp = udpSender.getLastReceiveTime();
                    // This branch runs only while enabled is false; while it is true,
                    // maybeSendHeartbeat covers UDP instead.
                    if (!enabled && (currentTicks - timeByUdp) >= (mConfig.getTimeoutSeconds() * 1000)) {
                        sender.sendHeartbeatCheck(false, true);
                    }
                }
            } else {
                // TCP is up but no successful reply has marked the client connected, so connect is
                // called again.
                cStatus[0] = false;
                log.error("Login fail .reconnecting");
                if (heartbeat.connect()) {
                    result = true;
                    log.error("Login fail .reconnect success");
                } else {
                    result = false;
                    log.error("Login fail .reconnect fail");
                }
                cStatus[1] = result;
            }
        } else {
            cStatus[0] = false;
            log.error("reconnecting");
            // A recent result 4 reply blocks the reconnect for 20000 ms; index 1 then stays false,
            // so the check thread retries after 2000 ms.
            if (SystemClock.elapsedRealtime() - lastReconnectTime >= 20000) {
                if (heartbeat.connect()) {
                    result = true;
                    log.error("reconnect success.");
                } else {
                    result = false;
                    log.error("reconnect fail.");
                }
                cStatus[1] = result;
            } else {
                log.error("reconnect fail. account disable");
            }
        }
        return cStatus;
    }

    /**
     * Holds lock so it cannot interleave with open. Clearing the session also ends the check loop
     * if the interrupt lands between waits, and udpReceiver is reset on a separate thread so close
     * does not wait for it.
     */
    public void close() {
        synchronized (lock) {
            log.debug("close>>" + session);
            if (checkThread != null && checkThread.isAlive()) {
                checkThread.interrupt();
            }
            // Reset so the next session's first reconnect is not held back.
            lastReconnectTime = 0;
            heartbeat.disconnect();
            udpSender.disconnect();
            session = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    udpReceiver.reset();
                }
            }).start();
        }
    }

    public ServerConfig getConfig() {
        return mConfig;
    }

    public ConnParams getSession() {
        return session;
    }

    public boolean isConnected() {
        return connected;
    }

    public PacketSender getSender() {
        return sender;
    }

    /**
     * Returns the timeout seconds that setHbInterval writes, which maybeSendHeartbeat and
     * checkConnection use as the UDP receive timeout.
     */
    public int getHeartbeatInterval() {
        return mConfig.getTimeoutSeconds();
    }

    /**
     * True when the TCP manager reports a connection, whether or not a successful reply has
     * arrived.
     */
    public boolean isReady() {
        return heartbeat.isConnected();
    }

    /**
     * True only while a check thread exists, is alive and has no pending interrupt.
     */
    public boolean isCheckThreadRunning() {
        return !(checkThread == null || !checkThread.isAlive() || checkThread.isInterrupted());
    }

    /**
     * True from the third counted checker failure until checkFailState resets the count.
     */
    public boolean isFailedTooMany() {
        return failCount > 2;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isUdpReady() {
        return udpSender.isReceiveTimedOut();
    }

    /**
     * True when there is no session or the session is type 0, the type that allows UDP.
     */
    public boolean isOnline() {
        return getSession() == null || getSession().getType() == 0;
    }

    /**
     * Notifies from a new thread so the caller never blocks on the checkRunnable monitor; the
     * notify is skipped when no live, uninterrupted check thread exists.
     */
    public void wakeCheckThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (checkRunnable) {
                    if (checkThread != null && checkThread.isAlive() && !checkThread.isInterrupted()) {
                        checkRunnable.notify();
                    }
                }
            }
        }).start();
    }

    /**
     * Every status clears the connected flag; only status 0 is passed on through onSignal.
     */
    @Override
    public void onConnectResult(int status) {
        log.error("onConnect" + status);
        setConnected(false);
        switch (status) {
            case 0:
                if (listener != null) {
                    listener.onSignal(status);
                }
                break;
        }
    }

    /**
     * Reports a finished send to the listener; a stream that cannot be parsed is dropped without a
     * report.
     */
    @Override
    public void onStreamSent(byte[] stream, boolean asyn) {
        VoiceFrame frame;
        try {
            frame = MessageParser.getInstance().parse(stream);
            log.debug("Send " + Logger.getCmdName(frame.getMsgType()) + " success. [Asyn][TCP]");
        } catch (Exception e) {
            return;
        }
        if (listener != null) {
            listener.onSendResult(frame, asyn);
        }
    }

    /*****************************************************接收发送相关接口方法******************************************************/

    public void open(final ConnParams lSession) {
        // The previous session is torn down and the failure state cleared before the new
        // parameters are stored under lock.
        close();
        checkFailState();
        log.debug("open:" + lSession);
        synchronized (lock) {
            session = lSession;
            // Copies the session's host, enabled flag and TCP and UDP addresses into the shared
            // config that both managers were built with.
            mConfig.setSecretIv(lSession.getHost());
            mConfig.setDeprecated(session.isEnabled());
            mConfig.setTcpHost(session.getTcpIp());
            mConfig.setTcpPort(session.getTcpPort());
            mConfig.setUdpHost(session.getUdpIp());
            mConfig.setUdpPort(session.getUdpPort());
            // The TCP connect runs off the caller's thread; if it fails, the check thread started
            // below retries.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    heartbeat.connect();
                }
            }).start();
            // A still-running check thread is interrupted before being replaced, so the old loop
            // exits instead of running alongside the new one.
            if (checkThread != null && checkThread.isAlive() && !checkThread.isInterrupted()) {
                checkThread.interrupt();
            }
            checkThread = new Thread(checkRunnable);
            checkThread.start();
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The message type doubles as the flag, so type 65 frames get the repeat counts.
     */
    public boolean sendTcpCmd(VoiceFrame frame, boolean asyn) {
        return sendPacket(frame, frame.getMsgType(), false, asyn);
    }

    /**
     * Sets the UDP receive timeout in seconds used by maybeSendHeartbeat and checkConnection.
     */
    public void setHbInterval(int interval) {
        this.mConfig.setTimeoutSeconds(interval);
    }

    /**
     * Opens UDP first when isOnline holds and the link is not ready; sendPacket may still move the
     * frame to TCP.
     */
    public boolean sendUdpCmd(VoiceFrame vFrame, boolean asyn) {
        if (isOnline() && !udpSender.isReady()) {
            udpSender.connect();
        }
        return sendPacket(vFrame, vFrame.getMsgType(), true, asyn);
    }

    /**
     * Records the drop time for the 1500 ms pause in checkConnection, drops UDP as well and clears
     * the connected flag so the next round takes the reconnect path.
     */
    @Override
    public void onDisconnected() {
        log.error("OnTcpDisConnect");
        disconnectTime = SystemClock.elapsedRealtime();
        udpSender.disconnect();
        setConnected(false);
        if (listener != null) {
            listener.onConnected();
        }
    }

    /**
     * Sends a UDP heartbeat check when this callback runs, but only if the client is already
     * logged in and isOnline holds.
     */
    @Override
    public void onConnected() {
        log.debug("onUdpConnect");
        if (isConnected() && isOnline()) {
            log.debug("onUdpConnect send");
            sender.sendHeartbeatCheck(true, true);
        }
    }

    /**
     * Whole packets from this callback are parsed directly and marked as UDP.
     */
    @Override
    public void onPacketReceived(byte[] source) {
        onDispatchCmd(source, true);
    }

    /**
     * Stream bytes go through udpReceiver, which dispatches each frame it completes as TCP.
     */
    @Override
    public void onStreamReceived(byte[] stream) {
        udpReceiver.onReceive(stream);
    }

    @Override
    public void onPacketSent(byte[] stream, boolean asyn) {
        // A one-byte stream is skipped without parsing or reporting.
        if (stream.length == 1) {
            return;
        }
        VoiceFrame frame;
        try {
            frame = MessageParser.getInstance().parse(stream);
            log.debug("Send " + Logger.getCmdName(frame.getMsgType()) + " success. [ASYN][UDP]");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (listener != null) {
            listener.onSendResult(frame, asyn);
        }
    }

    /**
     * Optional check consulted by handleResponse on each successful reply; while it is null, every
     * reply goes to checkFailState.
     */
    private ConnectionChecker checker;

    /**
     * An implementation returns false to have handleResponse count a failure.
     */
    public interface ConnectionChecker {

        boolean check();

    }

}

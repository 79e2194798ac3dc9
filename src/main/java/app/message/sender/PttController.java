/*
 * Runs push-to-talk voice in both directions. Outgoing speech is captured by a RecorderProxy,
 * which announces the codec and streams frames through a SenderProxy under a caller id chosen by
 * the key mode. Incoming voice messages pass through onVoiceData, resolveTarget, resolveSession,
 * sendTo and dispatchFrame into one of three kinds of playback session: the default TrackerProxy,
 * a per-group GroupCall or a per-member MemberCall monitor. Voice pages of at least 0.2 s may be
 * stored in the database, depending on a QuotaConfig. The key mode (0, 2 or 3) falls back to 0
 * through a main-looper Handler after a delay that every sent or received frame restarts. startPtt
 * and pttUp bracket one recording and a timer thread that ends it after pttTimeoutSec seconds.
 */
package app.message.sender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.GroupCall;
import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.MemberCall;
import com.bratedex.p2tcore.entity.message.SubMsg;

import app.protocol.message.MessageType51;
import app.logging.Logger;
import app.audio.VoicePage;
import app.audio.AudioConfig.CodecType;
import app.call.control.VoiceControl;
import app.util2.MainHandler;
import app.util2.Utils2;
import app.voice.proxy.RecorderProxy;
import app.voice.proxy.TrackerProxy;
import app.p2t.db.DbManager;
import app.db.entity.VoiceTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 录音和播放对讲语音媒体的管理工具，管理录音器、播放器和播放时录音资料存储
 *
 */
public class PttController {
    private Logger log = Logger.create("MediaProxy");
    // 0：SPEEX，1：EVRC
    private int codecType = 0;
    /**
     * Outbound channel used for codec announcements, voice frames, the per-frame text and the
     * voice-record group message.
     */
    private SenderProxy transport;
    private PttListener listener;
    /**
     * Longest allowed recording in seconds; the timer thread compares elapsed milliseconds against
     * this value times 1000, and setPttTimeout keeps it within 1..300.
     */
    private int pttTimeoutSec = 60;// 默认60s
    // 用于模式2的延时时间5s
    private int modeTwoDelayMs = 5000;
    // 用于模式3的延时时间5s
    private int modeThreeDelayMs = 5000;
    /**
     * Supplies the debug-mode flag (read by isSpeakerOn, written by setEchoCancel) and the notify
     * flag that gates sendVoiceRecord.
     */
    private ServerConfig settings;
    /**
     * Recomputed by updateCallerId at every startPtt; until the first call it is the empty string,
     * so getCallerId returns "".
     */
    private String callerId = "";
    /**
     * When false, setPttMode turns every requested mode into 0.
     */
    private boolean pttEnabled = false;
    /**
     * Runs on the main looper. Message 1 is scheduled only by restartPttTimeout, so it fires when
     * no frame has restarted the delay in time and sets the key mode back to 0.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setPttMode(0);
            }
        }
    };
    /**
     * Playback session used for voice that matches no joined group and no monitored member; its
     * callbacks report play start and end to the listener.
     */
    private TrackerProxy defaultSession;
    /**
     * Joined group sessions keyed by group id; structural changes are made under groupLock, while
     * readers iterate the concurrent map without the lock.
     */
    private ConcurrentHashMap<String, GroupCall> groups;
    /**
     * Monitored member sessions keyed by msid, changed under monitorLock.
     */
    private ConcurrentHashMap<String, MemberCall> monitors;
    /**
     * Serializes startPtt against pttUp so that starting and stopping the recorder never
     * interleave.
     */
    private byte[] pttLock;
    private byte[] groupLock = new byte[0];
    private byte[] monitorLock = new byte[0];
    /**
     * Recorder whose callbacks send each encoded frame, buffer it, and persist merged pages.
     */
    private RecorderProxy audioChannel;
    private SessionStore host;
    private int pttMode;//键盘临时会话模式，0表示关闭，2、3为临时会话模式
    /**
     * Elapsed-realtime base for the recording timeout; each successful startPtt resets it.
     */
    private long pttStartTime = SystemClock.elapsedRealtime();
    /**
     * Chooses between encodePacket and appendAndCheck when dispatchFrame hands an incoming frame
     * to its session.
     */
    private boolean duplexEnabled;

    /**
     * Each read is logged, including the reads made once per frame by the recorder callbacks.
     */
    private String getCallerId() {
        log.debug("calling id:" + callerId);
        return callerId;
    }

    /**
     * Returns the same settings flag that setEchoCancel writes.
     */
    public boolean isSpeakerOn() {
        return settings.isDebugMode();
    }

    /**
     * Every callback below checks listener for null, because setListener may be called after
     * construction or never.
     */
    public PttController(SessionStore client, SenderProxy socket,
                         ServerConfig settings) {
        this.pttLock = new byte[0];
        this.host = client;
        this.transport = socket;
        this.settings = settings;
        groups = new ConcurrentHashMap<String, GroupCall>();
        monitors = new ConcurrentHashMap<String, MemberCall>();
        defaultSession = new TrackerProxy(1) {
            // Keeps the end of playback from being reported twice; onSessionUpdated clears it when
            // a new talker starts.
            boolean playStopped = false;
            // Bytes handed over by the last onSessionClosed; they are passed once with the end
            // report and then dropped.
            byte[] context = null;

            @Override
            public void onLevel(double v) {
                if (listener != null && v > 0) {
                    listener.onLevel(v);
                }
            }

            @Override
            public void onEnd() {
                // Playback counts as ended only when there is no open session and no buffered
                // audio, and it has not already been reported.
                if (isNoSession() && !hasAudioData() && !playStopped) {
                    log.debug("onPlayStop");
                    playStopped = true;
                    // Group id to report code: "FFFFF0" gives 2, "FFFFF1" gives 3, "FFFFF2" gives
                    // the current pttMode, and anything else gives 0. For example, with pttMode 3
                    // a session on "FFFFF2" reports 3.
                    int groupType=0;
                    if( "FFFFF0".equals(getGroupId())){
                        groupType=2;
                    }else if( "FFFFF1".equals(getGroupId())){
                        groupType=3;
                    }else if( "FFFFF2".equals(getGroupId())){
                        groupType=pttMode;
                    }
                    if (listener != null) {
                        listener.onVoiceRecord(false, getCallerId(), getCalleeId(), groupType, context);
                        context = null;
                    }

                }
            }

            @Override
            public void onSessionClosed(String msid, String msName,
                                        String groupId, byte[] data) {
                // The data is stored before onEnd runs so that the end report carries the closing
                // bytes.
                super.onSessionClosed(msid, msName, groupId, data);
                context = data;
                onEnd();
            }

            @Override
            public void onSessionUpdated(String msid, String msName, String groupId) {
                // Re-arms the end report for the new talker before the start report is sent.
                playStopped = false;
                if (listener != null) {
                    int groupType=0;
                    if( "FFFFF0".equals(groupId)){
                        groupType=2;
                    }else if( "FFFFF1".equals(groupId)){
                        groupType=3;
                    }else if( "FFFFF2".equals(groupId)){
                        groupType=pttMode;
                    }
                    listener.onVoiceRecord(true, msid, msName, groupType, null);
                }
            }
        };
        audioChannel = new RecorderProxy() {
            @Override
            public void onData(byte[] v) {//录音回调
                // Merges the packets that onAudioData buffered. A non-null page is stored under
                // the same quota rules as recordVoice, but with the local user as source and the
                // local group as destination.
                VoicePage page = audioChannel.mergePackets();
                if (page != null) {
                    final byte[] buff = page.getData();
                    float len = Utils2.estimateDuration(page.type, buff);
                    final LocalUser userInfo = host.getSettings();//本地注册信息
                    // A minimum length of 1/5 s: a page estimated at 0.15 s is never stored, and a
                    // null voiceFilter disables storage entirely.
                    if (len >= 1 / 5f && voiceFilter != null) {
                        final boolean dbMode = voiceFilter.isDbMode();
                        // In db mode a positive voice month enables storage, otherwise a positive
                        // voice count does; both also need DbManager to be in a transaction. If
                        // the check fails, every voice row owned by the local msid is deleted
                        // instead.
                        if ((dbMode ? voiceFilter.getVoiceMonth() > 0
                                : voiceFilter.getVoiceCount() > 0)
                                && DbManager.getInstance().isInTransaction()) {
                            VoiceTable t = new VoiceTable();
                            t.setCreateBy(userInfo.getMsid());
                            t.setCreateTM(System.currentTimeMillis());
                            t.setSrcId(userInfo.getMsid());
                            t.setSrcName(userInfo.getMsName());
                            t.setDstId(userInfo.getGroupId());
                            t.setVoiceData(buff);
                            t.setVoiceType(page.getType());
                            t.setVoiceLen(len);
                            t.setCallId(page.getSender());
                            t.setCallName(page.getContent());
                            final long lastId = DbManager.getInstance()
                                    .getVoiceService().insert(t);
                            // An insert result of -1 means no row was written, so only a real id
                            // is posted to the listener as event 0.
                            if (lastId != -1) {
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        host.getListener().onLongEvent(0,
                                                lastId);
                                    }
                                });
                            }
                            // The count comes from countSince in db mode and from updateByIndex
                            // otherwise, both given the local msid and the voice count; a positive
                            // count is posted as event 1 on the main thread.
                            final int count;
                            if (dbMode) {
                                count = DbManager
                                        .getInstance()
                                        .getVoiceService()
                                        .countSince(userInfo.getMsid(),
                                                voiceFilter.getVoiceCount());
                            } else {
                                count = DbManager
                                        .getInstance()
                                        .getVoiceService()
                                        .updateByIndex(userInfo.getMsid(),
                                                voiceFilter.getVoiceCount());
                            }
                            if (count > 0) {
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        host.getListener().onLongEvent(1,
                                                count);
                                    }
                                });
                            }
                        } else {
                            final int count = DbManager.getInstance()
                                    .getVoiceService()
                                    .deleteByOwner(userInfo.getMsid());
                            if (count > 0) {
                                MainHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        host.getListener().onLongEvent(1,
                                                count);
                                    }
                                });
                            }
                        }


                    }
                }
                // Runs for every recorder data callback, even when no page was merged, and then
                // forwards the raw frame to the listener with started false.
                transport.sendText(getCallerId(), true);
                if (listener != null) {
                    listener.onVoiceFrame(false, v);//回调录音数据
                }
            }

            @Override
            public void onLevel(double v) {
                // The recorder level is reported through onPlayLevel, while the default player's
                // level goes to onLevel.
                if (listener != null) {
                    listener.onPlayLevel(v);
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onVoiceFrame(true, null);
                }
            }

            @Override
            public void onAudioData(int type, byte[] buffer) {
                // Type 0 is sent as SPEEX and type 1 as EVRC. Any other type is not sent, but it
                // is still buffered and still restarts the mode timeout.
                switch (type) {
                    case 0:
                        transport.sendVoice(getCallerId(), buffer,
                                CodecType.SPEEX, true);
                        break;
                    case 1:
                        transport.sendVoice(getCallerId(), buffer,
                                CodecType.EVRC, true);
                        break;
                }
                // Each outgoing frame pushes back the moment at which modes 2 and 3 fall back to
                // 0.
                restartPttTimeout();
                String[] ids = host.getActiveIds();
                // Buffers the frame with sequence 0, an empty sender and the active ids, so that
                // the next onData can merge it into a page.
                audioChannel.addPacket(new VoicePage(type, 0, "", buffer, ids[0], ids[1]));
            }

        };
    }

    //检测设备标识和组标识
    private TrackerProxy resolveSession(String callerId, String groupId,
                                        String[] applicationContext) {
        // Checks in this order: a joined group by groupId, then a monitored member by callerId,
        // then the default session when callerId is empty. The chosen session's two keys are
        // written into applicationContext, which must have two slots. onVoiceData passes the first
        // slot of resolveTarget's result as callerId and the second as groupId. A non-empty
        // callerId with no monitor returns null, and the frame is then dropped because sendTo and
        // dispatchFrame both return on null.
        TrackerProxy result = null;
        if (!TextUtils.isEmpty(groupId)) {//组标识非空，如组号、临时组、单呼
            GroupCall call = groups.get(groupId);
            if (call != null) {
                log.debug("群组监听");
                result = call.getTransport();
                String[] ids = call.getGroup().getSessionKeys(true);
                applicationContext[0] = ids[0];
                applicationContext[1] = ids[1];
                return result;
            }
        }
        if (!TextUtils.isEmpty(callerId)) {//接收到非空的callerId
            MemberCall call = monitors.get(callerId);
            if (call != null) {
                log.debug("环境监听");
                result = call.getTransport();
                String[] ids = call.getKeys();
                applicationContext[0] = ids[0];
                applicationContext[1] = ids[1];
            } else {
                log.debug("------环境监听语音丢弃");
            }
        } else {
            log.debug("非群组监听");
            result = defaultSession;
            String[] ids = host.getActiveIds();
            applicationContext[0] = ids[0];
            applicationContext[1] = ids[1];
        }
        return result;
    }

    /**
     * False only for the two mode ids. In modes 2 and 3, startPtt therefore forces codec 0. For
     * example, codecType 1 with pttMode 2 gives caller id "FFFFF0" and records with SPEEX.
     */
    private boolean isVoiceChannel() {
        return !callerId.equals("FFFFF0")
                && !callerId.equals("FFFFF1");
    }

    /**
     * Mode 2 sends under "FFFFF0", mode 3 under "FFFFF1", and any other mode under the local
     * registered group id.
     */
    private void updateCallerId() {
        switch (pttMode) {
            case 2:
                callerId = "FFFFF0";
                break;
            case 3:
                callerId = "FFFFF1";
                break;
            default:
                callerId = host.getSettings().getGroupId();//群组标识
        }
    }

    private void recordVoice(VoicePage page, TrackerProxy proxy) {
        if (page == null||page == null) {
            return;
        }
        // Follows the same 0.2 s and quota rules as the recorder's onData, but the source id,
        // source name and destination come from the playback session's caller, callee and group
        // rather than from the local user.
        final byte[] buff = page.getData();//语音数据
        float len = Utils2.estimateDuration(page.type, buff);

        final LocalUser userInfo = host.getSettings();//本地注册信息

        if (len >= 1 / 5f && voiceFilter != null) {
            final boolean dbMode = voiceFilter.isDbMode();
            if ((dbMode ? voiceFilter.getVoiceMonth() > 0
                    : voiceFilter.getVoiceCount() > 0)
                    && DbManager.getInstance().isInTransaction()) {
                VoiceTable t = new VoiceTable();
                t.setCreateBy(userInfo.getMsid());
                t.setCreateTM(System.currentTimeMillis());
                t.setSrcId(proxy.getCallerId());//调度员标识
                t.setSrcName(proxy.getCalleeId());
                t.setDstId(proxy.getGroupId());
                t.setVoiceData(buff);
                t.setVoiceType(page.getType());//语音的压缩格式
                t.setVoiceLen(len);
                t.setCallId(page.getSender());
                t.setCallName(page.getContent());
                final long lastId = DbManager.getInstance()
                        .getVoiceService().insert(t);//存储录音的语音数据
                if (lastId != -1) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            host.getListener().onLongEvent(0,
                                    lastId);
                        }
                    });
                }
                final int count;
                if (dbMode) {
                    count = DbManager
                            .getInstance()
                            .getVoiceService()
                            .countSince(userInfo.getMsid(),
                                    voiceFilter.getVoiceCount());
                } else {
                    count = DbManager
                            .getInstance()
                            .getVoiceService()
                            .updateByIndex(userInfo.getMsid(),
                                    voiceFilter.getVoiceCount());
                }
                if (count > 0) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            host.getListener().onLongEvent(1,
                                    count);
                        }
                    });
                }
            } else {
                final int count = DbManager.getInstance()
                        .getVoiceService()
                        .deleteByOwner(userInfo.getMsid());
                if (count > 0) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            host.getListener().onLongEvent(1,
                                    count);
                        }
                    });
                }
            }


        }
    }

    private void sendVoiceRecord(String callerId, int totalLen) {
        // The message is sent only when notifications are enabled and the length is positive.
        // Callers pass the merged page's sequence, so sequence 42 produces the content
        // "$file|VoiceRec|42" addressed to that caller id.
        if (settings.isNotifyEnabled() && totalLen > 0) {
            SubMsg msg = new SubMsg();//消息体
            msg.setToId(callerId);
            msg.setFromName(host.getSettings().getMsName());
            msg.setSendTime(System.currentTimeMillis());
            msg.setRawContent("$file|VoiceRec|" + totalLen);
            transport.sendGroupMessage(msg, null);
            log.debug("sendVoiceRec " + msg.getContent());
        }
    }

    private void dispatchFrame(TrackerProxy sender, VoicePage frame) {
        if (sender == null) {
            return;
        }
        // Priority by max count against every other group session that still holds audio. A sender
        // at 10 or more resets that session unless it is also at 10 or more. Otherwise a strictly
        // higher sender resets it, and an equal or lower one blocks the frame. For example, a
        // sender at 5 against a group at 7 is blocked, while a sender at 8 resets the group.
        boolean result = true;
        for (GroupCall call : groups.values()) {
            TrackerProxy session = call.getTransport();
            if (session.hasAudioData() && session != null) {//存在非空
                if (!sender.equals(session)) {
                    if (sender.getMaxCount() >= 10) {
                        if (session.getMaxCount() < 10) {
                            session.resetCodecs();
                        }
                    } else if (sender.getMaxCount() > session.getMaxCount()) {
                        session.resetCodecs();
                    } else {
                        result = false;
                    }
                }
            }
        }
        // Against a busy default session, a higher sender resets it unless the default is exactly
        // 10. A sender at exactly 10 is never blocked here, and any other lower or equal sender is
        // blocked.
        if (!sender.equals(defaultSession) && defaultSession.hasAudioData()) {
            if (sender.getMaxCount() > defaultSession.getMaxCount()) {
                if (sender.getMaxCount() >= defaultSession.getMaxCount()) {
                    if (defaultSession.getMaxCount() != 10) {
                        defaultSession.resetCodecs();
                    }
                }
            } else if (sender.getMaxCount() == 10) {
            } else {
                result = false;
            }
        }
        // A null gate counts as open. encodePacket is used only when the gate is open, nothing
        // blocked the frame and duplex is off; in every other case the frame goes to
        // appendAndCheck.
        boolean enabled = (voiceGuard == null || voiceGuard.isOpen())
                && result;
        if (enabled && !isDuplex()) {
            enabled = sender.encodePacket(frame);
        } else {
            enabled = sender.appendAndCheck(frame);
        }
        // A true result from the session means a page is ready, so it is merged and stored.
        if (enabled) {
            recordVoice(sender.mergePackets(), sender);//调度员对讲录音
        }
        restartPttTimeout();
    }

    /**
     * Ends the playback held by msid. The default session is checked first; only if it is not
     * active for that msid are the group sessions searched, and the first match is handled.
     * Monitor sessions are not searched. Only the default-session path sends the voice-record
     * message.
     */
    public void setVoiceEmpty(String msid) {
        log.debug("setVoiceEmpty ," + msid);
        VoicePage page;
        if (!defaultSession.isNoSession()
                && defaultSession.getCallerId().equals(msid)) {
            page = defaultSession.mergePackets();
            recordVoice(page, defaultSession);//临时对讲语音录音
            byte[] b = page == null ? null : page.data;
            defaultSession.stopSession(b);//停止放音
            sendVoiceRecord(msid, page == null ? 0 : page.getSequence());
        } else {
            for (Entry<String, GroupCall> entry : groups.entrySet()) {
                GroupCall call = entry.getValue();
                TrackerProxy session = call.getTransport();
                if (session != null && !session.isNoSession()
                        && session.getCallerId().equals(msid)) {
                    // The group session is started again with null before its packets are merged
                    // and it is stopped.
                    session.startSession(null);
                    page = session.mergePackets();
                    byte[] b = page == null ? null : page.data;
                    session.stopSession(b);//停止放音
                    recordVoice(page, session);//在线调度员对讲语音录音
                    break;
                }
            }
        }
    }

    /**
     * 获取默认会话的最大计数
     *
     * @return
     */
    public int getSessionPriority() {
        // This count is what dispatchFrame compares when deciding whether incoming voice may
        // interrupt default playback.
        return defaultSession.getMaxCount();
    }

    /**
     * 设置默认会话的最大计数
     */
    public void setSessionVolume(int value) {
        defaultSession.setMaxCount(value);
    }

    /**
     * 语音主动对讲按键设置
     */
    public void setPttEnabled(boolean enabled) {
        this.pttEnabled = enabled;
    }

    /**
     * 获取主动对讲时间
     *
     * @return
     */
    public long getPttStartTime() {
        return pttStartTime;
    }

    /**
     * 设置主动对讲开始时间
     */
    public void setPttStartTime(long pttStartTime) {
        this.pttStartTime = pttStartTime;
    }

    /**
     * 获取双工音频标记
     *
     * @return
     */
    public boolean isDuplex() {
        return duplexEnabled;
    }

    /**
     * 默认会话是否有语音数据或会话未结束
     *
     * @return
     */
    public boolean isIdle() {
        // True while the default session still has buffered audio or an open session.
        boolean idle = defaultSession.hasAudioData()
                || !isDefaultSessionIdle();
        return idle;
    }

    /**
     * 反馈控制器
     *
     */
    public interface PttListener {
        /**
         * Codes used in this class: 0 when the recorder fails to start, 1 for an unsupported codec
         * and 3 when the recording timeout ends the recording.
         */
        public void onPttDenied(int type);

        public void onLevel(double level);

        public void onPlayLevel(double level);

        /**
         * newMode is the requested value, so switching off reports it as given: setPttMode(5) from
         * mode 2 reports (2, 5), although the stored mode becomes 0.
         */
        public void onModeChanged(int currMode, int newMode);

        /**
         * modifyGroup posts this to the main thread, while setGroups calls it directly on its own
         * thread; the same holds for onMonitorChanged with modifyMonitor and setMonitorMembers.
         */
        public void onGroupChanged(boolean added, GroupCall call);

        public void onMonitorChanged(boolean added, MemberCall call);

        public void onVoiceFrame(boolean started, byte[] data);

        /**
         * code is derived from the group id in the same way as the default session's report
         * mapping.
         */
        public void onVoiceRecord(boolean started, String callerId, String calleeId, int code, byte[] context);

        public void onStateChanged(int flag);
    }

    /**
     * 按下主动语音键
     *
     * @return
     */
    public boolean pttDown() {
        // Same as startPtt with no msid or name.
        return startPtt(null, null);
    }

    public boolean startPtt(String msid, String msName) {
        // Refuses unless the host state is 1, and returns false before taking the lock or changing
        // anything.
        if (host.getState() != 1) {
            return false;
        }
        log.debug("pttDown");
        synchronized (pttLock) {
            updateCallerId();
            int codec = this.codecType;
            // The two mode ids only support SPEEX, so an EVRC setting is overridden for this
            // recording alone.
            if (codec == 1 && !isVoiceChannel()) {
                codec = 0;
            }
            switch (codec) {
                case 1: {
                    if (!audioChannel.startRecording(1)) {
                        if (listener != null) {
                            listener.onPttDenied(0);
                        }
                        log.error("没有录音权限");
                        return false;
                    }
                    // The timeout clock restarts only after the recorder has actually started. A
                    // timer thread is created only when none is alive, so a second press reuses
                    // the running one.
                    setPttStartTime(SystemClock.elapsedRealtime());
                    if (pttThread == null || !pttThread.isAlive() || pttThread.isInterrupted()) {
                        pttThread = new Thread(pttTimerTask);
                        pttThread.start();
                    }
                    transport.sendVoiceCodec(getCallerId(),
                            CodecType.EVRC);
                }
                break;
                case 0: {
                    if (!audioChannel.startRecording(0)) {
                        if (listener != null) {
                            listener.onPttDenied(0);
                        }
                        log.error("没有录音权限");
                        return false;
                    }
                    setPttStartTime(SystemClock.elapsedRealtime());
                    if (pttThread == null || !pttThread.isAlive() || pttThread.isInterrupted()) {
                        pttThread = new Thread(pttTimerTask);
                        pttThread.start();
                    }
                    transport.sendVoiceCodec(getCallerId(),
                            CodecType.SPEEX);
                }
                break;
                // Reached when codecType is neither 0 nor 1; the listener gets code 1 and nothing
                // is recorded.
                default:
                    if (listener != null) {
                        listener.onPttDenied(1);
                    }
                    log.debug("不支持的编码器");
                    return false;
            }
        }
        return true;
    }

    //获取调度员标识，临时会话标识，号码，并匹配接收到的语音匹配接收终端
    public void onVoiceData(int type, MessageType51 paged) {
        // A switch on a null String throws NullPointerException, so resolveTarget needs at least
        // an empty target.
        if (paged.getTarget() == null) {
            paged.setTarget("");
        }
        Member member = host.getMember(paged.getSender());//本地成员信息
        if (member != null && !TextUtils.isEmpty(member.getMsName())) {
            paged.setSenderName(member.getMsName());//调度员名称统一
        }
        // An empty target is replaced with the sender's current group as the local member list
        // knows it.
        if (member != null && TextUtils.isEmpty(paged.getTarget())) {
            paged.setTarget(member.getCurrGrpID());
        }
        String[] ids = resolveTarget(paged);//获取发送端的调度员标识和接收数据的终端号码
        String[] applicationContext = new String[]{"", ""};
        TrackerProxy sender = resolveSession(ids[0], ids[1], applicationContext);
        // Runs even for all-zero data, so a silent frame can still start or switch the session's
        // talker.
        sendTo(sender, paged);
        // A null, empty or all-zero payload is not buffered or played.
        boolean needWrite = hasNonZero(paged.getVoiceData());//是否是非空语音数据
        if (needWrite) {
            dispatchFrame(
                    sender,
                    new VoicePage(type, paged.getMessageNumber(), paged
                            .getSender(), paged.getVoiceData(),
                            applicationContext[0], applicationContext[1]));//转化播放数据
        }
    }

    /**
     * 设置语音过滤处理器
     *
     * @param filter
     */
    public void setVoiceFilter(QuotaConfig filter) {
        // With null, nothing is stored by recordVoice or by the recorder callback.
        this.voiceFilter = filter;
    }

    /**
     * 设置语音锁闭开关
     *
     * @param gate
     */
    public void setVoiceGuard(VoiceGate gate) {
        this.voiceGuard = gate;
    }

    public void sendTo(TrackerProxy session, MessageType51 message) {
        if (session == null) {
            return;
        }
        String callerId = session.getCallerId();
        //会话未结束并且发送者不是当前语音持有者
        if (!session.isNoSession() && !message.getSender().equals(callerId)) {
            VoicePage page = session.mergePackets();//获取语音包合并数据
            session.stopSession(page == null ? null : page.data);//停止放音
            sendVoiceRecord(callerId, page == null ? 0 : page.getSequence());
        }
        session.startSession(message);//接收人员资料
    }

    public boolean isDefaultSessionIdle() {
        return defaultSession.isNoSession();
    }

    /**
     * Returns false for null, for an empty array and for all zeros.
     */
    private boolean hasNonZero(byte[] src) {
        if (src == null) {
            return false;
        }
        for (byte v : src) {
            if (v != 0) {
                return true;
            }
        }
        return false;
    }

    private String[] resolveTarget(MessageType51 msg) {
        String sender = msg.getSender();//呼叫组织设备标识
        String target = msg.getTarget();
        String groupId = null;
        // Returns {groupId, target}. "FFFFF0" switches to key mode 2 (if enabled) and "FFFFF1"
        // does not; both leave both slots null, which selects the default session. "FFFFF2" puts
        // the sender in the first slot, so resolveSession looks for a monitor of that sender.
        switch (target) {
            case "FFFFF0":
                setPttMode(2);
                target = null;
                break;
            case "FFFFF1":
                target = null;
                break;
            case "FFFFF2":
                groupId = msg.getSender();
                target = null;
                break;
            default:
                // An unjoined target falls back to the local group. For example, with target "G7"
                // not joined and a local group of "G1", the target becomes "G1", matches the local
                // group, is nulled and ends in the default session.
                if (groups.get(target) == null) {
                    target = host.getSettings().getGroupId();
                }
                if (host.isCurrentMember(sender)//判断发送呼叫标识是否为本调度员标识
                        || host.getSettings().getGroupId()//本地注册号码组
                        .equals(target)) {//目标设备终端号码
                    target = null;
                }
        }
        return new String[]{groupId, target};
    }

    /**
     * 是否已加入该分组会话
     *
     * @param group
     * @return
     */
    public boolean isGroupMember(Group group) {
        boolean exists = groups != null
                && groups.size() > 0
                && groups.get(group.getId()) != null;
        return exists;
    }

    /**
     * 是否正在监听该成员
     *
     * @param member
     * @return
     */
    public boolean isMonitored(Member member) {
        boolean exists = monitors != null
                && monitors.size() > 0
                && monitors.get(member.getMsid()) != null;
        return exists;
    }

    /**
     * 修改和设置分组会话
     *
     * @param adding
     * @param group
     * @return
     */
    public GroupCall modifyGroup(boolean adding, Group group) {
        synchronized (groupLock) {
            // Under groupLock, a blank name is filled from the host's stored group before adding
            // or updating. If the host does not know the group, the name stays blank.
            if (group.getName() == null || "".equals(group.getName().trim())) {//分组名称为空
                Group g = this.host.getGroup(group.getId());//分组信息
                if (g != null) {
                    group.setName(g.getName());
                }
            }
            if (adding) {
                GroupCall call = groups.get(group.getId());
                if (call == null) {
                    call = new GroupCall(group);
                    groups.put(group.getId(), call);
                    if (listener != null) {
                        final GroupCall newcall = call;
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onGroupChanged(true, newcall);
                            }
                        });

                    }
                } else {
                    // An existing call only takes the new name; no listener event is sent and the
                    // same instance is returned.
                    call.getGroup().setName(group.getName());
                }
                return call;
            } else {
                // Removal resets the session's codecs before posting the event. The method returns
                // null both after removal and when the group was not joined.
                final GroupCall activeCall = groups.remove(group.getId());//移除分组会话
                if (activeCall != null) {
                    TrackerProxy sender = activeCall.getTransport();
                    if (sender != null) {
                        sender.resetCodecs();
                    }
                    if (listener != null) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onGroupChanged(false, activeCall);
                            }
                        });
                    }
                }
            }
            return null;
        }
    }

    /**
     * 获取分组会话
     *
     * @param group
     * @return
     */
    public GroupCall getGroup(Group group) {
        return groups != null && groups.size() > 0 ? groups
                .get(group.getId()) : null;
    }

    /**
     * 设置语音是否支持双工模式
     *
     * @param duplex
     */
    public void setDuplex(boolean duplex) {
        this.duplexEnabled = duplex;
    }

    /**
     * 修改和设置监听会话
     *
     * @param adding
     * @param member
     * @return
     */
    public MemberCall modifyMonitor(boolean adding, Member member) {
        synchronized (monitorLock) {
            // Follows the same blank-name rule as modifyGroup, but the lookup goes through the
            // host's members.
            if (member.getMsName() == null
                    || "".equals(member.getMsName().trim())) {
                // A blank monitor name is looked up from the stored member by the member's msid.
                Member m = this.host.getMember(member.getMsid());
                if (m != null) {
                    member.setMsName(m.getMsName());
                }
            }
            if (adding) {
                MemberCall call = monitors.get(member.getMsid());
                if (call == null) {
                    call = new MemberCall(member);
                    monitors.put(member.getMsid(), call);
                    if (listener != null) {
                        final MemberCall newcall = call;
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMonitorChanged(true, newcall);
                            }
                        });
                    }
                } else {
                    Member m = call.getMember();
                    m.setMsName(member.getMsName());
                }
                log.debug("modifyMonitorMember:" + adding + ":" + monitors.size());
                return call;
            } else {
                final MemberCall activeCall = monitors.remove(member.getMsid());
                if (activeCall != null) {
                    TrackerProxy sender = activeCall.getTransport();
                    // Whatever the monitor had buffered is stored before its codecs are reset, so
                    // removal does not discard a pending page.
                    recordVoice(sender.mergePackets(), sender);
                    if (sender != null) {
                        sender.resetCodecs();
                    }
                    if (listener != null) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMonitorChanged(false, activeCall);
                            }
                        });
                    }
                }
                log.debug("modifyMonitorMember:" + adding + ":" + monitors.size());
                return null;
            }
        }
    }

    /**
     * 获取成员的监听会话
     *
     * @param member
     * @return
     */
    public MemberCall getMonitor(Member member) {
        return monitors != null && monitors.size() > 0 ? monitors.get(member
                .getMsid()) : null;
    }

    public void setCodecType(int codec) {
        this.codecType = codec;
    }

    public void setListener(PttListener listener) {
        this.listener = listener;
    }

    private VoiceGate voiceGuard;
    private QuotaConfig voiceFilter;
    private Thread pttThread;

    public void setGroups(List<String> grouplist) {
        synchronized (groupLock) {
            // Replaces the whole set. Each existing call is reset, removed and reported as removed
            // on the calling thread. Each listed id then gets a new GroupCall, and an id the host
            // does not know gets a bare Group carrying only that id. A duplicate id replaces the
            // earlier entry but is reported twice.
            if (groups != null && groups.size() > 0) {
                for (Iterator<Entry<String, GroupCall>> it = groups
                        .entrySet().iterator(); it.hasNext(); ) {
                    Entry<String, GroupCall> entry = it.next();
                    GroupCall call = entry.getValue();
                    TrackerProxy sender = call.getTransport();
                    if (sender != null) {
                        sender.resetCodecs();
                    }
                    it.remove();
                    if (listener != null) {
                        listener.onGroupChanged(false, call);
                    }
                }
            }
            if (grouplist != null && grouplist.size() > 0) {
                for (String group : grouplist) {
                    Group g = this.host.getGroup(group);//本地分组信息
                    if (g == null) {
                        g = new Group();
                        g.setId(group);
                    }
                    GroupCall call = new GroupCall(g);
                    groups.put(group, call);
                    if (listener != null) {
                        listener.onGroupChanged(true, call);
                    }
                }
            }
        }
    }

    /**
     * 监听人员组设置
     *
     * @param members
     */
    public void setMonitorMembers(List<String> members) {
        synchronized (monitorLock) {
            // Works like setGroups, but each monitor's buffered page is stored before its codecs
            // are reset.
            if (monitors != null && monitors.size() > 0) {
                for (Iterator<Entry<String, MemberCall>> it = monitors
                        .entrySet().iterator(); it.hasNext(); ) {
                    Entry<String, MemberCall> entry = it.next();
                    MemberCall call = entry.getValue();
                    TrackerProxy sender = call.getTransport();
                    recordVoice(sender.mergePackets(), sender);

                    if (sender != null) {
                        sender.resetCodecs();
                    }
                    it.remove();
                    if (listener != null) {
                        listener.onMonitorChanged(false, call);
                    }
                }
            }
            if (members != null && members.size() > 0) {
                for (String member : members) {
                    Member m = this.host.getMember(member);//本地调度员信息
                    if (m == null) {
                        m = new Member();
                        m.setMsid(member);
                    }
                    MemberCall call = new MemberCall(m);
                    monitors.put(member, call);
                    if (listener != null) {
                        listener.onMonitorChanged(true, call);
                    }
                }
            }
        }
    }

    public PttListener getPttListener() {
        return listener;
    }

    /**
     * 当前编码模式
     *
     * @return
     */
    public int getCodecType() {
        return this.codecType;
    }

    /**
     * 临时对讲按键超时时间（秒）
     *
     * @return
     */
    public int getPttTimeout() {
        return pttTimeoutSec;
    }

    /**
     * 设置临时对讲按键超时时间，范围1-300s
     *
     * @param timeout
     * @return
     */
    public void setPttTimeout(int timeout) {
        // An out-of-range value becomes 300 rather than the nearest bound: 0 becomes 300, 301
        // becomes 300, and 45 stays 45.
        if (timeout > 300 || timeout < 1) {
            timeout = 300;
        }
        this.pttTimeoutSec = timeout;
    }

    /**
     * 模式二语音连续对讲的间隔
     *
     * @return
     */
    public int getModeTwoDelay() {
        return this.modeTwoDelayMs;
    }

    /**
     * 模式二语音连续对讲的间隔
     *
     * @param delay
     * @return
     */
    public void setModeTwoDelay(int delay) {
        // Value in milliseconds, used by restartPttTimeout while in mode 2.
        this.modeTwoDelayMs = delay;
    }

    /**
     * 模式三连续语音的间隔
     *
     * @return
     */
    public int getHoldDelay() {
        return this.modeThreeDelayMs;
    }

    /**
     * 设置模式三语音连续对讲的间隔
     *
     * @param delay
     * @return
     */
    public void setHoldDelay(int delay) {
        // Value in milliseconds, used by restartPttTimeout while in mode 3.
        this.modeThreeDelayMs = delay;
    }

    /**
     * 设置主动对讲键模式
     *
     * @param mode 2：模式二，3：模式三，其他值关闭
     */
    public void setPttMode(int mode) {
        int oMode = pttMode;
        // With the key disabled, every request becomes a switch-off, including the mode 2 set by
        // resolveTarget.
        if (!pttEnabled) {
            mode = 0;
        }
        if (mode == 2 || mode == 3) {
            pttMode = mode;
            if (oMode != mode) {
                log.debug("setPttMode:" + mode);
                if (listener != null) {
                    listener.onModeChanged(oMode, mode);
                }
            }
            //发送对讲键延时任务
            restartPttTimeout();
        } else {
            // Switching off leaves any pending reset message in place; when it fires it calls
            // setPttMode(0), which does nothing when the mode is already 0.
            pttMode = 0;
            if (oMode != 0) {
                log.debug("setPttMode:" + mode);
                if (listener != null) {
                    listener.onModeChanged(oMode, mode);
                }
            }
        }
    }

    /**
     * Polls once a second and exits when neither recorder channel is recording or when
     * interrupted. The check is strictly greater, so with a 60 s timeout the stop happens at the
     * first poll after 60000 ms, up to about 61 s. pttUp interrupts this same thread, so the next
     * sleep throws and the loop ends after a single code 3 report.
     */
    private Runnable pttTimerTask = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    Thread.sleep(1000);
                    log.debug("ptttime:"
                            + (SystemClock
                            .elapsedRealtime() - getPttStartTime()));
                    if (!audioChannel.isRecording(1)
                            && !audioChannel.isRecording(0)) {
                        break;
                    }
                    long ms = SystemClock.elapsedRealtime() - getPttStartTime();
                    if (ms > pttTimeoutSec * 1000) {
                        pttUp();
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPttDenied(3);
                                }
                            }
                        });
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    };

    //模式2、3下延时后恢复模式0
    public void restartPttTimeout() {
        // Clears every pending message and callback before scheduling. In mode 0 nothing new is
        // scheduled, so the call only cancels a pending reset.
        mainHandler.removeCallbacksAndMessages(null);
        if (pttMode == 2) {//模式2对讲
            mainHandler.sendEmptyMessageDelayed(1, modeTwoDelayMs);
        } else if (pttMode == 3) {//模式3对讲
            mainHandler.sendEmptyMessageDelayed(1, modeThreeDelayMs);
        }
    }

    //当前对讲键模式
    public int getPttMode() {
        return pttMode;
    }

    public void pttUp() {
        // Runs under pttLock so that it cannot overlap startPtt. Each recorder channel is stopped
        // only if it is recording; when nothing records, the call only interrupts a live timer
        // thread.
        synchronized (pttLock) {
            log.debug("pttUp");
            if (pttThread != null && pttThread.isAlive()) {
                pttThread.interrupt();
            }
            if (audioChannel.isRecording(0)) {
                audioChannel.stopRecording(0);
            }
            if (audioChannel.isRecording(1)) {
                audioChannel.stopRecording(1);
            }

        }
    }

    public boolean isRecording() {
        return this.audioChannel.isRecording(1)
                || this.audioChannel.isRecording(0);
    }

    public List<GroupCall> getGroups() {
        // Returns a new list holding the calls present at that moment, in the map's iteration
        // order; later changes to the map do not affect it.
        List<GroupCall> list = new ArrayList<GroupCall>();
        for (Entry<String, GroupCall> entry : groups.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    public List<MemberCall> getMonitors() {
        List<MemberCall> list = new ArrayList<MemberCall>();
        for (Entry<String, MemberCall> entry : monitors.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Consulted by dispatchFrame: when set and closed, every incoming frame is treated as blocked.
     */
    public interface VoiceGate {
        public boolean isOpen();
    }

    public void setEchoCancel( boolean enabled) {
        // The settings flag is written first, and any Exception or Error from VoiceControl is
        // swallowed, so the stored flag keeps the new value even if the native switch fails.
        settings.setDebugMode(enabled);
        try{
            VoiceControl.setEnabled(enabled);
        }catch (Exception e){}catch (Error e){}

    }
}

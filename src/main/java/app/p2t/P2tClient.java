package app.p2t;

import app.call.control.CallEngine;
import app.sdk.ext.CallEvents;
import app.group.session.SessionService;
import app.group.session.SignalService;
import app.message.sender.QuotaConfig;
import app.message.sender.ServerConfig;
import app.message.sender.SessionEventHandler;

/**
 * 通用组对讲 SDK 的简化入口。
 *
 * 说明：这里做主入口和装配。
 */
public class P2tClient extends CallEngine {

    /**
     * Listener for connection events; null means those callbacks are dropped.
     */
    protected P2tListener listener;
    protected CallEvents groupHandler;
    protected SessionService memberManager;
    protected SignalService callManager;

    public P2tClient(P2tListener l) {
        this.listener = l;
    }

    public boolean isSecure() {
        // Each is* reader here returns a ServerConfig flag whose setter elsewhere in this class
        // carries a different name.
        return settings.isReceiveEnabled();
    }

    public boolean isMuted() {
        return settings.isLogEnabled();
    }

    public boolean isRecording() {
        return settings.isDbEnabled();
    }

    public void connectWithCallback(String account, String password, ConnectCallback cb) {
        // Always connects with isDispatch set to true.
        super.connectWithCallback(account, password, true, cb);
    }

    public void setVoiceActive(boolean active){
        // target comes from createTarget and may be null; in that case setters that write to
        // target do nothing.
        if (null != target) {
            target.setDbMode(active);
        }
    }

    public void setMuted(boolean muted) {
        // Writes the send flag; isConnectedState reads the same flag back.
        settings.setSendEnabled(muted);
    }

    public void setSpeaker(boolean mode) {
        // Writes the receive flag, which isSecure reads.
        settings.setReceiveEnabled(mode);
    }

    public void setVolume(int volume) {
        // The value is stored as the settings retry count and read back through getVolume.
        settings.setRetryCount(volume);
    }

    public void setEchoCancel(boolean flag) {
        // Writes the log flag, which isMuted reads, not setMuted.
        settings.setLogEnabled(flag);
    }

    public void setNoiseSuppress(boolean flag) {
        // Writes the db flag, which isRecording reads.
        settings.setDbEnabled(flag);
    }

    public void setResolution(String server, int width, int height) {
        settings.saveConfig(server, width, height);
    }

    public void setBitrate(int value) {
        if (null != target) {
            target.setSmsCount(value);
        }
    }

    public void setFrameRate(int value) {
        if (null != target) {
            target.setSmsMonth(value);
        }
    }

    public void setAccountName(String initValue) {
        settings.setHost(initValue);
    }

    public void setDisplayName(String initValue) {
        ((P2tState) settings).setAccountName(initValue);
    }

    public void setPriority(int priority) {
        if (null != target) {
            target.setVoiceCount(priority);
        }
    }

    public void setMode(int mode) {
        if (null != target) {
            target.setVoiceMonth(mode);
        }
    }

    @Override
    protected QuotaConfig createTarget(String name) {
        return new QuotaConfig(name);
    }

    @Override
    protected ServerConfig createSettings() {
        return new P2tState();
    }

    @Override
    protected SessionEventHandler.ConnectionListener createDispatcherCallback() {
        return new SessionEventHandler.ConnectionListener() {
            @Override
            public void onLoginResult(int result, String accountId, String targetId) {
                P2tListener cb = listener;
                if (cb != null)
                    cb.onLoginResult(result, accountId, targetId);
            }

            @Override
            public void onKicked() {
                P2tListener cb = listener;
                if (cb != null)
                    cb.onKicked();
            }

            @Override
            public void onDisconnect() {
                P2tListener cb = listener;
                if (cb != null)
                    cb.onDisconnect();
            }
        };
    }

    @Override
    protected void setupChannels() {
        groupHandler = new CallEvents(channelHolder);
        memberManager = new SessionService(session);
        callManager = new SignalService(settings, session, config, dispatcher, channelHolder);
    }

    /**
     * 平台(SDK/P2T)连接实现。
     */
    @Override
    public void connect(String account, String password) {
        super.connect(account, password);
    }

    @Override
    public void connectInternal(String account, String password, boolean isDispatch) {
        super.connectInternal(account, password, isDispatch);
    }

    @Override
    public void connectWithCallback(String account, String password, boolean isDispatch, ConnectCallback cb) {
        super.connectWithCallback(account, password, isDispatch, cb);
    }

    public SessionService getMemberManager() {
        return memberManager;
    }

    public SignalService getCallManager() {
        return callManager;
    }

    public String getAccountName() {
        // Returns the settings IP, which setAccountName does not change, since that setter writes
        // the host.
        return this.settings.getIp();
    }

    public int getVolume() {
        return this.settings.getRetryCount();
    }

    public CallEvents getCallEvents() {
        return groupHandler;
    }

    public int getPendingCount() {
        // Each target-backed counter returns 0 (or false) when no target exists, so callers cannot
        // tell that apart from a real zero.
        if (null != this.target) {
            return this.target.getSmsCount();
        }
        return 0;
    }

    public int getActiveCount() {
        if (null != this.target) {
            return this.target.getSmsMonth();
        }
        return 0;
    }

    public int getOnlineCount() {
        if (null != this.target) {
            return this.target.getVoiceCount();
        }
        return 0;
    }

    public int getReadyCount() {
        if (null != this.target) {
            return this.target.getVoiceMonth();
        }
        return 0;
    }

    public boolean isReady() {
        if (null != this.target) {
            return this.target.isDbMode();
        }
        return false;
    }

    public boolean isConnectedState() {
        return this.settings.isSendEnabled();
    }

    /**
     * 对外初始状态监听，反应连接和登录状态的回调
     */
    public interface P2tListener {
        void onLoginResult(int result, String accountId, String targetId);

        void onKicked();

        void onDisconnect();
    }
}

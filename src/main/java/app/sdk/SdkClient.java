package app.sdk;

import app.call.control.CallEngine;
import app.message.sender.QuotaConfig;
import app.message.sender.ServerConfig;
import app.message.sender.SessionEventHandler;
import app.sdk.ext.CallEvents;
import app.sdk.ext.MemberQuery;
import app.sdk.ext.ReportSender;

/**
 * 通用 SDK 的简化入口。
 *
 * 说明：这里做主入口和装配。
 */
public class SdkClient extends CallEngine {

    /**
     * Callback target for connection events; may be null, in which case those events are dropped.
     */
    protected SdkListener listener;
    protected CallEvents groupHandler;
    protected MemberQuery memberManager;
    protected ReportSender callManager;

    /**
     * Only stores the listener; groupHandler, memberManager and callManager stay null until
     * setupChannels runs.
     */
    public SdkClient(SdkListener l) {
        this.listener = l;
    }

    @Override
    protected ServerConfig createSettings() {
        return new SdkState();
    }

    @Override
    protected SessionEventHandler.ConnectionListener createDispatcherCallback() {
        return new SessionEventHandler.ConnectionListener() {
            @Override
            public void onLoginResult(int result, String accountId, String targetId) {
                // The field is read once into a local so a concurrent setter cannot turn it null
                // between the check and the call.
                SdkListener cb = listener;
                if (cb != null)
                    cb.onLoginResult(result, accountId, targetId);
            }

            @Override
            public void onKicked() {
                SdkListener cb = listener;
                if (cb != null)
                    cb.onKicked();
            }

            @Override
            public void onDisconnect() {
                SdkListener cb = listener;
                if (cb != null)
                    cb.onDisconnect();
            }
        };
    }

    @Override
    protected void setupChannels() {
        // All three helpers share the engine's channelHolder, session, settings, config and
        // dispatcher, so they must be built after those exist.
        groupHandler = new CallEvents(channelHolder);
        memberManager = new MemberQuery(session);
        callManager = new ReportSender(settings, session, config, dispatcher, channelHolder);
    }

    /**
     * 获取连接与登录状态
     * @return 0=未连接未登录, 1=已连接未登录, 2=已连接已登录
     */
    public int getState() {
        // Logged in is checked first, so a logged-in client reports 2 whatever the connected flag
        // says.
        if (statistics.isReady()) {
            return 2;
        } else if (statistics.isConnected()) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取会话层提供的状态值
     */
    public int getLevel() {
        // Unlike getState, this passes the session's own value straight through without mapping it
        // to 0, 1 or 2.
        return session.getState();
    }

    /**
     * 平台(SDK/P2T)连接实现。
     */
    @Override
    public void connect(String account, String password) {
        // Always connects with isDispatch set to false, going to the parent's connectInternal
        // rather than to this class's override.
        super.connectInternal(account, password, false);
    }

    /**
     * 平台(SDK/P2T)连接实现。
     */
    @Override
    public void connectInternal(String account, String password, boolean isDispatch) {
        super.connectInternal(account, password, isDispatch);
    }

    public MemberQuery getMemberManager() {
        return memberManager;
    }

    public ReportSender getCallManager() {
        return callManager;
    }

    public CallEvents getGroupHandler() {
        return groupHandler;
    }

    @Override
    protected QuotaConfig createTarget(String memo) {
        return null;
    }

    /**
     * SDK 侧登录结果回调。
     */
    public interface SdkListener {
        void onLoginResult(int result, String accountId, String targetId);

        void onKicked();

        void onDisconnect();
    }
}

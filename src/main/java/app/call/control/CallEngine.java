/*
 * Runs a push-to-talk connection. The constructor wires settings, a session store, a sender proxy,
 * a PTT controller and an event handler around one socket client, and subclasses supply the
 * settings, target, channels and login listener. connectWithCallback stores the credentials, picks
 * a target and calls refreshHeartbeat. That method tears down the socket and, if the session is
 * connected, may fetch a route before reportStatus opens the socket with the current server
 * settings. Login results go first to the subclass listener, then to a one-shot ConnectCallback on
 * the main thread. shutdown reverses connect, and the align broadcast only wakes the socket's
 * check thread.
 */
package app.call.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.api.PocApi;
import app.net.message.StringCodec;
import app.core.AppState;
import app.logging.Logger;
import app.message.sender.PttController;
import app.message.sender.RouteClient;
import app.message.sender.QuotaConfig;
import app.message.sender.SenderProxy;
import app.message.sender.ServerConfig;
import app.message.sender.SessionEventHandler;
import app.message.sender.SessionStore;
import app.util2.MainHandler;
import app.util2.Utils2;
import net.valroza.ConnParams;
import net.valroza.TscSocketClient;

public abstract class CallEngine {

    protected QuotaConfig target;
    protected RouteClient heartbeat;
    protected TscSocketClient statistics;
    protected ConnectCallback callback;
    protected AlignReceiver alignReceiver;
    protected ServerConfig settings;
    protected SessionStore session;
    protected PttController channelHolder;
    protected SenderProxy config;
    protected SessionEventHandler dispatcher;
    /**
     * Zero-length arrays serve only as monitors: stateLock serializes connect and shutdown, and
     * connectLock serializes refreshHeartbeat. Connect takes them in that order, holding stateLock
     * while refreshHeartbeat takes connectLock.
     */
    private final byte[] stateLock;
    private final byte[] connectLock;

    protected abstract QuotaConfig createTarget(String to);

    protected abstract ServerConfig createSettings();

    protected abstract SessionEventHandler.ConnectionListener createDispatcherCallback();

    protected abstract void setupChannels();

    /**
     * createSettings, createDispatcherCallback and setupChannels are called from this constructor,
     * so under Java rules they run before the subclass's field initializers and constructor body
     * and must not rely on subclass fields. Order matters: settings must exist before SenderProxy,
     * and session, proxy and controller must exist before SessionEventHandler.
     */
    protected CallEngine() {
        Logger.create("PoC");
        this.alignReceiver = new AlignReceiver();
        this.stateLock = new byte[0];
        this.connectLock = new byte[0];
        StringCodec.setCharset("UTF-8");
        this.statistics = new TscSocketClient();
        this.settings = createSettings();
        this.session = new SessionStore();
        this.config = new SenderProxy(this.settings, this.session, this.statistics.getSender());
        this.channelHolder = new PttController(this.session, this.config, this.settings);
        this.dispatcher = new SessionEventHandler(this, this.settings, this.session, this.config, this.channelHolder);
        this.dispatcher.setConnListener(new SessionEventHandler.ConnectionListener() {
            // Created when this anonymous listener is built, which happens inside the constructor.
            SessionEventHandler.ConnectionListener delegate = CallEngine.this.createDispatcherCallback();

            public void onLoginResult(final int code, final String host, final String account) {
                this.delegate.onLoginResult(code, host, account);
                // The subclass listener runs first, on the calling thread; only afterwards is the
                // ConnectCallback posted to the main thread.
                if (CallEngine.this.callback != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        public void run() {
                            // Reread inside the posted task because shutdown or a new connect may
                            // have replaced or cleared the callback meanwhile. It is cleared only
                            // when onResult returns true, so returning false keeps it for the next
                            // login result.
                            ConnectCallback cb = CallEngine.this.callback;
                            if (cb != null && cb.onResult(code, host, account)) {
                                CallEngine.this.callback = null;
                            }
                        }
                    });
                }
            }

            public void onKicked() {
                this.delegate.onKicked();
            }

            public void onDisconnect() {
                this.delegate.onDisconnect();
            }
        });
        setupChannels();
        // The dispatcher starts receiving socket events only after setupChannels has run.
        this.statistics.setListener(this.dispatcher);
    }

    /**
     * Stops the dispatcher, closes the socket client and stops any route client, but the heartbeat
     * field keeps its reference.
     */
    private void stopHeartbeat() {
        this.dispatcher.stop();
        this.statistics.close();
        if (this.heartbeat != null) {
            this.heartbeat.stop();
        }
    }

    /**
     * Does nothing unless the session is marked connected. TCP and UDP share the one server IP
     * with separate ports, and the host is the msid stored by connect.
     */
    private void reportStatus() {
        if (this.session.isConnected()) {
            this.dispatcher.startHeartbeat();
            ConnParams params = new ConnParams();
            params.setHost(this.session.getSettings().getMsid());
            params.setTcpIp(this.settings.getIp());
            params.setTcpPort(this.settings.getTcpPort());
            params.setUdpIp(this.settings.getIp());
            params.setUdpPort(this.settings.getUdpPort());
            String ip = this.settings.getIp();
            // Two fixed server IPs each select a fixed API base URL; any other IP resets PocApi to
            // its default URLs.
            if ("203.0.113.10".equals(ip)) {
                PocApi.getInstance().setApiUrl("http://203.0.113.10:5080/ds/");
            } else if ("192.168.5.222".equals(ip)) {
                PocApi.getInstance().setApiUrl("http://192.168.5.222:5080/ds/");
            } else {
                PocApi.getInstance().resetUrls();
            }
            // Type 0 when the flag passed to connectInternal is true, which is what connect
            // passes; otherwise 1.
            if (this.settings.isConnected()) {
                params.setType(0);
            } else {
                params.setType(1);
            }
            this.statistics.setEnabled(true);
            this.statistics.setHbInterval(24);
            this.statistics.open(params);
        }
    }

    /**
     * Because callback is cleared first, a login result already posted to the main thread finds
     * null and is dropped.
     */
    public final void shutdown() {
        synchronized (this.stateLock) {
            this.callback = null;
            this.session.setState(0);
            stopHeartbeat();
            this.session.reset();
            this.session.setConnected(false);
            // On Android, unregistering a receiver that is not registered throws
            // IllegalArgumentException, for example when shutdown runs twice or before any
            // connect. The catch lets shutdown continue.
            try {
                AppState.getAppContext().unregisterReceiver(this.alignReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utils2.releaseWakeLock();
        }
    }

    /**
     * Returns 0 when not connected, 1 when connected but the socket client is not ready, and 2
     * when it is ready.
     */
    public int getState() {
        if (!this.session.isConnected()) {
            return 0;
        }
        return this.statistics.isReady() ? 2 : 1;
    }

    public int getLevel() {
        return this.session.getState();
    }


    public void connect(String to, String account) {
        connectInternal(to, account, true);
    }

    protected void connectInternal(String to, String account, boolean isConnected) {
        connectWithCallback(to, account, isConnected, null);
    }

    /**
     * to becomes the msid and the PocApi session id; account becomes the password and the app key.
     * Passing a null cb just clears any earlier callback.
     */
    protected void connectWithCallback(String to, String account, boolean isConnected, ConnectCallback cb) {
        synchronized (this.stateLock) {
            this.callback = cb;
            this.session.setConnected(true);
            this.session.getSettings().setMsid(to);
            this.session.getSettings().setPassword(account);
            PocApi.getInstance().setSessionId(to);
            PocApi.getInstance().setAppKey(account);
            // The target is rebuilt only when none exists or its account name differs from to.
            // Connecting as A twice reuses it, while switching to B creates a new one.
            if (this.target == null) {
                this.target = createTarget(to);
            } else if (!this.target.getAccountName().equals(to)) {
                this.target = createTarget(to);
            }
            this.settings.setConnected(isConnected);
            this.channelHolder.setVoiceFilter(this.target);
            this.config.setQuota(this.target);
            this.dispatcher.setConfig(this.target);
            // Must come after setConnected(true) above, because refreshHeartbeat only reconnects a
            // connected session.
            refreshHeartbeat();
            try {
                AppState.getAppContext().registerReceiver(this.alignReceiver, new IntentFilter(HeartbeatTimer.ACTION_ALIGN));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always stops the current socket first, so it also works as a reconnect; with no connected
     * session it just leaves everything stopped.
     */
    public final void refreshHeartbeat() {
        synchronized (this.connectLock) {
            stopHeartbeat();
            if (this.session.isConnected()) {
                if (this.heartbeat != null) {
                    this.heartbeat.stop();
                }
                // When the database flag is on, the server route is fetched for the msid first. On
                // success its IP and ports are saved before reportStatus reads them; on error,
                // reportStatus uses whatever settings were already stored.
                if (this.settings.isDbEnabled()) {
                    this.heartbeat = new RouteClient();
                    this.heartbeat.fetchRoute(this.session.getSettings().getMsid(), new RouteClient.RouteCallback() {
                        public void onSuccess(String tcpIp, int tcpPort, int udpPort) {
                            CallEngine.this.settings.saveConfig(tcpIp, tcpPort, udpPort);
                            if (CallEngine.this.heartbeat != null) {
                                CallEngine.this.reportStatus();
                            }
                        }

                        public void onError() {
                            if (CallEngine.this.heartbeat != null) {
                                CallEngine.this.reportStatus();
                            }
                        }
                    });
                } else {
                    reportStatus();
                }
            }
        }
    }

    /**
     * Called from AlignReceiver when the align broadcast arrives.
     */
    public void onAlign() {
        this.statistics.wakeCheckThread();
    }

    /**
     * Registered in connectWithCallback for HeartbeatTimer.ACTION_ALIGN, the broadcast that
     * HeartbeatTimer's alarm sends.
     */
    public class AlignReceiver extends BroadcastReceiver {
        public AlignReceiver() {
            Logger.create("TimerReceiver");
        }

        public void onReceive(Context context, Intent intent) {
            if (HeartbeatTimer.ACTION_ALIGN.equals(intent.getAction())) {
                CallEngine.this.onAlign();
            }
        }
    }

    /**
     * Returning true from onResult consumes the callback; returning false keeps it for later login
     * results.
     */
    public interface ConnectCallback {
        boolean onResult(int code, String host, String account);
    }
}

package app.sdk;

import app.message.sender.ServerConfig;

/**
 * 通用 SDK 的配置类。
 */
public class SdkState extends ServerConfig {

    /**
     * Each flag stands behind one of the send, receive or sync accessors; the mapping is by
     * getter, not by field name.
     */
    protected boolean loggedIn = false;

    protected boolean sendEnabled = false;

    protected boolean registered = false;

    @Override
    public boolean isSendEnabled() {
        // setSendEnabled is the only method here that changes it.
        return sendEnabled;
    }

    @Override
    public boolean isReceiveEnabled() {
        return loggedIn;
    }

    @Override
    public boolean isSyncEnabled() {
        return registered;
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        this.sendEnabled = enabled;
    }

    @Override
    public void setReceiveEnabled(boolean enabled) {
        this.loggedIn = enabled;
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        this.registered = enabled;
    }

    @Override
    public String getHost() {
        // A fixed value that cannot be overridden at runtime, unlike the P2T state class.
        return "SDK_1.5.2_G7";
    }
}

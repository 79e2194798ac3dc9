package com.webank.mbank.app;

/**
 * Settings of the WeBank SDK part built into the app: which WeBank service a launch asks for, and
 * whether face-check operation logs are uploaded (off until the host turns it on).
 */
public class WeSDK {

    public enum ServerType {
        TYPE_WALLET_ACCOUNT,
        TYPE_ACTIVATE_CREDIT
    }

    private static volatile boolean enableLogUpLoad = false;

    public static boolean getEnableLogUpLoad() {
        return enableLogUpLoad;
    }

    public static void setEnableLogUpLoad(boolean enable) {
        enableLogUpLoad = enable;
    }
}

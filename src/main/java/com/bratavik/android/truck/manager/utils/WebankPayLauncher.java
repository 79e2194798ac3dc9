package com.bratavik.android.truck.manager.utils;

import android.app.Activity;
import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.webank.mbank.app.WeSDK;

/**
 * Session with the WeBank payment service for password and SMS checks. The build has no WeBank
 * service, so a session never gets bound: starting it reports a failure (code 1, service busy)
 * and no payment or wallet step can pass.
 */
public class WebankPayLauncher {
    /**
     * Failure code of a session that could not be set up.
     */
    private static final int ERROR_SERVICE_UNAVAILABLE = 1;

    public interface WeBankCallback {
        void onBound();

        void onPassed();

        void onFailed(int errorCode);
    }

    private final String phoneNumber;
    private boolean bound;

    /**
     * @param type "00" balance query, "01" payment
     */
    public WebankPayLauncher(Context context, String type) {
        this(context, null, null);
    }

    public WebankPayLauncher(Context context, String account, String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isBound() {
        return bound;
    }

    public void start(WeBankCallback callback) {
        bound = false;
        if (callback != null) {
            callback.onFailed(ERROR_SERVICE_UNAVAILABLE);
        }
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The keys come from a bound session; without one there are none.
     */
    public String getPublicKey() {
        return null;
    }

    public String getEncryptFactor() {
        return null;
    }

    public String getEncryptKey() {
        return null;
    }

    /**
     * Opening a WeBank wallet or credit account needs the WeBank service; the user is told it is
     * not available.
     */
    public static void launch(Activity activity, WeSDK.ServerType type) {
        ToastUtils.show(activity, R.string.msg_server_busy);
    }
}

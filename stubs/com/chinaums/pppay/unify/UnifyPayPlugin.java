// Stand-in for the China UMS unified payment SDK's UnifyPayPlugin (com.chinaums.pppay.unify): the payment apps it
// hands orders to can't be reached here, so every request ends unpaid: the listener gets "1000" (cancelled),
// posted to the main thread.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnifyPayPlugin {

    private static final String CODE_CANCELLED = "1000";

    private static UnifyPayPlugin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(CODE_CANCELLED, "payment app not available; the order was not paid");
            }
        });
    }
}

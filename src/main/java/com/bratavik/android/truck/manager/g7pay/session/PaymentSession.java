package com.bratavik.android.truck.manager.g7pay.session;

import com.bratavik.android.truck.manager.g7pay.PayRequest;

/**
 * The payment in progress: the request G7PayManager started, kept until the pay screens end.
 */
public final class PaymentSession {

    private static PayRequest currentRequest;

    private PaymentSession() {
    }

    public static synchronized void start(PayRequest request) {
        currentRequest = request;
    }

    public static synchronized PayRequest getCurrentRequest() {
        return currentRequest;
    }

    public static synchronized void clear() {
        currentRequest = null;
    }
}

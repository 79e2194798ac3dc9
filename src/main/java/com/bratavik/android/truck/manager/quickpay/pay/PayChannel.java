/*
 * Names the payment channels as string constants and defines the result codes that PayHelper puts
 * into PayResult events. It also checks whether a channel name is one of the accepted ones.
 */
package com.bratavik.android.truck.manager.quickpay.pay;

import android.text.TextUtils;

import java.util.HashSet;

public final class PayChannel {
    public static final String QUICK_PAY = "QUICK_PAY";
    public static final String EBANK_PAY = "EBANK_PAY";
    public static final String WITHHOLD = "WITHHOLD";
    public static final String PAB = "PAB";

    public static final String WXPAY = "WXPAY";
    public static final String ALIPAY = "ALIPAY";
    public static final String WEPAY = "WEPAY";
    public static final String PAB_WITNESS = "PAB_WITNESS";

    public static final String UMS_ALIPAY = "UMS_ALIPAY";

    public static final String UMS_WXPAY = "UMS_WXPAY";
    public static final String PUBLIC_TRANSFER = "PUBLIC_TRANSFER";

    /**
     * PayHelper sets these codes on PayResult in the UMS and Alipay flows.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_CANCEL = -2;
    public static final int RESULT_REJECTED = -3;

    /**
     * Holds seven channels. QUICK_PAY, EBANK_PAY, WITHHOLD and PAB are defined above but are not
     * accepted.
     */
    private static final HashSet<String> VALID_CHANNELS = new HashSet<>();

    static {
        VALID_CHANNELS.add(WXPAY);
        VALID_CHANNELS.add(ALIPAY);
        VALID_CHANNELS.add(WEPAY);
        VALID_CHANNELS.add(PAB_WITNESS);
        VALID_CHANNELS.add(UMS_ALIPAY);
        VALID_CHANNELS.add(UMS_WXPAY);
        VALID_CHANNELS.add(PUBLIC_TRANSFER);
    }

    private PayChannel() {
    }

    public static boolean isValidChannel(String payChannel) {
        // This is an exact, case-sensitive match: "ALIPAY" is valid, while "alipay", "QUICK_PAY",
        // null and empty are not.
        return !TextUtils.isEmpty(payChannel) && VALID_CHANNELS.contains(payChannel);
    }
}

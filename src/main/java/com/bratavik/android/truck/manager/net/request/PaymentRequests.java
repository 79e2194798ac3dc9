package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.PaymentResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that confirms a WeBank payment.
 */
public final class PaymentRequests extends BaseApi {

    private static final String PAYMENT_PREFIX = "truck.payment.";

    static final String CONFIRM_METHOD = PAYMENT_PREFIX + "confirmPayment";

    private PaymentRequests() {
    }

    /**
     * Confirms a WeBank payment with the SMS code sent for it (smsSeq names that SMS).
     */
    public static RequestHandle confirmPayment(Context context, String orderId, String userToken, String smsSeq, String identifyCode, ResponseCallback<PaymentResultResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userToken", userToken);
        params.put("smsSeq", smsSeq);
        params.put("identifyCode", identifyCode);
        return request(context, buildMethodUrl(CONFIRM_METHOD, context), params, PaymentResultResponse.class, callback, true);
    }
}

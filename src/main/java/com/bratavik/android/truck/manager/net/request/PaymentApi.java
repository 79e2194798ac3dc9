package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.PaymentResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests that pay an order.
 */
public final class PaymentApi extends BaseApi {

    private static final String PAYMENT_PREFIX = "truck.payment.";

    static final String PAY_METHOD = PAYMENT_PREFIX + "payWithPassword";
    static final String PAY_INSTALLMENT_METHOD = PAYMENT_PREFIX + "payInstallment";

    private PaymentApi() {
    }

    /**
     * Pays an order from the bank account with the (encrypted) payment password.
     */
    public static RequestHandle payWithPassword(Context context, String orderNum, String password, ResponseCallback<PaymentResultResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("password", password);
        return request(context, buildMethodUrl(PAY_METHOD, context), params, PaymentResultResponse.class, callback, true);
    }

    /**
     * Pays an order in instalments (term months) with the given card and the (encrypted) payment password.
     */
    public static RequestHandle payInstallment(Context context, String orderNum, String password, int term, String cardNum, ResponseCallback<PaymentResultResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("password", password);
        params.put("term", String.valueOf(term));
        params.put("cardNum", cardNum);
        return request(context, buildMethodUrl(PAY_INSTALLMENT_METHOD, context), params, PaymentResultResponse.class, callback, true);
    }
}

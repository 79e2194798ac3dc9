package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.EntrustPayResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the entrusted (automatic) repayment of ETC bills.
 */
public final class EntrustPayApi extends BaseApi {

    private static final String ENTRUST_PREFIX = "truck.entrust.";

    static final String QUERY_METHOD = ENTRUST_PREFIX + "queryEntrustPay";
    static final String SIGN_METHOD = ENTRUST_PREFIX + "sign";
    static final String TERMINATE_METHOD = ENTRUST_PREFIX + "terminate";

    private EntrustPayApi() {
    }

    /**
     * The entrusted (automatic) payments of the account of the given type.
     */
    public static RequestHandle queryEntrustPay(Context context, int type, ResponseCallback<EntrustPayResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        return request(context, buildMethodUrl(QUERY_METHOD, context), params, EntrustPayResponse.class, callback, true);
    }

    /**
     * Signs the entrusted-payment agreement for the bank account, confirmed by the SMS code.
     */
    public static RequestHandle sign(Context context, String bankAccount, String phoneNumber, String smsCode, int type, ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bankAccount", bankAccount);
        params.put("phoneNumber", phoneNumber);
        params.put("smsCode", smsCode);
        params.put("type", String.valueOf(type));
        return request(context, buildMethodUrl(SIGN_METHOD, context), params, SimpleResponse.class, callback, true);
    }

    /**
     * Ends the entrusted-payment agreement of the bank account, confirmed by the SMS code.
     */
    public static RequestHandle terminate(Context context, String bankAccount, String phoneNumber, String smsCode, int type, ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bankAccount", bankAccount);
        params.put("phoneNumber", phoneNumber);
        params.put("smsCode", smsCode);
        params.put("type", String.valueOf(type));
        return request(context, buildMethodUrl(TERMINATE_METHOD, context), params, SimpleResponse.class, callback, true);
    }
}

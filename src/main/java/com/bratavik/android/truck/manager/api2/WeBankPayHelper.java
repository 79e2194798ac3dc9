package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayRequestParamEntity;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankPayResponse;
import com.bratavik.android.truck.manager.net.entity.etc.WeBankSecurityResponse;
import com.bratavik.android.truck.manager.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders for paying an ETC bill from the WeBank wallet: the keys that encrypt
 * the wallet password, then the payment itself. The server answers whether the bill got paid.
 */
public final class WeBankPayHelper extends BaseApi {

    private static final String WEBANK_PREFIX = "truck.webank.";

    static final String SECURITY_INFO_METHOD = WEBANK_PREFIX + "getSecurityInfo";

    static final String PAY_METHOD = WEBANK_PREFIX + "pay";

    private static final String TIMESTAMP_KEY = "timestamp";

    private WeBankPayHelper() {
    }

    /**
     * The encryption factor and keys of the password keyboard, valid for the given time (ms).
     */
    public static RequestHandle requestSecurityInfo(Context context, long timestamp,
            ResponseCallback<WeBankSecurityResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(TIMESTAMP_KEY, String.valueOf(timestamp));
        return request(context, buildMethodUrl(SECURITY_INFO_METHOD, context), params,
                WeBankSecurityResponse.class, callback, true);
    }

    /**
     * Pays the prepayment bill with the wallet; payParams (with the encrypted password) goes out
     * as JSON.
     */
    public static RequestHandle requestPay(Context context, String prePaymentId, long timestamp,
            WeBankPayRequestParamEntity payParams, ResponseCallback<WeBankPayResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("prePaymentId", prePaymentId);
        params.put(TIMESTAMP_KEY, String.valueOf(timestamp));
        String body = JsonUtils.toJsonOrNull(payParams);
        if (body != null) {
            params.put("params", body);
        }
        return request(context, buildMethodUrl(PAY_METHOD, context), params, WeBankPayResponse.class, callback,
                true);
    }
}

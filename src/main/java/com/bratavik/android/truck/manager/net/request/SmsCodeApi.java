package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.net.entity.BankAccountDetailResponse;
import com.bratavik.android.truck.manager.net.entity.SMSVerificationCodeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the WeBank account that need the payment password: its details and the SMS code.
 */
public final class SmsCodeApi extends BaseApi {

    private static final String WEBANK_PREFIX = "truck.webank.";

    static final String ACCOUNT_DETAIL_METHOD = WEBANK_PREFIX + "queryAccountDetail";
    static final String SEND_SMS_METHOD = WEBANK_PREFIX + "sendSmsCode";

    private SmsCodeApi() {
    }

    /**
     * Balance and details of the WeBank account, with the (encrypted) payment password.
     */
    public static RequestHandle queryAccountDetail(Context context, String userName, String password, String account, ResponseCallback<BankAccountDetailResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("account", account);
        return request(context, buildMethodUrl(ACCOUNT_DETAIL_METHOD, context), params, BankAccountDetailResponse.class, callback, true);
    }

    /**
     * Sends an SMS code to the phone of the WeBank account, after checking the (encrypted) payment password.
     */
    public static RequestHandle sendSmsCode(Context context, String phoneNumber, String password, ResponseCallback<SMSVerificationCodeResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("password", password);
        return request(context, buildMethodUrl(SEND_SMS_METHOD, context), params, SMSVerificationCodeResponse.class, callback, true);
    }
}

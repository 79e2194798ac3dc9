/*
 * Sends the user calls for checking and binding a mobile number. Each method fills a parameter
 * map, builds a URL from a "truck.user." method name with buildMethodUrl, and passes both to the
 * inherited request helper with the response class to parse into. No state is kept, and the code
 * imposes no order between the calls.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.BindPhoneResponse;
import com.bratavik.android.truck.manager.net.entity.BindPhoneSmsResponse;
import com.bratavik.android.truck.manager.net.entity.QueryPhoneBindResponse;

import java.util.HashMap;
import java.util.Map;

public class UserRequests extends BaseApi {

    /**
     * Every *_URL constant in this class is built from this prefix.
     */
    private static final String USER_API_PREFIX = "truck.user.";

    static final String BIND_MOBILE_URL = USER_API_PREFIX + "bindMobileForUser";

    private static final String MOBILE_KEY = "mobile";

    private static final String MOBILE_RANDNUM_KEY = "mobilerandnum";

    private static final String MRT_KEY = "mrt";

    static final String IS_BINDED_MOBILE_URL = USER_API_PREFIX + "isBindedMobile";

    static final String GET_MOBILE_RANDNUM_URL = USER_API_PREFIX + "getMobileRandnum";

    public static RequestHandle queryPhoneBind(Context context, ResponseCallback<QueryPhoneBindResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        String url = buildMethodUrl(IS_BINDED_MOBILE_URL, context);
        return request(context, url, parameters, QueryPhoneBindResponse.class, callback, true);
    }

    /**
     * Sends the phone number under "mobile" and the user name under a literal "username" key.
     */
    public static RequestHandle requestMobileRandnum(Context context, String phoneNum, String username,
            ResponseCallback<BindPhoneSmsResponse> callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(MOBILE_KEY, phoneNum);
        parameters.put("username", username);
        String url = buildMethodUrl(GET_MOBILE_RANDNUM_URL, context);
        return request(context, url, parameters, BindPhoneSmsResponse.class, callback, true);
    }

    /**
     * The code goes under "mobilerandnum" and the token under "mrt". Both are sent as given,
     * without trimming or null checks.
     */
    public static RequestHandle bindMobile(Context context, String code, String token,
            ResponseCallback<BindPhoneResponse> callback) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(MOBILE_RANDNUM_KEY, code);
        parameters.put(MRT_KEY, token);
        String url = buildMethodUrl(BIND_MOBILE_URL, context);
        return request(context, url, parameters, BindPhoneResponse.class, callback, true);
    }

}

package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.entity.SaveShareInfoResponse;
import com.bratavik.android.truck.manager.net.entity.AccountTypeResponse;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.FindPasswordResponse;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.util.SessionStore;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders for the truck.user.* methods of the signed-in account: profile,
 * product type, passwords (also the forgotten-password flow by SMS code), sharing and location.
 * The profile and the product type are kept in SessionStore when the server returns them.
 */
public final class UserRequest extends BaseApi {

    private static final String USER_API_PREFIX = "truck.user.";

    static final String GET_USER_INFO_URL = USER_API_PREFIX + "getUserInfo";

    static final String GET_PRODUCT_TYPE_URL = USER_API_PREFIX + "getProductType";

    static final String GET_ACCOUNT_DATA_TYPE_URL = USER_API_PREFIX + "getAccountDataType";

    static final String CHANGE_PASSWORD_URL = USER_API_PREFIX + "changePassword";

    static final String GET_MOBILE_RANDNUM_BY_USERNAME_URL = USER_API_PREFIX + "getMobileRandnumByUsername";

    static final String CHECK_MOBILE_RANDNUM_URL = USER_API_PREFIX + "checkMobileRandnum";

    static final String CHANGE_PASSWORD_BY_MOBILE_URL = USER_API_PREFIX + "changePasswordByMobile";

    static final String SAVE_SHARE_INFO_URL = USER_API_PREFIX + "saveShareInfo";

    static final String REPORT_LOCATION_URL = USER_API_PREFIX + "reportLocation";

    private static final String USERNAME_KEY = "username";

    private static final String MOBILE_RANDNUM_KEY = "mobilerandnum";

    private static final String MRT_KEY = "mrt";

    /**
     * Reply of getProductType: the product (edition) the account has bought.
     */
    public static class ProductTypeResponse extends BaseSingleEntityResponse<ProductTypeEntity> {
        private static final long serialVersionUID = 1L;
    }

    private UserRequest() {
    }

    /**
     * Profile of the signed-in user. Without forceRefresh a profile kept in SessionStore is handed
     * to the callback at once and no request is made; otherwise it is fetched, and a successful
     * reply is kept in SessionStore before the callback (which may be null) gets it.
     */
    public static RequestHandle getUserInfo(Context context, boolean forceRefresh,
            @Nullable final ResponseCallback<UserInfoResponse> callback) {
        UserInfoResponse cached = SessionStore.getUserInfo();
        if (!forceRefresh && cached != null) {
            if (callback != null) {
                callback.onResult(HttpURLConnection.HTTP_OK, cached);
            }
            return null;
        }
        return request(context, buildMethodUrl(GET_USER_INFO_URL, context), null, UserInfoResponse.class,
                new ResponseCallback<UserInfoResponse>() {
                    @Override
                    public void onResult(int code, UserInfoResponse result) {
                        if (result != null && result.isSuccess()) {
                            SessionStore.saveUserInfo(result);
                        }
                        if (callback != null) {
                            callback.onResult(code, result);
                        }
                    }

                    @Override
                    public void onError2(int code, Throwable error) {
                        if (callback != null) {
                            callback.onError2(code, error);
                        }
                    }
                }, true);
    }

    /**
     * Fetches the product type of the account and keeps it in SessionStore (read back with
     * SessionStore.getProductType()); the callback may be null.
     */
    public static RequestHandle getProductTypeCached(Context context,
            @Nullable final ResponseCallback<ProductTypeResponse> callback) {
        return request(context, buildMethodUrl(GET_PRODUCT_TYPE_URL, context), null, ProductTypeResponse.class,
                new ResponseCallback<ProductTypeResponse>() {
                    @Override
                    public void onResult(int code, ProductTypeResponse result) {
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            SessionStore.saveProductType(result.getData());
                        }
                        if (callback != null) {
                            callback.onResult(code, result);
                        }
                    }

                    @Override
                    public void onError2(int code, Throwable error) {
                        if (callback != null) {
                            callback.onError2(code, error);
                        }
                    }
                }, true);
    }

    /**
     * Which data the account sees (its own fleet, or the fleets of the organizations below it).
     */
    public static RequestHandle getAccountDataType(Context context, ResponseCallback<AccountTypeResponse> callback) {
        return request(context, buildMethodUrl(GET_ACCOUNT_DATA_TYPE_URL, context), null,
                AccountTypeResponse.class, callback, true);
    }

    public static RequestHandle changePassword(Context context, String oldPassword, String newPassword,
            String confirmPassword, ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        params.put("confirmpassword", confirmPassword);
        return request(context, buildMethodUrl(CHANGE_PASSWORD_URL, context), params, SimpleResponse.class,
                callback, true);
    }

    /**
     * First step of the forgotten-password flow: the server sends an SMS code to the phone bound
     * to the account and answers with the mrt that the next steps carry. No login is needed.
     */
    public static RequestHandle getMobileRandnumByUsername(Context context, String username,
            ResponseCallback<FindPasswordResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(USERNAME_KEY, username);
        return request(context, buildMethodUrl(GET_MOBILE_RANDNUM_BY_USERNAME_URL, context), params,
                FindPasswordResponse.class, callback, false);
    }

    /**
     * Second step: checks the SMS code against the mrt of the first step.
     */
    public static RequestHandle checkMobileRandnum(Context context, String code, String mrt,
            ResponseCallback<FindPasswordResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put(MOBILE_RANDNUM_KEY, code);
        params.put(MRT_KEY, mrt);
        return request(context, buildMethodUrl(CHECK_MOBILE_RANDNUM_URL, context), params,
                FindPasswordResponse.class, callback, false);
    }

    /**
     * Last step: sets the new password, proven by the mrt of the checked code.
     */
    public static RequestHandle changePasswordByMobile(Context context, String password, String mrt,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put(MRT_KEY, mrt);
        return request(context, buildMethodUrl(CHANGE_PASSWORD_BY_MOBILE_URL, context), params,
                SimpleResponse.class, callback, false);
    }

    /**
     * Records a share of a truck (type "1" is its position); the time range is left out when
     * null.
     */
    public static RequestHandle saveShareInfo(Context context, String truckId, String type, String longitude,
            String latitude, @Nullable String startTime, @Nullable String endTime,
            ResponseCallback<SaveShareInfoResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("type", type);
        params.put("lng", longitude);
        params.put("lat", latitude);
        if (startTime != null) {
            params.put("startTime", startTime);
        }
        if (endTime != null) {
            params.put("endTime", endTime);
        }
        return request(context, buildMethodUrl(SAVE_SHARE_INFO_URL, context), params,
                SaveShareInfoResponse.class, callback, true);
    }

    public static RequestHandle reportLocation(Context context, String latitude, String longitude,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", latitude);
        params.put("lng", longitude);
        return request(context, buildMethodUrl(REPORT_LOCATION_URL, context), params, SimpleResponse.class,
                callback, true);
    }
}

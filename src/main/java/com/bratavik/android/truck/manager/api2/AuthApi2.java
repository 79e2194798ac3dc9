/*
 * Builds the app's account requests as static calls on a class that cannot be instantiated:
 * password, phone and demo logins, logout, SMS and verification codes, two-step validation,
 * profile lookup and registration. Each method fills a string-to-string parameter map and joins a
 * method name to the truck.auth. prefix. It hands that name to either BaseApi.buildAppPhpUrl or
 * BaseApi.buildMethodUrl, then passes the map, the expected response class and the caller's
 * callback to BaseApi.request and returns its RequestHandle. Login and logout go through
 * package-level helpers that take the URL as an argument. Nothing is kept between calls; the
 * shared inputs are the device id, the app version name and the encryption key and IV held by
 * TruckApplication.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.AuthCodeResponse;
import com.bratavik.android.truck.manager.net.entity.DoubleCheckGetAuthCodeResponse;
import com.bratavik.android.truck.manager.net.entity.DoubleCheckSettingStatusResponse;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.net.entity.RegisterResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.AppChannel;
import com.bratavik.android.utils.DeviceUtils;
import com.bratavik.android.utils.PasswordEncryptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份验证相关API
 */
public final class AuthApi2 extends BaseApi {


    /**
     * Every endpoint name below is this prefix plus a method, e.g. AUTH_PREFIX + "login" gives
     * "truck.auth.login".
     */
    static final String AUTH_PREFIX = "truck.auth.";

    static final String LOGIN_METHOD = AUTH_PREFIX + "login";
    static final String LOGOUT_METHOD = AUTH_PREFIX + "logout";

    static final String MOBILE_MESSAGE_METHOD = AUTH_PREFIX + "mobileMessage";

    static final String MOBILE_LOGIN_METHOD = AUTH_PREFIX + "mobileLogin";

    static final String DEMO_ACCOUNT_LOGIN_METHOD = AUTH_PREFIX + "demoAccountLogin";

    static final String GET_DOUBLE_VALIDATION_MESSAGE_CODE_METHOD = AUTH_PREFIX + "getDoubleValidationMessageCode";

    static final String VALIDATE_DOUBLE_VALIDATION_CODE_METHOD = AUTH_PREFIX + "validateDoubleValidationCode";

    static final String GET_USER_PROFILE_METHOD = AUTH_PREFIX + "getUserProfile";

    static final String REGISTER_METHOD = AUTH_PREFIX + "register";

    static final String SEND_VERIFY_CODE_METHOD = AUTH_PREFIX + "sendVerifyCode";

    /**
     * Parameter keys shared by several requests; some methods write literal keys instead, such as
     * "phone" and "username", so the same value can travel under different keys depending on the
     * endpoint.
     */
    private static final String EQUIPMENT_CODE_KEY = "equipmentCode";
    private static final String TYPE_KEY = "type";
    private static final String VALIDATION_CODE_KEY = "validationCode";
    private static final String NAME_KEY = "name";
    private static final String MOBILE_KEY = "mobile";
    private static final String VERIFY_CODE_KEY = "verifyCode";
    private static final String CHANNEL_KEY = "channel";
    private static final String APPLEVEL_KEY = "applevel";

    private AuthApi2() {
    }

    /**
     * No parameter map is sent (null). The final argument to BaseApi.request is false, as in every
     * login, code-sending and registration call in this class, while the two-step validation,
     * profile and logout calls pass true.
     */
    public static RequestHandle demoAccountLogin(Context context, ResponseCallback<LoginResponse> callback) {
        String url = BaseApi.buildAppPhpUrl(DEMO_ACCOUNT_LOGIN_METHOD, context, true);
        return BaseApi.request(context, url, null, LoginResponse.class, callback, false);
    }

    /**
     * 获取双重认证码
     *
     * @param context
     * @param callback
     * @return
     */
    public static RequestHandle getDoubleValidationMessageCode(Context context,
            ResponseCallback<DoubleCheckGetAuthCodeResponse> callback) {
        // The map is left empty, so the request carries no extra parameters.
        Map<String, String> params = new HashMap<String, String>();
        String url = BaseApi.buildMethodUrl(GET_DOUBLE_VALIDATION_MESSAGE_CODE_METHOD, context);
        return BaseApi.request(context, url, params, DoubleCheckGetAuthCodeResponse.class, callback, true);
    }

    /**
     * 检查双重认证开启状态
     *
     * @param context
     * @param callback
     * @return
     */
    public static RequestHandle getUserProfile(Context context,
            ResponseCallback<DoubleCheckSettingStatusResponse> callback) {
        // Despite the method name, the reply is parsed as DoubleCheckSettingStatusResponse; the
        // parameter map is sent empty.
        Map<String, String> param = new HashMap<>();
        String url = BaseApi.buildMethodUrl(GET_USER_PROFILE_METHOD, context);
        return BaseApi.request(context, url, param, DoubleCheckSettingStatusResponse.class, callback, true);
    }

    /**
     * 验证双重认证码
     *
     * @param context
     * @param authCode 认证码
     * @param type     从那种设置开启的双重认证
     * @param callback
     * @return
     */
    public static RequestHandle validateDoubleValidationCode(Context context, String authCode, String type,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The code, the setting type and the device id from DeviceUtils are sent together under
        // validationCode, type and equipmentCode.
        params.put(VALIDATION_CODE_KEY, authCode);
        params.put(TYPE_KEY, type);
        params.put(EQUIPMENT_CODE_KEY, DeviceUtils.getDeviceId(context));
        String url = BaseApi.buildMethodUrl(VALIDATE_DOUBLE_VALIDATION_CODE_METHOD, context);
        return BaseApi.request(context, url, params, SimpleResponse.class, callback, true);
    }

    /**
     * 发送手机验证码
     *
     * @param context
     * @param phoneNumber 手机号码
     * @param callback    回调
     * @return 请求凭证
     */
    public static RequestHandle sendMobileMessage(Context context, String phoneNumber,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // This endpoint takes the number under the literal key "phone", not MOBILE_KEY, and uses
        // the app PHP URL builder rather than the method builder that sendVerifyCode uses.
        params.put("phone", phoneNumber);

        String url = BaseApi.buildAppPhpUrl(MOBILE_MESSAGE_METHOD, context, true);
        return BaseApi.request(context, url, params, SimpleResponse.class, callback, false);
    }

    /**
     * 帐号登陆
     *
     * @param ctx      Context
     * @param userName 登陆用户名
     * @param password 密码
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle login(Context ctx, String userName, String password,
            ResponseCallback<LoginResponse> callback) {
        // Only the URL is chosen here; encryption and parameters are handled by requestLogin,
        // which accepts any URL from a caller in this package.
        String url = BaseApi.buildAppPhpUrl(LOGIN_METHOD, ctx, true);
        return requestLogin(ctx, userName, password, callback, url);
    }

    static RequestHandle requestLogin(Context ctx, String userName, String password,
            ResponseCallback<LoginResponse> callback, String url) {

        // The password is encrypted with the key and IV from the TruckApplication singleton before
        // it enters the map; only the encrypted string is sent under "password".
        String encryptedPassword = PasswordEncryptor.encrypt(password,
                TruckApplication.getInstance().encryptKey,
                TruckApplication.getInstance().encryptIv);

        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", encryptedPassword);
        // version_code is a fixed literal converted to a string, while version_name is read at run
        // time from BaseApplication; mobileLogin sends the same pair plus the same equipmentCode.
        params.put("version_code", String.valueOf(3890));
        params.put("version_name", BaseApplication.getVersionName());
        params.put(EQUIPMENT_CODE_KEY, DeviceUtils.getDeviceId(ctx));

        return BaseApi.request(ctx, url, params, LoginResponse.class, callback, false);
    }

    /**
     * 注销当前会话
     *
     * @param ctx      Context
     * @param callback 回调
     */
    public static RequestHandle logout(Context ctx,
            ResponseCallback<SimpleResponse> callback) {
        // Builds the logout URL with the method builder and delegates to requestLogout, which
        // sends no parameters.
        String url = BaseApi.buildMethodUrl(LOGOUT_METHOD, ctx);
        return requestLogout(ctx, callback, url);
    }

    static RequestHandle requestLogout(Context ctx,
            ResponseCallback<SimpleResponse> callback, String url) {
        return BaseApi.request(ctx, url, null, SimpleResponse.class, callback, true);
    }

    /**
     * 手机号码登陆
     *
     * @param ctx      Context
     * @param phone    手机号码
     * @param verifyCode 验证码
     * @param callback 回调
     * @return 请求凭证
     */
    public static RequestHandle mobileLogin(Context ctx, String phone, String verifyCode,
            ResponseCallback<LoginResponse> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The code goes under "authCode" here, whereas register sends it under VERIFY_CODE_KEY, so
        // the two endpoints expect different key names.
        params.put("authCode", verifyCode);
        params.put("version_code", String.valueOf(3890));
        params.put("version_name", BaseApplication.getVersionName());
        params.put(EQUIPMENT_CODE_KEY, DeviceUtils.getDeviceId(ctx));

        String url = BaseApi.buildAppPhpUrl(MOBILE_LOGIN_METHOD, ctx, true);
        return BaseApi.request(ctx, url, params, LoginResponse.class, callback, false);
    }

    /**
     * 注册
     *
     * @param context
     * @param userName   用户名
     * @param phone      手机号码
     * @param verifyCode 验证码
     * @param callback   回调
     * @return
     */
    public static RequestHandle register(Context context, String userName, String phone, String verifyCode,
            ResponseCallback<RegisterResponse> callback) {
        Map<String, String> param = new HashMap<>();
        param.put(NAME_KEY, userName);
        param.put(MOBILE_KEY, phone);
        param.put(VERIFY_CODE_KEY, verifyCode);
        // The channel comes from AppChannel for this context, and applevel is always the fixed
        // string "70".
        param.put(CHANNEL_KEY, AppChannel.getChannel(context));
        param.put(APPLEVEL_KEY, "70");
        String url = BaseApi.buildAppPhpUrl(REGISTER_METHOD, context, true);
        return BaseApi.request(context, url, param, RegisterResponse.class, callback, false);
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param phone    手机号
     * @param callback 回调
     * @return
     */
    public static RequestHandle sendVerifyCode(Context context, String phone, ResponseCallback<AuthCodeResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // Unlike sendMobileMessage, the number goes under MOBILE_KEY ("mobile"), the method URL
        // builder is used and the reply is parsed as AdvertisementResponse's sibling
        // AuthCodeResponse.
        params.put(MOBILE_KEY, phone);
        String url = BaseApi.buildMethodUrl(SEND_VERIFY_CODE_METHOD, context);
        return BaseApi.request(context, url, params, AuthCodeResponse.class, callback, false);
    }

}

/*
 * Extends the unified login API for drivers. It re-declares conf, phone_verify_code,
 * get_system_cookie_by_uc_token, check_token, login_by_pwd and login_by_phone on driver paths, and
 * adds WeChat binding and login, one-click login, a password-login check and a login tracking
 * call. These paths have no leading slash, so Retrofit appends them to the base URL's path.
 * Inherited methods that are not overridden, such as logout and unbindUser, keep their
 * root-relative paths. phone_verify_code also changes from GET query parameters to a POST body.
 */
package com.g7e6.clogin.net.api;

import com.g7e6.clogin.net.CheckLoginWayByDriver;
import com.g7e6.clogin.net.CheckLoginWayResModel;
import com.g7e6.clogin.net.CheckUcTokenReqParams;
import com.g7e6.clogin.net.CheckUcTokenRes;
import com.g7e6.clogin.net.ConfReqParams;
import com.g7e6.clogin.net.ConfResModel;
import com.g7e6.clogin.net.LoginBindWxReqParams;
import com.g7e6.clogin.net.LoginBindWxResModel;
import com.g7e6.clogin.net.LoginByOneKeyReqParams;
import com.g7e6.clogin.net.LoginByPhoneReqParams;
import com.g7e6.clogin.net.LoginByPwdReqParams;
import com.g7e6.clogin.net.LoginByPwdResModel;
import com.g7e6.clogin.net.LoginByWxReqParams;
import com.g7e6.clogin.net.ObtainAppTokenReqParams;
import com.g7e6.clogin.net.SystemCookieRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.Response;

public interface ApiServiceByDriver extends ApiService1{

    /**
     * 获取配置不同子类配置的参数实现不同
     */
    @Override
    @POST("v1/uc-unified-user/app/login/conf")
    Object conf(@Body @NotNull ConfReqParams confReqParams, @NotNull Continuation<? super Response<ApiResult<ConfResModel>>> continuation);

    /**
     * 发送验证码
     */
    @Override
    @POST("v1/uc-unified-user/login/driver/send_captcha")
    Object phone_verify_code(@Body @NotNull Map<String, String> params, @NotNull Continuation<? super Response<ApiResult<Object>>> continuation);

    @FormUrlEncoded
    @POST("v2/isnb-openapi-proxy/wechat/router?method=ntocc-contract.contract.loginBuriedPoint")
    Object loginBuriedPoint(@Header("g7e6-uc-token") @NotNull String uc_token, @Field("ua") @NotNull String ua, @Field("deviceId") @NotNull String deviceId, @Field("appVersion") @NotNull String appVersion, @Field("longitude") @Nullable String longitude, @Field("latitude") @Nullable String latitude, @Field("network") @Nullable String network, @Field("deviceType") @NotNull String deviceType, @Field("loginType") @NotNull String loginType, @Field("account") @NotNull String userName, @NotNull Continuation<? super Response<ApiResult<SystemCookieRes>>> continuation);

    /**
     * This nested class hides ApiService1.DefaultImpls within this interface, so confWithDefaults
     * must still be reached through ApiService1.
     */
    final class DefaultImpls {
        /**
         * Arguments pass by position, so userId fills the ua field, device_id fills deviceId,
         * app_ver fills appVersion and location fills network. Bit 7 of mask (value 128) marks
         * deviceType as omitted and substitutes "1". Example: mask 128 with deviceType "2" sends
         * "1", while mask 0 sends "2".
         */
        public static Object loginBuriedPointWithDefaults(ApiServiceByDriver apiServiceByDriver, String uc_token, String userId, String device_id, String app_ver, String lon, String lat, String location, String deviceType, String loginType, String userName, Continuation continuation, int mask, Object obj) {
            String PLATFORM;
            // As in conf, a non-null trailing argument is a super call and is rejected.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loginBuriedPoint");
            }
            if ((mask & 128) != 0) {
                PLATFORM = "1";
            } else {
                PLATFORM = deviceType;
            }
            return apiServiceByDriver.loginBuriedPoint(uc_token, userId, device_id, app_ver, lon, lat, location, PLATFORM, loginType, userName, continuation);
        }
    }
    @Override
    @POST("v1/uc-unified-session-api/token/get_system_cookie_by_uc_token")
    Object get_system_cookie_by_uc_token(@Header("g7e6-uc-token") @NotNull String uc_token, @Body @NotNull ObtainAppTokenReqParams obtainAppTokenReqParams, @NotNull Continuation<? super Response<ApiResult<SystemCookieRes>>> continuation);
    @POST("v1/uc-unified-user/wechat/user/v2/bind")
    Object login_bind_wechat(@Header("g7e6-uc-token") @NotNull String uc_token, @Body @NotNull LoginBindWxReqParams loginBindWxReqParams, @NotNull Continuation<? super Response<ApiResult<LoginBindWxResModel>>> continuation);

    /**
     * Takes a CheckLoginWayByDriver body and returns a CheckLoginWayResModel. It is a separate
     * request from the login_by_pwd call below.
     */
    @POST("v1/uc-unified-user/login/driver/check_login_by_pwd")
    Object check_login_by_pwd(@Body @NotNull CheckLoginWayByDriver checkLoginWayByDriver, @NotNull Continuation<? super Response<ApiResult<CheckLoginWayResModel>>> continuation);

    /**
     * Re-declared only to drop the leading slash; the body and result types match ApiService1.
     */
    @Override
    @POST("v1/uc-unified-session-api/token/check_token")
    Object check_token(@Body @NotNull CheckUcTokenReqParams checkUcTokenReqParams, @NotNull Continuation<? super Response<ApiResult<CheckUcTokenRes>>> continuation);

    /**
     * aid+password/驾驶员账号+password
     */
    @Override
    @POST("v1/uc-unified-user/login/driver/login_by_pwd")
    Object login_by_pwd(@Body @NotNull LoginByPwdReqParams loginByPwdReq, @NotNull Continuation<? super Response<ApiResult<LoginByPwdResModel>>> continuation);

    /**
     * 一键登录
     */
    @POST("v1/uc-unified-user/login/driver/login_by_one_click")
    Object login_by_one_click(@Body @NotNull LoginByOneKeyReqParams params, @NotNull Continuation<? super Response<ApiResult<LoginByPwdResModel>>> continuation);

    /**
     * 验证码登录
     */
    @Override
    @POST("v1/uc-unified-user/login/driver/login_by_captcha")
    Object login_by_phone(@Body @NotNull LoginByPhoneReqParams loginByPhoneReq, @NotNull Continuation<? super Response<ApiResult<LoginByPwdResModel>>> continuation);

    /**
     * Unlike the other methods, this one returns a Retrofit Call and takes no Continuation.
     * Nothing is sent until the caller runs execute or enqueue.
     */
    @POST("v1/uc-unified-user/login/driver/v2/login_by_wechat")
    @NotNull
    Call<ApiResult<LoginByPwdResModel>> login_by_wechat(@Body @NotNull LoginByWxReqParams loginByPwdReq);

}

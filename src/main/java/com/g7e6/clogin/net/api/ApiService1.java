/*
 * Declares the unified-user and session HTTP endpoints as Retrofit suspend-style calls. Each
 * method takes a Kotlin Continuation and yields a Response wrapping an ApiResult of its model.
 * Three calls pass a uc token in the g7e6-uc-token header, and the rest send only bodies or query
 * maps. Every path begins with a slash, so Retrofit resolves it against the host root and ignores
 * any path in the base URL.
 */
package com.g7e6.clogin.net.api;

import com.g7e6.clogin.net.CheckPhoneByUcTokenRes;
import com.g7e6.clogin.net.CheckUcTokenReqParams;
import com.g7e6.clogin.net.CheckUcTokenRes;
import com.g7e6.clogin.net.ConfReqParams;
import com.g7e6.clogin.net.ConfResModel;
import com.g7e6.clogin.net.IfAuthReqParams;
import com.g7e6.clogin.net.IfAuthReqParamsByUcToken;
import com.g7e6.clogin.net.IfAuthRes;
import com.g7e6.clogin.net.LoginByPhoneReqParams;
import com.g7e6.clogin.net.LoginByPwdReqParams;
import com.g7e6.clogin.net.LoginByPwdResModel;
import com.g7e6.clogin.net.ObtainAppTokenReqParams;
import com.g7e6.clogin.net.SystemCookieRes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

import kotlin.coroutines.Continuation;

import request.LogoutBody;
import request.UnbindUserBody;

import retrofit2.Response;

public interface ApiService1 {

    /**
     * This GET carries the token only as a header. check_token, by contrast, sends its token
     * inside a request body.
     */
    @GET("/v1/uc-unified-user/user/user_info/query_by_token")
    Object query_by_token(@Header("g7e6-uc-token") @NotNull String uc_token, @NotNull Continuation<? super Response<ApiResult<CheckPhoneByUcTokenRes>>> continuation);

    /**
     * 获取配置不同子类配置的参数实现不同
     */
    @POST("/v1/uc-unified-user/app/login/conf")
    Object conf(@Body @NotNull ConfReqParams confReqParams, @NotNull Continuation<? super Response<ApiResult<ConfResModel>>> continuation);

    final class DefaultImpls {
        /**
         * Supplies a default for conf, where bit 0 of mask marks the argument as omitted. Example:
         * mask 1 replaces whatever was passed with a new ConfReqParams, while mask 0 keeps the
         * caller's object.
         */
        public static Object confWithDefaults(ApiService1 apiService1, ConfReqParams confReqParams, Continuation continuation, int mask, Object obj) {
            // A non-null trailing argument signals a super call, which is rejected with
            // UnsupportedOperationException.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: conf");
            }
            if ((mask & 1) != 0) {
                confReqParams = new ConfReqParams();
            }
            // The call dispatches through the given instance. On an ApiServiceByDriver proxy it
            // therefore reaches the driver conf path, which has no leading slash.
            return apiService1.conf(confReqParams, continuation);
        }
    }

    /**
     * 验证码登录
     */
    @POST("/v1/uc-unified-user/app/login/login_by_phone")
    Object login_by_phone(@Body @NotNull LoginByPhoneReqParams loginByPhoneReq, @NotNull Continuation<? super Response<ApiResult<LoginByPwdResModel>>> continuation);

    /**
     * 发送验证码
     */
    @GET("/v1/uc-unified-user/login/phone_verify_code")
    Object phone_verify_code(@QueryMap @NotNull Map<String, String> map, @NotNull Continuation<? super Response<ApiResult<Object>>> continuation);

    /**
     * aid与phone账密登录
     */
    @POST("/v1/uc-unified-user/app/login/login_by_pwd")
    Object login_by_pwd(@Body @NotNull LoginByPwdReqParams loginByPwdReq, @NotNull Continuation<? super Response<ApiResult<LoginByPwdResModel>>> continuation);

    @POST("/v1/uc-unified-session-api/token/get_system_cookie_by_uc_token")
    Object get_system_cookie_by_uc_token(@Header("g7e6-uc-token") @NotNull String uc_token, @Body @NotNull ObtainAppTokenReqParams obtainAppTokenReqParams, @NotNull Continuation<? super Response<ApiResult<SystemCookieRes>>> continuation);

    /**
     * 通过系统返回的token获取登录态
     */
    @POST("/v1/uc-unified-session-api/login/relogin_app_by_system_backend_token")
    Object relogin_app_by_system_backend_token(@Body @NotNull IfAuthReqParams ifAuthReqParams, @NotNull Continuation<? super Response<ApiResult<IfAuthRes>>> continuation);

    /**
     * The uc token travels inside the IfAuthReqParamsByUcToken body here, not in a header.
     */
    @POST("/v1/uc-unified-session-api/login/relogin_app_by_uc_token")
    Object relogin_app_by_uc_token(@Body @NotNull IfAuthReqParamsByUcToken ifAuthReqParamsByUcToken, @NotNull Continuation<? super Response<ApiResult<IfAuthRes>>> continuation);

    @POST("/v1/uc-unified-user/user_center/system_user/unbind")
    Object unbindUser(@Body @NotNull UnbindUserBody body, @NotNull Continuation<? super Response<ApiResult<Object>>> continuation);

    @POST("/v1/uc-unified-session-api/login/logout")
    Object logout(@Header("g7e6-uc-token") @NotNull String uc_token, @Body @NotNull LogoutBody body, @NotNull Continuation<? super Response<ApiResult<Object>>> continuation);

    @POST("/v1/uc-unified-session-api/token/check_token")
    Object check_token(@Body @NotNull CheckUcTokenReqParams checkUcTokenReqParams, @NotNull Continuation<? super Response<ApiResult<CheckUcTokenRes>>> continuation);

}

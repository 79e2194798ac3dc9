/*
 * Builds and sends the cash-desk HTTP requests as static calls with no shared mutable state. Each
 * public method fills a header map (account-scoped calls carry Authorization and AppToken), a
 * parameter map and a URL made by buildUrl or buildVersionedUrl, then hands them to one of four
 * private executors. GET parameters become query-string entries, POST and PUT maps are serialized
 * into a JSON body, and the WeBank payment sends a body that is already serialized. Each executor
 * creates a fresh QuickPayBaseProxy typed to the response class; the proxy reports through the
 * given ProxyCallback and returns a RequestHandle to the caller.
 */
package com.bratavik.android.truck.manager.cashdesk.net;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.quickpay.net.proxy.ProxyCallback;
import com.bratavik.android.truck.manager.quickpay.net.proxy.QuickPayBaseProxy;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.quickpay.net.entity.AccessTokenResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.AliPayResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.AuthVerifyResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.BankInfoResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.GetWitnessByAccountResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.PayTypeResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.ShortMsgVerificationCodeResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.TransStatusResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.UmsPayResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.VerificationCodePicResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.WXPrepayResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.WeBankPayBody;
import com.bratavik.android.truck.manager.quickpay.net.entity.WeBankPayPasswordEntity;
import com.bratavik.android.truck.manager.quickpay.net.entity.WeBankPayResultResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.WePaySecurityResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 收银台支付请求封装类
 *
 */
public final class PayApi {

    /**
     * Version segment placed right after BASE_URL. buildUrl always inserts v0, while
     * buildVersionedUrl takes the segment as an argument, and this class passes it v0 or v5.
     */
    private static final String API_VERSION_0 = "v0";

    private static final String API_VERSION_1 = "v1";

    private static final String KEY_REQUEST_ID = "requestID";

    private static final String KEY_AUTH_CODE = "authCode";

    private static final String KEY_PHONE = "phone";

    private static final String API_VERSION_2 = "v2";

    private static final String PATH_WEPAY_TRANS = "wepay/trans";

    private static final String API_VERSION_3 = "v3";

    private static final String API_VERSION_4 = "v4";

    private static final String API_VERSION_5 = "v5";

    /**
     * Header name for the picture captcha; its value is the picAuth and picCode arguments joined
     * by VALUE_SEPARATOR, so "abc" and "1234" give "abc:1234".
     */
    private static final String KEY_PIC_AUTH = "PicAuth";

    private static final String KEY_APP_KEY = "appKey";

    private static final String PATH_PAY = "pay";

    private static final String KEY_PAY_MODE = "payMode";

    private static final String KEY_PAY_PWD = "payPwd";

    private static final String KEY_OS = "os";

    private static final String KEY_OS_VERSION = "os_version";

    private static final String KEY_VERSION_NAME = "version_name";

    private static final String PATH_SEPARATOR = "/";

    private static final String PATH_WXPAY_PREPAY = "wxpay/prepay";

    /**
     * Public for use by other classes; no method here reads either code.
     */
    public static final int ERROR_CODE_PRIMARY = 403023001;

    public static final int ERROR_CODE_SECONDARY = 400013002;

    private static final String VALUE_SEPARATOR = ":";

    /**
     * Body sent by executePost and executePut when the parameter map is null or empty, so
     * requestUCTransferStatus still sends a JSON object.
     */
    private static final String EMPTY_JSON = "{}";

    private static final String KEY_PWD = "pwd";

    /**
     * Read once when PayApi is first loaded, so the host is fixed from then on and changing
     * serverHost later doesn't change any URL below; a host H gives H/cashdesk-sdk/.
     */
    private static final String BASE_URL = TruckApplication.getInstance().serverHost + "/cashdesk-sdk/";

    private static final String URL_PIC_AUTH = BASE_URL + API_VERSION_0 + "/auth/picAuth";

    /**
     * Sending and verifying the SMS code share this URL; sendVerificationCode uses POST and
     * verifyAuthCode uses PUT.
     */
    private static final String URL_SEND_AUTH_CODE = BASE_URL + API_VERSION_0 + "/auth/authCode";

    private static final String URL_VERIFY_AUTH_CODE = BASE_URL + API_VERSION_0 + "/auth/authCode";

    private static final String URL_WEPAY_SECURITY = BASE_URL + API_VERSION_0 + "/wepay/security";

    private static final String KEY_APP_TOKEN = "appToken";

    private static final String PATH_AUTH = "auth";

    private static final String PATH_G7_TOKEN = "g7Token";

    /**
     * Each account-scoped call puts the auth argument under Authorization and the token argument
     * under AppToken. Argument order differs between methods: requestWxPrepay and
     * requestUCTransferStatus take auth before token, while requestUmsPay, requestBankInfo and the
     * others take token before auth, so check the signature when calling.
     */
    private static final String HEADER_AUTHORIZATION = "Authorization";

    private static final String HEADER_APP_TOKEN = "AppToken";

    private static final String KEY_HAS_WX_APP = "hasWxApp";

    private static final String PATH_TRANS = "trans";

    private static final String PATH_PAY_CHANNEL = "payChannel";

    private static final String PATH_TRANSFER_INFO = "transferInfo";

    /**
     * 阿里巴巴相关
     */
    private static final String PATH_ALIPAY_UNIONPAY = "alipay/unionpay";

    private static final String KEY_AMOUNT = "amount";

    private static final String KEY_SOURCE_IP = "sourceIP";

    private static final String PATH_UMSPAY = "umspay";

    private static final String KEY_PABWITNESSID = "pabWitnessID";

    private static final String PATH_WITNESS_USERS = "witnessUsers";

    private static final String PATH_PAY_ALT = "pay";

    private static final String PATH_WITNESS_TRANS = "witnessTrans";

    private static final String PATH_AUTO_PAY = "autoPay";

    private PayApi() {

    }

    /**
     * 发送短信验证码
     *
     * @param context
     * @param phone
     * @param picAuth
     * @param picCode
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle sendVerificationCode(
            Context context, String phone, String picAuth, String picCode,
            ProxyCallback<ShortMsgVerificationCodeResponse> callback) {
        // POSTs {"phone": phone} to the SMS auth-code URL, and attaches the picture captcha header
        // only when a code was entered.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_PHONE, phone);
        Map<String, String> headers = null;
        // With an empty or null picCode, headers stays null and no PicAuth header is set, whatever
        // picAuth holds.
        if (!TextUtils.isEmpty(picCode)) {
            headers = new HashMap<String, String>();
            headers.put(KEY_PIC_AUTH, picAuth + VALUE_SEPARATOR + picCode);
        }
        return executePost(context, URL_SEND_AUTH_CODE, headers, params,
                ShortMsgVerificationCodeResponse.class, callback);
    }

    /**
     * 校验短信验证码
     *
     * @param context
     * @param phone
     * @param authCode
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle verifyAuthCode(Context context,
            String phone, String authCode, ProxyCallback<AuthVerifyResponse> callback) {
        // PUTs phone and authCode as JSON to the same URL used for sending, with no extra headers.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_AUTH_CODE, authCode);
        params.put(KEY_PHONE, phone);
        return executePut(context, URL_VERIFY_AUTH_CODE, null, params, AuthVerifyResponse.class, callback);

    }

    /**
     * 获取微信预下单信息
     *
     * @param context
     * @param accountId
     * @param auth
     * @param token
     * @param amount
     * @param sourceIp
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle requestWxPrepay(Context context,
            String accountId, String auth, String token, long amount,
            String sourceIp, ProxyCallback<WXPrepayResponse> callback) {
        // POSTs amount and sourceIP as JSON to v0/trans/{accountId}/wxpay/prepay; amount goes into
        // the map as a long, not as text.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_AMOUNT, amount);
        params.put(KEY_SOURCE_IP, sourceIp);
        return executePost(
                context,
                buildUrl(PATH_TRANS, accountId, PATH_WXPAY_PREPAY),
                headers, params, WXPrepayResponse.class, callback);
    }

    /**
     * 获取安全校验库的结果码
     *
     * @param context
     * @param token
     * @param auth
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle requestWePaySecurity(Context context, String token, String auth,
            ProxyCallback<WePaySecurityResponse> callback) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        Map<String, String> params = new HashMap<String, String>();
        // The security lookup sends only the application's appKey, as a query parameter on a GET
        // to v0/wepay/security.
        params.put(KEY_APP_KEY, TruckApplication.getInstance().appKey);
        return executeGetWithParams(context, URL_WEPAY_SECURITY, headers, params,
                WePaySecurityResponse.class, callback);
    }

    /**
     * 获取ums预下单信息
     *
     * @param context
     * @param accountId
     * @param token
     * @param auth
     * @param amount
     * @param payMode
     * @param sourceIp
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle requestUmsPay(Context context, String accountId, String token,
            String auth, long amount, String payMode, String sourceIp, ProxyCallback<UmsPayResponse> callback) {
        // Same shape as requestWxPrepay with payMode added, posted to v0/trans/{accountId}/umspay.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_AMOUNT, amount);
        params.put(KEY_PAY_MODE, payMode);
        params.put(KEY_SOURCE_IP, sourceIp);
        return executePost(
                context,
                buildUrl(PATH_TRANS, accountId, PATH_UMSPAY),
                headers,
                params,
                UmsPayResponse.class, callback);
    }

    /**
     * 查询交易状态
     *
     * @param context
     * @param auth
     * @param token
     * @param callback
     */
    public static HttpClient.RequestHandle requestUCTransferStatus(Context context, String accountId, String auth,
            String token, ProxyCallback<TransStatusResponse> callback) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        // The null third segment is skipped, which gives BASE_URL + "v0/trans/" + accountId; the
        // PUT then carries "{}" because params is null.
        String url = buildUrl(PATH_TRANS, accountId, null);
        return executePut(context, url, headers, null, TransStatusResponse.class, callback);
    }

    /**
     * 获取银行卡号信息
     *
     * @param context
     * @param accountId
     * @param token
     * @param auth
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle requestBankInfo(
            Context context, String accountId, String token, String auth,
            ProxyCallback<BankInfoResponse> callback) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        // The empty map leaves the URL without a query string, because appendQuery only changes
        // non-empty maps; the GET goes to v0/trans/{accountId}/transferInfo.
        Map<String, String> params = new HashMap<String, String>();
        return executeGetWithParams(context, buildVersionedUrl(PATH_TRANS, accountId, PATH_TRANSFER_INFO, API_VERSION_0),
                headers, params, BankInfoResponse.class, callback);
    }

    /**
     * 支持的支付渠道查询
     *
     * @param context
     * @param accountId
     * @param token
     * @param auth
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle requestPayType(
            Context context, String accountId, String token, String auth, long amount,
            boolean hasWxApp, ProxyCallback<PayTypeResponse> callback) {
        // Looks up pay channels with a GET on v5/trans/{accountId}/payChannel and sends every
        // value as a query parameter.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        // Values are converted to strings because appendQuery takes a String map; for example,
        // amount 1500 and hasWxApp true become "1500" and "true".
        Map params = new HashMap<String, String>();
        params.put(KEY_HAS_WX_APP, String.valueOf(hasWxApp));
        params.put(KEY_AMOUNT, String.valueOf(amount));
        params.put(KEY_APP_KEY, TruckApplication.getInstance().appKey);
        params.put(KEY_OS, "android");
        // SDK_INT is concatenated with an empty string to get its decimal text, so 29 becomes
        // "29".
        params.put(KEY_OS_VERSION, Build.VERSION.SDK_INT + "");
        params.put(KEY_VERSION_NAME, "4.1.9");
        return executeGetWithParams(context, buildVersionedUrl(PATH_TRANS, accountId, PATH_PAY_CHANNEL, API_VERSION_5),
                headers, params, PayTypeResponse.class, callback);
    }

    /**
     * 获取alipay预下单信息
     *
     * @param context
     * @param accountId
     * @param token
     * @param auth
     * @param amount
     * @param sourceIp
     * @param callback
     * @return
     */
    public static HttpClient.RequestHandle requestAliPay(Context context,
            String accountId, String token, String auth, long amount,
            String sourceIp, ProxyCallback<AliPayResponse> callback) {
        // POSTs amount and sourceIP to v0/trans/{accountId}/alipay/unionpay with the account
        // headers.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_AMOUNT, amount);
        params.put(KEY_SOURCE_IP, sourceIp);
        return executePost(context, buildUrl(PATH_TRANS, accountId,
                PATH_ALIPAY_UNIONPAY), headers, params, AliPayResponse.class,
                callback);
    }

    /**
     * POSTs {"requestID": requestId} to the picture-auth URL without any headers.
     */
    public static HttpClient.RequestHandle requestVerificationPic(Context context,
            String requestId, ProxyCallback<VerificationCodePicResponse> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_REQUEST_ID, requestId);
        return executePost(context, URL_PIC_AUTH, null, params,
                VerificationCodePicResponse.class, callback);
    }

    public static HttpClient.RequestHandle fetchAccessToken(Context context, String appToken,
            ProxyCallback<AccessTokenResponse> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_APP_TOKEN, appToken);
        // buildUrl skips the empty middle segment, so the URL is BASE_URL + "v0/auth/g7Token"; no
        // headers are sent, only appToken in the JSON body.
        return executePost(context,
                buildUrl(PATH_AUTH, "", PATH_G7_TOKEN), null, params,
                AccessTokenResponse.class, callback);
    }

    /**
     * 获取见证账户
     */
    public static HttpClient.RequestHandle requestWitnesses(
            Context context, String token, String auth, ProxyCallback<GetWitnessByAccountResponse> callback) {
        // GETs v0/witnessUsers with the account headers; because params is null, appendQuery
        // returns the URL unchanged and no query string is added.
        Map<String, String> headers = new androidx.collection.ArrayMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        return executeGetWithParams(context, buildUrl(PATH_WITNESS_USERS, null,
                null), headers, null, GetWitnessByAccountResponse.class, callback);
    }


    /**
     * 见证支付
     */
    public static HttpClient.RequestHandle requestWitnessPay(Context context, String accountId, String token,
            String auth, long amount, String pabwitnessid, String payPwd,
            String sourceIp, ProxyCallback<BaseResponse> callback) {
        // PUTs pabWitnessID, amount, payPwd and sourceIP as JSON to
        // v0/witnessTrans/{accountId}/pay, so the password travels in the request body rather than
        // in a header.
        Map<String, String> headers = new androidx.collection.ArrayMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        Map<String, Object> params = new androidx.collection.ArrayMap<String, Object>();
        params.put(KEY_PABWITNESSID, pabwitnessid);
        params.put(KEY_AMOUNT, amount);
        params.put(KEY_PAY_PWD, payPwd);
        params.put(KEY_SOURCE_IP, sourceIp);
        return executePut(context, buildVersionedUrl(PATH_WITNESS_TRANS, accountId,
                PATH_PAY_ALT, API_VERSION_0), headers, params, BaseResponse.class, callback);
    }

    /**
     * 见证自动支付
     */
    public static HttpClient.RequestHandle witnessAutoPay(Context context, String accountId, String token,
            String auth, long amount, String pabwitnessid,
            String sourceIp, ProxyCallback<BaseResponse> callback) {
        // Same request as requestWitnessPay without payPwd, sent to
        // v0/witnessTrans/{accountId}/autoPay.
        Map<String, String> headers = new androidx.collection.ArrayMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        Map<String, Object> params = new androidx.collection.ArrayMap<String, Object>();
        params.put(KEY_PABWITNESSID, pabwitnessid);
        params.put(KEY_AMOUNT, amount);
        params.put(KEY_SOURCE_IP, sourceIp);
        return executePut(context, buildVersionedUrl(PATH_WITNESS_TRANS, accountId,
                PATH_AUTO_PAY, API_VERSION_0), headers, params, BaseResponse.class, callback);
    }

    /**
     * 微众银行支付
     */
    public static HttpClient.RequestHandle requestWeBankPay(
            Context context, String accountId, String token, String auth,
            long amount, WeBankPayPasswordEntity entity, ProxyCallback<WeBankPayResultResponse> callback) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(HEADER_AUTHORIZATION, auth);
        headers.put(HEADER_APP_TOKEN, token);
        // Builds a typed body instead of a map, holding amount, the password entity and the
        // application's appKey, and serializes it once with JsonUtils.
        WeBankPayBody body = new WeBankPayBody();
        body.setAmount(amount);
        body.setPasswordEntity(entity);
        body.setWeBankAppKey(TruckApplication.getInstance().appKey);
        String request = JsonUtils.toJsonOrNull(body);
        // The serialized string goes to executePostBody, which posts it as is to
        // v0/wepay/trans/{accountId}/pay, so neither toJson nor the "{}" substitution applies.
        return executePostBody(context, buildVersionedUrl(PATH_WEPAY_TRANS, accountId,
                PATH_PAY_ALT, API_VERSION_0), headers, request,
                WeBankPayResultResponse.class, callback);
    }

    /**
     * Joins BASE_URL plus v0 with each non-empty segment using "/" and skips null or empty
     * segments. For example, ("trans", "42", "umspay") gives BASE_URL + "v0/trans/42/umspay", and
     * ("witnessUsers", null, null) gives BASE_URL + "v0/witnessUsers".
     */
    private static String buildUrl(String path, String path2,
            String path3) {
        String baseUrl = BASE_URL + API_VERSION_0;
        List<String> pathList = new ArrayList<String>();
        pathList.add(baseUrl);
        if (!TextUtils.isEmpty(path)) {
            pathList.add(path);
        }
        if (!TextUtils.isEmpty(path2)) {
            pathList.add(path2);
        }
        if (!TextUtils.isEmpty(path3)) {
            pathList.add(path3);
        }
        if (!pathList.isEmpty()) {
            return TextUtils.join(
                    PATH_SEPARATOR,
                    pathList.toArray(new String[pathList.size()]));
        } else {
            return baseUrl;
        }
    }

    /**
     * Joins segments the same way as buildUrl, but with a version segment chosen by the caller;
     * ("trans", "42", "payChannel", "v5") gives BASE_URL + "v5/trans/42/payChannel".
     */
    private static String buildVersionedUrl(
            String path, String path2, String path3, String apiVersion) {
        String baseUrl = BASE_URL + apiVersion;
        List<String> pathList = new ArrayList<String>();
        pathList.add(baseUrl);
        if (!TextUtils.isEmpty(path)) {
            pathList.add(path);
        }
        if (!TextUtils.isEmpty(path2)) {
            pathList.add(path2);
        }
        if (!TextUtils.isEmpty(path3)) {
            pathList.add(path3);
        }
        if (!pathList.isEmpty()) {
            return TextUtils.join(
                    PATH_SEPARATOR,
                    pathList.toArray(new String[pathList.size()]));
        } else {
            return baseUrl;
        }
    }

    /**
     * Adds each map entry as a query parameter through Uri.Builder, which encodes keys and values.
     * An empty url, or a null or empty map, returns the url unchanged. HashMap entries come out in
     * no fixed order, so the order of parameters in the URL can vary.
     */
    private static String appendQuery(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            Set<Entry<String, String>> entrySet = params.entrySet();
            for (Entry<String, String> entry : entrySet) {
                // Null entries are skipped rather than appended.
                if (entry != null) {
                    builder.appendQueryParameter(entry.getKey(),
                            entry.getValue());
                }
            }
            url = builder.build().toString();
        }
        return url;
    }

    /**
     * GET path: a new proxy is created for each call, headers are set before the request, and
     * appendQuery folds params into the URL.
     */
    private static <T extends BaseResponse> HttpClient.RequestHandle executeGetWithParams(
            Context context, String url, Map<String, String> headers,
            Map<String, String> params, Class<T> clzz, ProxyCallback<T> callback) {
        QuickPayBaseProxy<T> proxy = new QuickPayBaseProxy<T>(clzz);
        proxy.setHeaders(headers);
        return proxy.getRequest(context, appendQuery(url, params), callback);
    }

    /**
     * Posts a string that is already serialized, without passing it through toJson.
     */
    private static <T extends BaseResponse> HttpClient.RequestHandle executePostBody(
            Context context, String url, Map<String, String> headers,
            String entityWithoutJSONToStringFunction, Class<T> clzz, ProxyCallback<T> callback) {
        QuickPayBaseProxy<T> proxy = new QuickPayBaseProxy<T>(clzz);
        proxy.setHeaders(headers);
        return proxy.postRequest(context, url, entityWithoutJSONToStringFunction, callback);
    }

    /**
     * Returns "{}" for a null or empty map, so POST and PUT always get a body string; otherwise it
     * passes on the result of JsonUtils.toJsonOrNull as it is.
     */
    private static String toJson(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return EMPTY_JSON;
        } else {
            String json = JsonUtils.toJsonOrNull(params);
            return json;
        }
    }

    /**
     * POST path: a new proxy is created for each call, headers are set first, and then toJson
     * serializes the map to send as the body.
     */
    private static <T extends BaseResponse> HttpClient.RequestHandle executePost(
            Context context, String url,
            Map<String, String> headers, Map<String, Object> params,
            Class<T> clzz, ProxyCallback<T> callback) {
        QuickPayBaseProxy<T> proxy = new QuickPayBaseProxy<T>(clzz);
        proxy.setHeaders(headers);
        String requestStr = toJson(params);
        return proxy.postRequest(context, url, requestStr, callback);
    }

    /**
     * Works like executePost, but sends the JSON body with putRequest.
     */
    private static <T extends BaseResponse> HttpClient.RequestHandle executePut(
            Context context, String url,
            Map<String, String> headers, Map<String, Object> params,
            Class<T> clzz, ProxyCallback<T> callback) {
        QuickPayBaseProxy<T> proxy = new QuickPayBaseProxy<T>(clzz);
        proxy.setHeaders(headers);
        String requestStr = toJson(params);
        return proxy.putRequest(context, url, requestStr, callback);
    }

}

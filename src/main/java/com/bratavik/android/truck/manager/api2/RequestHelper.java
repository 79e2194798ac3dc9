/*
 * Builds signed HTTP requests for the Vega host and turns their JSON envelopes into typed callback
 * results. The public and protected entry points choose GET or POST and may add mobile_token to
 * the parameters. They then call buildSignedUrl or buildSignedPathUrl, which put path, token,
 * timestamp and access id in the query and append a sign2 HMAC-SHA1 signature from signRequest and
 * sortedQueryString. A VegaRequestLoader runs each request: it parses the reply into a
 * ResponseEnvelope, separates business errors from data, decrypts the content field when marked,
 * and maps the data to the type argument of the callback's ResultCallback interface. A callback
 * whose class carries @Silent is called directly; any other callback gets its result through
 * MainHandler messages handled in handleMessage.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.utils.HttpStatus;
import com.bratavik.android.utils.PasswordEncryptor;

import app.thread.MainHandler;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;
import org.codehaus.jackson.type.JavaType;

public abstract class RequestHelper extends RequestHeaders {
    private static final String TAG = "VegaReqHelper";
    private static final boolean DEBUG = false;
    /**
     * Key for the value of EnvUtils.getToken(). Both URL builders always put it in the query, and
     * addMobileToken also puts it in the parameter map.
     */
    private static final String MOBILE_TOKEN_KEY = "mobile_token";

    private static final String METHOD_POST = "POST";

    private static final String METHOD_GET = "GET";

    /**
     * The same algorithm name is used for the SecretKeySpec and for Mac.getInstance in
     * hmacSha1Base64; the two must match for mac.init to accept the key.
     */
    private static final String HMAC_ALGORITHM = "HmacSHA1";

    /**
     * 标注在回调类上时，结果直接回调，不通过消息转发
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Silent {
    }

    /**
     * Receives the outcome of one request. onSuccess gets the value built by resolveResult.
     * onFailure gets the HTTP status plus the envelope's response code and message for a business
     * error. onError2 gets the status and throwable from handleFailure. T decides how the reply is
     * parsed, so implementers must name it directly in their implements clause.
     */
    public interface ResultCallback<T> {

        public void onSuccess(T result);

        /**
         * isSystemNeedFinished receives envelope.isError(). When called from handleSuccess or
         * MSG_BUSINESS_ERROR it is always false, because a business error requires code 0.
         */
        public void onFailure(int code, int resultCode, String resultMsg, boolean isSystemNeedFinished);

        public void onError2(int errorCode, Throwable error);
    }

    /**
     * Top-level JSON reply. Jackson reads and writes its fields directly, ignores getters and
     * setters, and leaves nulls out when serializing. code is the server-level status, sub_code is
     * the business status, and data stays an untyped JsonNode until resolveResult maps it.
     */
    @JsonAutoDetect(creatorVisibility = Visibility.ANY, fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
    @JsonSerialize(include = Inclusion.NON_NULL)
    private static class ResponseEnvelope implements ServerResponse {
        /**
         * Zero means success for both code and sub_code. Every success check in the envelope and
         * in resolveResult compares against this value.
         */
        private static final int DEFAULT_CODE = 0;

        /**
         * 请求id
         */
        @JsonProperty("req_id")
        String requestId;

        /**
         * 服务器返回的错误码
         */
        @JsonProperty("code")
        int code = HttpStatus.DEFAULT.getCode();

        /**
         * 服务器返回的错误描述
         */
        @JsonProperty("msg")
        String msg;

        /**
         * 服务端业务错误码
         */
        @JsonProperty("sub_code")
        int subCode = HttpStatus.DEFAULT.getCode();

        /**
         * 服务端业务错误信息
         */
        @JsonProperty("sub_msg")
        String subMsg;

        /**
         * 业务数据
         */
        @JsonProperty("data")
        JsonNode data;

        private boolean isError() {
            return code != DEFAULT_CODE;
        }

        /**
         * True only when the server reports success but the business check fails: code 0 and
         * sub_code nonzero. An envelope with a nonzero code returns false here, so handleSuccess
         * goes on to parse its data.
         */
        public boolean isBusinessError() {
            if (isError()) {
                return false;
            }

            return subCode != DEFAULT_CODE;
        }

        /**
         * Picks the code the caller should see: the business code when the server code is 0,
         * otherwise the server code. For example, code 0 with sub_code 1001 gives 1001, and code
         * 500 gives 500 whatever sub_code is.
         */
        @Override
        public int getResponseCode() {
            return code == DEFAULT_CODE ? subCode : code;
        }

        /**
         * Mirrors getResponseCode: returns sub_msg when code is 0, otherwise msg.
         */
        @Override
        public String getResponseMessage() {
            return code == DEFAULT_CODE ? subMsg : msg;
        }
    }

    /**
     * Runs one Vega request. RequestLoader calls parseResponse, then handleSuccess or
     * handleFailure. The class also implements Handler.Callback, so results posted with
     * sendMessage come back to handleMessage.
     */
    private static class VegaRequestLoader<T> extends RequestLoader<ResponseEnvelope>
            implements Handler.Callback {
        private static final String TAG = "VegaRequestLoader";

        /**
         * Values for Message.what. handleMessage ignores MSG_RESERVED and any unknown value by
         * returning false.
         */
        private static final int MSG_RESERVED = 0;
        private static final int MSG_SUCCESS = 1;
        private static final int MSG_BUSINESS_ERROR = 2;
        private static final int MSG_FAILURE = 3;
        private static final int MSG_INTERNAL_ERROR = 4;

        /**
         * Keys looked up in the data node. A non-empty text value under acw_tc marks content as an
         * encrypted string that must be decrypted before parsing.
         */
        private static final String ACW_TC_KEY = "acw_tc";
        private static final String CONTENT_KEY = "content";

        private final boolean silent;

        private ResultCallback<T> callback;

        private final ObjectMapper mapper;

        VegaRequestLoader(Context context, String url, Map<String, String> headers,
                ResultCallback<T> callback) {
            super(context, url, headers);
            this.mapper = JsonUtils.createMapper();
            this.callback = callback;
            this.silent = callback == null || callback.getClass().getAnnotation(Silent.class) == null;
        }

        /**
         * The result type comes from the callback class's direct ResultCallback<X> interface (or a
         * sub-interface of it); a lambda or a subclass of an implementing class has no such
         * interface and reaches the RuntimeException below.
         */
        private <V> Object resolveResult(ResultCallback<T> callback, V v, int code) throws IOException {
            // Scans only the interfaces that the callback's own class declares, and takes the
            // first parameterized one whose raw type is ResultCallback or a sub-interface of it.
            Type callbackType = null;
            Type[] types = callback.getClass().getGenericInterfaces();
            for (Type type : types) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType ptype = (ParameterizedType) type;
                    Object rawType = ptype.getRawType();
                    if (rawType instanceof Class && ResultCallback.class.isAssignableFrom((Class<?>) rawType)) {
                        callbackType = type;
                        break;
                    }
                }
            }
            if (callbackType == null) {
                throw new RuntimeException("Cannot happened for callback is not " + ResultCallback.class);
            }

            ParameterizedType ptype = (ParameterizedType) callbackType;
            // The X in ResultCallback<X> decides how v is converted.
            Type subType = ptype.getActualTypeArguments()[0];

            if (subType instanceof Class) {
                Class<?> clazz = (Class<?>) subType;
                // An Integer callback gets no parsed body. It receives the code when that code is
                // 0 and null otherwise, and handleSuccess turns a null result into an exception.
                if (Integer.class == clazz) {
                    return code == ResponseEnvelope.DEFAULT_CODE ? code : null;
                }
                // v is a JsonNode when data or content is passed as a node, and a String when
                // content was decrypted.
                if (v instanceof JsonNode) {
                    return mapper.readValue((JsonNode) v, (Class<?>) subType);
                }
                return mapper.readValue((String) v, (Class<?>) subType);
            } else if (subType instanceof ParameterizedType) {
                ParameterizedType subPType = (ParameterizedType) subType;
                Type rawType = subPType.getRawType();

                // List<E> is the only supported generic target and is read as ArrayList<E>. E must
                // itself be a plain class, otherwise the cast throws ClassCastException.
                if (List.class == rawType) {
                    Class<?> entityType = (Class<?>) ((ParameterizedType) subType).getActualTypeArguments()[0];
                    JavaType javaType = mapper.getTypeFactory().constructParametricType(ArrayList.class, entityType);

                    if (v instanceof JsonNode) {
                        return mapper.readValue((JsonNode) v, javaType);
                    }
                    return mapper.readValue((String) v, javaType);
                } else {
                    throw new IllegalStateException("Unsupported Generic type, must be List for rawType[bad:"
                            + ((ParameterizedType) subType).getRawType() + "]!");
                }
            } else {
                throw new IllegalStateException("Unsupported subType to resolve object, subType=" + subType + "!");
            }
        }

        /**
         * Takes a pooled Message and hands it to MainHandler with this loader as its callback.
         * arg1 carries the HTTP status and obj carries the result, the envelope or the throwable.
         */
        private void sendMessage(int what, int arg1, Object object) {
            Message message = Message.obtain();
            message.arg1 = arg1;
            message.obj = object;
            message.what = what;
            MainHandler.sendMessageWithCallback(message, this);
        }

        /**
         * Handles a transport or HTTP failure reported by RequestLoader. Nothing happens without a
         * callback; otherwise onError2 gets the status and throwable, either through a message or
         * directly depending on silent.
         */
        @Override
        void handleFailure(int statusCode, Throwable error) {
            if (callback == null) {
                return;
            }
            if (silent) {
                sendMessage(MSG_FAILURE, statusCode, error);
            } else {
                callback.onError2(statusCode, error);
            }
        }

        /**
         * Runs the callback for messages posted by sendMessage. It returns true for the four
         * handled codes so the message counts as consumed.
         */
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_SUCCESS:
                    // Unchecked cast. obj is the value that resolveResult built for this same
                    // callback, so its type matches T.
                    callback.onSuccess((T) message.obj);
                    break;

                case MSG_BUSINESS_ERROR:
                    ResponseEnvelope envelope = (ResponseEnvelope) message.obj;
                    callback
                            .onFailure(message.arg1, envelope.getResponseCode(), envelope.getResponseMessage(),
                                    envelope.isError());
                    break;

                case MSG_FAILURE:
                    callback.onError2(message.arg1, (Throwable) message.obj);
                    break;

                case MSG_INTERNAL_ERROR:
                    // Internal errors never reach the callback. They only show a time-error toast,
                    // and only for HTTP 500 with a nonzero server code; any other status is
                    // consumed without effect.
                    if (message.arg1 == HttpStatus.InternalServerError.getCode()) {
                        ResponseEnvelope responseEnvelope = (ResponseEnvelope) message.obj;
                        if (responseEnvelope.isError()) {
                            ToastUtils.showTimeErrorIfMatched(BaseApplication.application, responseEnvelope.code);
                        }
                    }

                    break;

                case MSG_RESERVED:
                default:
                    return false;
            }

            return true;
        }

        /**
         * Turns a parsed envelope into a single callback call. The steps run in this order: a
         * title event for two special response codes, then an early return for business errors,
         * then the acw_tc and content rules that decide whether data, content or decrypted content
         * is parsed. Any RuntimeException or IOException posts MSG_INTERNAL_ERROR with the
         * envelope and is rethrown to RequestLoader.
         */
        @Override
        void handleSuccess(int statusCode, ResponseEnvelope response) throws IOException {
            if (callback == null) {
                return;
            }
            try {
                int responseCode = response.getResponseCode();
                // statusCodeOne and statusCodeTwo come from the superclass. A match posts a
                // TitleHolder with the response message on the default EventBus, except when the
                // URL contains the announcement method. This runs before the business-error check,
                // so one reply can trigger both.
                if (responseCode == statusCodeOne || responseCode == statusCodeTwo) {
                    if (!url.contains("truck.announcement.announcement")) {
                        de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();
                        TitleHolder titleHolder = new TitleHolder();
                        titleHolder.setTitle(response.getResponseMessage());
                        eventBus.post(titleHolder);
                    }
                }
                // Business errors return here and never reach data parsing.
                if (response.isBusinessError()) {
                    if (silent) {
                        sendMessage(MSG_BUSINESS_ERROR, statusCode, response);
                    } else {
                        callback.onFailure(statusCode, response.getResponseCode(),
                                response.getResponseMessage(), response.isError());
                    }
                    return;
                }

                // A non-text acw_tc is rejected; the exception is caught below and reported as an
                // internal error.
                JsonNode ttNode = response.data.get(ACW_TC_KEY);
                if (ttNode != null && !ttNode.isTextual()) {
                    throw new RuntimeException("Illegal algorithm type!");
                }

                JsonNode contentNode = response.data.get(CONTENT_KEY);
                Object ret;

                boolean isEncrypt = false;
                // acw_tc absent or empty text leads to the plain path. acw_tc non-empty without
                // content means the data node itself is parsed and delivered at once. acw_tc
                // non-empty with text content marks the content for decryption. Content present
                // but not text throws.
                if (ttNode != null) {
                    String algorithm = ttNode.getTextValue();
                    if (algorithm != null && !TextUtils.isEmpty(algorithm)) {
                        if (contentNode == null) {
                            ret = resolveResult(callback, response.data, response.getResponseCode());
                            if (ret == null) {
                                throw new RuntimeException("Parse net result is null exception!");
                            }

                            if (silent) {
                                sendMessage(MSG_SUCCESS, statusCode, ret);
                            } else {
                                callback.onSuccess((T) ret);
                            }

                            return;
                        }

                        if (!contentNode.isTextual()) {
                            throw new RuntimeException("Not matched parse method to response!");
                        }

                        isEncrypt = true;
                    }
                }

                // The decrypted content is a String, so resolveResult reads it with the String
                // form of readValue.
                if (isEncrypt) {
                    String content = contentNode.getTextValue();
                    ret = resolveResult(callback,
                            PasswordEncryptor.decrypt(content, BaseApplication.Environment2.decryptKey),
                            response.getResponseCode());
                } else {
                    // Without encryption, content is parsed instead of data only when both acw_tc
                    // and content exist, which here means acw_tc is empty text. For example, data
                    // {acw_tc:"", content:{...}} parses content, while data {content:{...}} parses
                    // the whole data node.
                    ret = resolveResult(callback, ttNode == null || contentNode == null ? response.data
                            : contentNode, response.getResponseCode());
                }

                // A null can come from an Integer callback when the server code is nonzero,
                // because such envelopes pass the business-error check.
                if (ret == null) {
                    throw new RuntimeException("Parse net result is null exception!");
                }

                if (silent) {
                    sendMessage(MSG_SUCCESS, statusCode, ret);
                } else {
                    callback.onSuccess((T) ret);
                }
            } catch (RuntimeException | IOException e) {
                // Posting before the rethrow lets handleMessage show its toast even though the
                // exception itself goes back to RequestLoader.
                sendMessage(MSG_INTERNAL_ERROR, statusCode, response);
                throw e;
            }
        }

        @Override
        ResponseEnvelope parseResponse(String json) throws IOException {
            // Reads the whole body into a ResponseEnvelope. data stays a JsonNode and is resolved
            // later in handleSuccess.
            ResponseEnvelope envelope = mapper.readValue(json, ResponseEnvelope.class);
            return envelope;
        }
    }

    /**
     * POST to the default host. The URL is signed with an empty parameter map, so body parameters
     * do not enter sign2, and addToken only puts mobile_token into the body map. With isJson the
     * map is sent as a JSON string through postBody; otherwise the map goes to put3.
     */
    private static <T> RequestHandle postWithBody(Context context, String method,
            Map<String, String> params,
            boolean addToken,
            ResultCallback<T> callback, boolean isJson) {
        Map<String, String> interparams = withDefaultStringParams(context, params);
        if (addToken) {
            addMobileToken(interparams);
        }
        HashMap<String, String> mapHeader = new HashMap<>();
        Pair<String, Map<String, String>> pair = buildSignedUrl(METHOD_POST, method, mapHeader);
        VegaRequestLoader<T> requestLoader = new VegaRequestLoader<>(context, pair.first, pair.second, callback);
        if (isJson) {
            return requestLoader.postBody(JsonUtils.toJsonOrNull(interparams));
        } else {
            return requestLoader.put3(interparams);
        }
    }

    /**
     * Same as postWithBody, but signed through buildSignedPathUrl, so a non-null baseUrl replaces
     * the default host.
     */
    private static <T> RequestHandle postPathWithBody(Context context, String baseUrl, String method,
            Map<String, String> params,
            boolean addToken,
            ResultCallback<T> callback, boolean isJson) {
        Map<String, String> interparams = withDefaultStringParams(context, params);
        if (addToken) {
            addMobileToken(interparams);
        }
        HashMap<String, String> mapHeader = new HashMap<>();
        Pair<String, Map<String, String>> pair = buildSignedPathUrl(METHOD_POST, baseUrl, method, mapHeader);
        VegaRequestLoader<T> requestLoader = new VegaRequestLoader<>(context, pair.first, pair.second, callback);
        if (isJson) {
            return requestLoader.postBody(JsonUtils.toJsonOrNull(interparams));
        } else {
            return requestLoader.put3(interparams);
        }
    }

    /**
     * JSON-only POST of an Object-valued map to baseUrl, or to the default host when baseUrl is
     * null. sign adds mobile_token to the body, and the URL is signed without the body parameters.
     */
    private static <T> RequestHandle postPathMapWithBody(Context context, String baseUrl, String method,
            Map<String, Object> params,
            boolean sign,
            ResultCallback<T> callback) {
        Map<String, Object> interParams = withDefaultObjectParamsCopy(context, params);
        if (sign) {
            addMobileToken(interParams);
        }
        HashMap<String, String> mapHeader = new HashMap<>();
        Pair<String, Map<String, String>> pair = buildSignedPathUrl(METHOD_POST, baseUrl, method, mapHeader);
        VegaRequestLoader<T> requestLoader = new VegaRequestLoader<>(context, pair.first, pair.second, callback);
        return requestLoader.postBody(JsonUtils.toJsonOrNull(interParams));
    }


    /**
     * Default-host counterpart of postPathMapWithBody, built through buildSignedUrl.
     */
    private static <T> RequestHandle postMapWithSign(Context context, String method,
            Map<String, Object> params,
            boolean sign,
            ResultCallback<T> callback) {
        Map<String, Object> interParams = withDefaultObjectParamsCopy(context, params);
        if (sign) {
            addMobileToken(interParams);
        }
        HashMap<String, String> mapHeader = new HashMap<>();
        Pair<String, Map<String, String>> pair = buildSignedUrl(METHOD_POST, method, mapHeader);
        VegaRequestLoader<T> requestLoader = new VegaRequestLoader<>(context, pair.first, pair.second, callback);
        return requestLoader.postBody(JsonUtils.toJsonOrNull(interParams));
    }

    /**
     * Works for both String and Object maps, and replaces any existing mobile_token entry with the
     * current token.
     */
    private static void addMobileToken(Map<String, ? super String> params) {
        params.put(MOBILE_TOKEN_KEY, EnvUtils.getToken());
    }


    /**
     * The string to sign is the HTTP method, timestamp, path and sorted query joined by newline
     * characters. For example, POST with timestamp 123, path m and query b=2&a=1 signs the four
     * lines POST, 123, m and a=1&b=2. The HMAC-SHA1 of that string under accessSecret is returned
     * in Base64 without line breaks.
     */
    public static String signRequest(String accessSecret, String method,
            String timestamp, String path, String query) {
        String tmp = method + "\n" + timestamp + "\n" + path;
        tmp = tmp + "\n" + sortedQueryString(query);
        return hmacSha1Base64(accessSecret, tmp);
    }

    /**
     * The key bytes use the platform default charset and the data bytes use UTF-8. If any step
     * throws, the exception is dropped and null is returned.
     */
    private static String hmacSha1Base64(String key, String data) {
        String result = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), HMAC_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(secretKey);
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
            result = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Builds the URL from the default host plus method, with path, mobile_token, g7timestamp and
     * accessid in the query. It then signs that query together with every params entry and appends
     * sign2. The params only feed the signature and never enter the URL. Returns the URL and
     * traceHeaders for the base URL.
     */
    private static Pair<String, Map<String, String>> buildSignedUrl(
            String httpMethod,
            String method,
            Map<String, String> params) {
        // One timestamp feeds both g7timestamp and the signature, so the two always agree.
        long timestamp = System.currentTimeMillis();

        String baseUrl = UrlUtils.getVegaHttpHostUrl(false) + method;

        Uri.Builder builder =
                Uri.parse(baseUrl)
                        .buildUpon()
                        .appendQueryParameter("path", method)
                        .appendQueryParameter(MOBILE_TOKEN_KEY,
                                EnvUtils.getToken())
                        .appendQueryParameter("g7timestamp", String.valueOf(timestamp))
                        .appendQueryParameter("accessid", BaseApplication.Environment2.accessId);

        String query = builder.build().getQuery();
        // Each non-empty key is appended as key= even when its value is empty, so {a:"1", b:""}
        // adds &a=1&b=. HashMap order does not matter because sortedQueryString sorts the parts.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            query = query + "&" + key + "=";
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                query = query + value;
            }

        }

        // The signed path is method, not the full URL. sign2 is appended after the query was
        // captured, so it is not part of what is signed.
        String signature = RequestHelper.signRequest(BaseApplication.Environment2.accessSecret, httpMethod,
                timestamp + "", method, query);
        builder.appendQueryParameter("sign2", signature);

        String url = builder.build().toString();

        return new Pair<>(url, traceHeaders(baseUrl));
    }

    /**
     * baseUrl 为 null 时使用默认 Vega 主机地址
     */
    private static Pair<String, Map<String, String>> buildSignedPathUrl(
            String httpMethod,
            String baseUrl,
            String method,
            Map<String, String> params) {
        // Differs from buildSignedUrl in two ways. A caller's baseUrl can replace the host, with
        // method appended to it. An empty value is written as a bare key, so {b:""} adds &b rather
        // than &b=.
        long timestamp = System.currentTimeMillis();
        if (baseUrl == null) {
            baseUrl = UrlUtils.getVegaHttpHostUrl(false) + method;
        } else {
            baseUrl += method;
        }
        Uri.Builder builder =
                Uri.parse(baseUrl)
                        .buildUpon()
                        .appendQueryParameter("path", method)
                        .appendQueryParameter(MOBILE_TOKEN_KEY,
                                EnvUtils.getToken())
                        .appendQueryParameter("g7timestamp", String.valueOf(timestamp))
                        .appendQueryParameter("accessid", BaseApplication.Environment2.accessId);

        String query = builder.build().getQuery();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            query = query + "&" + key;
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                query = query + "=" + value;
            }

        }

        String signature = RequestHelper.signRequest(BaseApplication.Environment2.accessSecret, httpMethod,
                timestamp + "", method, query);
        builder.appendQueryParameter("sign2", signature);

        String url = builder.build().toString();

        return new Pair<>(url, traceHeaders(baseUrl));
    }

    /**
     * Puts the query into canonical form for signing: it splits on &, drops any part starting with
     * sign= or g7-devcloud-aksk-signature=, sorts the rest as strings and joins them again. Null,
     * empty or fully dropped input gives "#". For example, path=m&accessid=x&sign=s becomes
     * accessid=x&path=m.
     */
    private static String sortedQueryString(String query) {
        if (query == null || query.isEmpty()) {
            return "#";
        }
        String[] parts = query.split("&");
        List<String> list = new ArrayList<>();
        for (String part : parts) {
            if (!part.startsWith("sign=") && !part.startsWith("g7-devcloud-aksk-signature=")) {
                list.add(part);
            }
        }
        Collections.sort(list);
        return list.isEmpty() ? "#" : String.join("&", list);
    }

    /**
     * GET on the default host with mobile_token added to the params, which are both signed and
     * passed to get3.
     */
    public static <T> RequestHandle getSigned(Context context, String method, Map<String, String> params,
            ResultCallback<T> callback) {
        return getRequest(context, method, params, true, callback);
    }

    /**
     * Path form of getSigned; a null baseUrl falls back to the default host.
     */
    public static <T> RequestHandle getPathSigned(Context context, String baseUrl, String method,
            Map<String, String> params,
            ResultCallback<T> callback) {
        return getPathRequest(context, baseUrl, method, params, true, callback);
    }

    /**
     * Unlike the POST helpers, GET signs the final parameter map, with defaults and token
     * included, and passes that same map to get3.
     */
    private static <T> RequestHandle getRequest(Context context, String method, Map<String, String> params,
            boolean addToken,
            ResultCallback<T> callback) {
        Map<String, String> interparams = withDefaultStringParams(context, params);
        if (addToken) {
            addMobileToken(interparams);
        }
        Pair<String, Map<String, String>> pair = buildSignedUrl(METHOD_GET, method, interparams);
        VegaRequestLoader<T> requestLoader = new VegaRequestLoader<>(context, pair.first, pair.second, callback);
        return requestLoader.get3(interparams);
    }

    /**
     * Same as getRequest, but signed through buildSignedPathUrl, so baseUrl can replace the host.
     */
    private static <T> RequestHandle getPathRequest(Context context, String baseUrl, String method,
            Map<String, String> params,
            boolean addToken,
            ResultCallback<T> callback) {
        Map<String, String> interparams = withDefaultStringParams(context, params);
        if (addToken) {
            addMobileToken(interparams);
        }
        Pair<String, Map<String, String>> pair = buildSignedPathUrl(METHOD_GET, baseUrl, method, interparams);
        VegaRequestLoader<T> requestLoader = new VegaRequestLoader<>(context, pair.first, pair.second, callback);
        return requestLoader.get3(interparams);
    }

    /**
     * Passes addToken true, so mobile_token is added to the merged map.
     */
    protected static <T> RequestHandle postMapUnsigned(Context context, String method,
            Map<String, Object> params,
            ResultCallback<T> callback) {
        return postMapRequest(context, method, params, true, callback);
    }

    /**
     * The URL is signed with an empty map, so the posted values are not covered by sign2.
     */
    private static <T> RequestHandle postMapRequest(Context context, String method,
            Map<String, Object> params,
            boolean addToken,
            ResultCallback<T> callback) {
        Map<String, Object> interparams = withDefaultObjectParams(context, params);
        if (addToken) {
            addMobileToken(interparams);
        }
        Pair<String, Map<String, String>> pair = buildSignedUrl(METHOD_POST, method, new HashMap<>());
        VegaRequestLoader<T> requestLoader = new VegaRequestLoader<>(context, pair.first, pair.second, callback);
        return requestLoader.post3(params);
    }

    /**
     * Same as getSigned but without adding mobile_token to the params. The URL is still signed and
     * still carries the token in its query.
     */
    protected static <T> RequestHandle getUnsigned(Context context, String method, Map<String, String> params,
            ResultCallback<T> callback) {
        return getRequest(context, method, params, false, callback);
    }

    /**
     * Variant of postMapRequest with addToken false.
     */
    protected static <T> RequestHandle postMapBodyUnsigned(Context context, String method,
            Map<String, Object> params,
            ResultCallback<T> callback) {
        return postMapRequest(context, method, params, false, callback);
    }

    /**
     * postWithBody without mobile_token in the body.
     */
    protected static <T> RequestHandle postBodyUnsigned(Context context, String method,
            Map<String, String> params,
            ResultCallback<T> callback, boolean isJson) {
        return postWithBody(context, method, params, false, callback, isJson);
    }

    /**
     * postWithBody with mobile_token added to the body; isJson chooses a JSON body or put3.
     */
    public static <T> RequestHandle postBodySigned(Context context, String method,
            Map<String, String> params,
            ResultCallback<T> callback,
            boolean isJson) {
        return postWithBody(context, method, params, true, callback, isJson);
    }

    /**
     * Path form of postBodySigned; a null baseUrl falls back to the default host.
     */
    public static <T> RequestHandle postPathBodySigned(Context context, String baseUrl, String method,
            Map<String, String> params,
            ResultCallback<T> callback,
            boolean isJson) {
        return postPathWithBody(context, baseUrl, method, params, true, callback, isJson);
    }

    /**
     * JSON POST of an Object-valued map with mobile_token added, sent to baseUrl or to the default
     * host when baseUrl is null.
     */
    public static <T> RequestHandle postMapPathSigned(Context context, String baseUrl, String method,
            Map<String, Object> params,
            ResultCallback<T> callback) {
        return postPathMapWithBody(context, baseUrl, method, params, true, callback);
    }

    /**
     * Default-host JSON POST of an Object-valued map with mobile_token added to the body.
     */
    public static <T> RequestHandle postMapSigned(Context context, String method,
            Map<String, Object> params,
            ResultCallback<T> callback) {
        return postMapWithSign(context, method, params, true, callback);
    }
}

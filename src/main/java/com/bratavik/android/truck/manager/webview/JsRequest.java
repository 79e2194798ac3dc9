package com.bratavik.android.truck.manager.webview;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.bratavik.android.truck.manager.util.JsonUtils;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5命令请求封装类
 */
public final class JsRequest {

    /**
     * json格式，命令请求关键字，一级
     */
    static final String KEY_METHOD = "method";

    /**
     * json格式，命令请求关键字，一级
     */
    static final String KEY_PARAMS = "params";

    /**
     * json格式，命令请求关键字，一级
     */
    static final String KEY_IS_NEW_TYPE = "isNewType";

    /**
     * json格式，命令请求关键字，二级
     */
    static final String KEY_DATA = "data";

    /**
     * json格式，命令请求关键字，三级
     */
    static final String KEY_SUCCESS = "success";

    /**
     * json格式，命令请求关键字，三级
     */
    static final String KEY_ERROR = "error";

    /**
     * json格式，命令请求关键字，四级
     */
    public static final String KEY_CODE = "code";
    /**
     * json格式，命令请求关键字，四级
     */
    public static final String KEY_MSG = "msg";
    /**
     * json格式，命令请求关键字，四级
     */
    public static final String KEY_CONTENT = "content";

    /**
     * 成功返回码
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 一般错误码
     */
    public static final int CODE_GENERAL_ERROR = -10000;

    /**
     * 函数找不到
     */
    public static final int CODE_NO_SUCH_METHOD = -10001;

    /**
     * 参数错误
     */
    public static final int CODE_PARAM_ERROR = -10002;

    /**
     * 用户取消操作
     */
    public static final int CODE_USER_CANCEL = -10003;

    /**
     * 不支持的URL Schema
     */
    public static final int CODE_SCHEMA_NOT_SUPPORTED = -10004;

    /**
     * 没有权限调用接口
     */
    public static final int CODE_NO_PERMISSION = -10005;

    /**
     * 系统权限未赋予
     */
    public static final int CODE_SYSTEM_PERMISSION_DENIED = -10006;

    /**
     * 请求方法
     */
    public String method;

    /**
     * 是否新样式请求
     */
    public boolean isNewType;

    /**
     * 发起请求的页面url
     */
    @JsonIgnore
    public String url;

    @JsonIgnore
    private JsBridge bridge;

    @JsonIgnore
    private JSONObject params;

    @JsonIgnore
    private JSONObject data;

    @JsonIgnore
    public String callback;

    /* 原始请求json */
    @JsonIgnore
    private String rawRequest = "";

    /**
     * 构造方法
     */
    public JsRequest() {
    }

    /**
     * 解析处理命令，并自己处理异常
     *
     * @param request JS传入的命令json数据
     */
    public static JsRequest parse(String request, JsBridge bridge) throws Throwable {
        JsRequest req = new JsRequest(request);
        req.setBridge(bridge);
        return req;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return data.optBoolean(key, defaultValue);
    }

    public JSONObject getParams() {
        return data;
    }

    public String getDataJson() {
        return data.toString();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return data.optInt(key, defaultValue);
    }

    public JSONArray getJSONArray(String key) {
        return data.optJSONArray(key);
    }

    public JSONObject getJSONObject(String key) {
        return data.optJSONObject(key);
    }

    public String getString(String key) {
        return data.optString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return data.optString(key, defaultValue);
    }

    public String getUrl() {
        return url;
    }

    /**
     * 通用失败回调
     */
    public void fail() {
        fail(CODE_GENERAL_ERROR);
    }

    /**
     * 失败回调
     */
    public void fail(@IntRange(from = JsRequest.CODE_SYSTEM_PERMISSION_DENIED, to = JsRequest.CODE_GENERAL_ERROR) int code) {
        failWithMessage(code, describeError(code) + "-" + params.toString());
    }

    /**
     * 失败回调
     */
    public void failWithMessage(@IntRange(from = JsRequest.CODE_SYSTEM_PERMISSION_DENIED, to = JsRequest.CODE_GENERAL_ERROR) int code, String msg) {
        try {
            String error = params.optString(KEY_ERROR);
            if (TextUtils.isEmpty(error)) {
                return;
            }
            JSONObject errData = new JSONObject();
            errData.put(KEY_CODE, code);
            errData.put(KEY_MSG, msg);
            errData.put(KEY_CONTENT, "");
            String js = String.format(JsBridge.JS_CALL_STRING_FORMAT, error, JsBridge.escapeJsString(errData.toString()));
            bridge.postJs(js);
        } catch (Throwable th) {
            bridge.logToConsole(JsBridge.getErrorMessage(th));
        }
    }

    /**
     * 失败回调
     */
    public void failWithContent(@IntRange(from = JsRequest.CODE_SYSTEM_PERMISSION_DENIED, to = JsRequest.CODE_GENERAL_ERROR) int code, String content) {
        try {
            String error = params.optString(KEY_ERROR);
            if (TextUtils.isEmpty(error)) {
                return;
            }
            JSONObject errData = new JSONObject();
            errData.put(KEY_CODE, code);
            errData.put(KEY_MSG, "");
            errData.put(KEY_CONTENT, content);
            String js = String.format(JsBridge.JS_CALL_STRING_FORMAT, error, JsBridge.escapeJsString(errData.toString()));
            bridge.postJs(js);
        } catch (Throwable th) {
            bridge.logToConsole(JsBridge.getErrorMessage(th));
        }
    }

    public void success() {
        success("");
    }

    /**
     * 成功回调
     */
    public void success(Object value) {
        try {
            String success = params.optString(KEY_SUCCESS);
            if (TextUtils.isEmpty(success)) {
                return;
            }
            value = (value == null ? "" : value);
            String retValue;
            // JSONObject/JSONArray直接组装，其他类型交给jackson序列化
            if (value instanceof JSONObject || value instanceof JSONArray) {
                JSONObject responseData = new JSONObject();
                responseData.put(KEY_CODE, CODE_SUCCESS);
                responseData.put(KEY_MSG, "");
                responseData.put(KEY_CONTENT, value);
                retValue = responseData.toString();
            } else {
                JsResponse response = new JsResponse();
                response.code = CODE_SUCCESS;
                response.msg = "";
                response.content = value;
                retValue = JsonUtils.toJsonOrNull(response);
            }
            String js = String.format(JsBridge.JS_CALL_STRING_FORMAT, success, JsBridge.escapeJsString(retValue));
            bridge.postJs(js);
        } catch (Throwable th) {
            bridge.logToConsole(JsBridge.getErrorMessage(th));
        }
    }

    public void invokeJs(String function) {
        String js = String.format(JsBridge.JS_CALL_NO_ARG_FORMAT, function);
        bridge.postJs(js);
    }

    public void invokeJsWithArg(String function, String data) {
        String js = String.format(JsBridge.JS_CALL_STRING_FORMAT, function, JsBridge.escapeJsString(data));
        bridge.postJs(js);
    }

    public void invokeJsRaw(String function, String data) {
        String js = String.format(JsBridge.JS_CALL_RAW_FORMAT, function, data);
        bridge.postJs(js);
    }

    /**
     * 解释请求参数
     *
     * @param json JavaScript请求传入的json格式数据
     */
    void parseJson(String json) throws Throwable {
        JSONObject root = new JSONObject(json);
        method = root.optString(KEY_METHOD, "");
        isNewType = root.optBoolean(KEY_IS_NEW_TYPE, false);
        params = root.optJSONObject(KEY_PARAMS);
        if (params == null) {
            params = new JSONObject();
        }
        data = params.optJSONObject(KEY_DATA);
        if (data == null) {
            data = new JSONObject();
        }
        callback = data.optString("callback", "");
        if (TextUtils.isEmpty(method)) {
            throw new Exception("method must not be empty!");
        }
    }

    public void setBridge(JsBridge bridge) {
        this.bridge = bridge;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JsRequest(String rawRequest) throws Throwable {
        super();
        this.rawRequest = rawRequest;
        parseJson(rawRequest);
    }

    /**
     * 输出错误描述
     */
    public String describeError(int errCode) {
        final String desc;
        switch (errCode) {
            case CODE_USER_CANCEL:
                desc = "ERROR_USER_CANCEL";
                break;
            case CODE_PARAM_ERROR:
                desc = "ERROR_PARAM_ERROR";
                break;
            case CODE_NO_SUCH_METHOD:
                desc = "ERROR_NO_SUCH_METHOD";
                break;
            case CODE_SCHEMA_NOT_SUPPORTED:
                desc = "ERROR_SCHEMA_NOT_SUPPORTED";
                break;
            case CODE_NO_PERMISSION:
                desc = "ERROR_NO_PERMISSION";
                break;
            case CODE_SYSTEM_PERMISSION_DENIED:
                desc = "ERROR_SYSTEM_PERMISSION_NOT_GRANTED";
                break;
            default:
                desc = "general error";
        }
        return desc;
    }

    /**
     * 包装回调时的实体类
     */
    static class JsResponse {
        @JsonProperty(value = JsRequest.KEY_CODE)
        int code;

        @JsonProperty(value = JsRequest.KEY_MSG)
        String msg = "";

        @JsonProperty(value = JsRequest.KEY_CONTENT)
        Object content;
    }
}

/*
 * Base class for one HTTP call whose reply is parsed into a ServerResponse subtype. A call to
 * get3, post3, postBody or put3 first checks connectivity, then marks the request begun with the
 * request monitor. It then sends through this loader's own HttpClient with the loader itself as
 * callback. onResponse2 reads the body, lets the subclass parseResponse it and then calls
 * handleSuccess. Failure paths call handleFailure with a numeric code and usually report a
 * TraceRecord tagged with the trace id. The context is held weakly, and getValidContext decides
 * whether the caller still counts as alive. Timeout and retries must be set before the send call.
 */
package com.bratavik.android.truck.manager.api2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.cashdesk.exception.NoDataException;
import com.bratavik.android.truck.manager.core.MonitorManager;
import com.bratavik.android.truck.manager.core.ModuleId;
import com.bratavik.android.truck.manager.tracing.NativeApiRequestTracer;
import com.bratavik.android.truck.manager.tracing.TraceRecord;
import com.bratavik.android.truck.manager.logsupport.LogReporter;
import com.bratavik.android.truck.manager.monitor.MonitorCenter;
import com.bratavik.android.truck.manager.monitor.RequestMonitor;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.ui.Finishable;
import com.bratavik.android.utils.ActivityUtils;
import com.bratavik.android.utils.NetworkUtils;
import com.bratavik.android.utils.StringUtils;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

abstract class RequestLoader<T extends ServerResponse> implements HttpClient.ResponseCallback {

    static final String TAG = "RequestLoader";
    static final boolean loggingEnabled = false;
    /**
     * Applied in the constructor; setRetries can replace it before sending.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Default of 39 000 ms, applied to all timeouts on each send unless setTimeout changed it.
     */
    private static final int DEFAULT_TIMEOUT_MS = 39 * 1000;
    private final static String CANCELED_MESSAGE = "Canceled";
    private final static String SOCKET_CLOSED_MESSAGE = "Socket closed";
    private final HttpClient client;
    /**
     * A weak reference, so a pending request does not by itself keep the Activity or other context
     * from being collected.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Captured eagerly so the monitor key stays available after the context is cleared.
     */
    private final String contextClassName;
    final String url;
    private long timeoutMillis = DEFAULT_TIMEOUT_MS;
    private Object requestParams;
    private long startTimeMillis;
    private String traceId;

    RequestLoader(@NonNull Context context, @NonNull String url, @Nullable Map<String, String> header) {
        this.contextRef = new WeakReference<>(context);
        this.contextClassName = context.getClass().getSimpleName();
        this.url = url;
        // Each loader owns a new HttpClient, so headers, retries, timeouts and bodies set here
        // apply to this request only.
        this.client = new HttpClient();
        this.client.addHeaders(header).setMaxRetries(MAX_RETRIES);
        if (header != null) {
            // Stays null when no header map is given or it lacks the trace header; it is attached
            // to every TraceRecord this loader reports.
            this.traceId = header.get(RequestHeaders.traceIdHeader);
        }
    }

    private String buildUrl(@Nullable Map<String, String> query) {
        final String baseUri = this.url;
        if (!android.text.TextUtils.isEmpty(baseUri) && query != null && !query.isEmpty()) {
            final Uri.Builder uriBuilder = Uri.parse(baseUri).buildUpon();
            final Set<Map.Entry<String, String>> entrySet = query.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return uriBuilder.build().toString();
        } else {
            return baseUri;
        }
    }

    private void reportMonitor(TraceRecord traceRecord) {
        // If the tracer module is not registered, the record is dropped silently.
        NativeApiRequestTracer module = (NativeApiRequestTracer) MonitorManager.getModule(ModuleId.MODULE_ID_NATIVE_API_REQUEST_MONITOR);
        if (module != null)
            module.report(traceRecord);
    }

    private
    @Nullable
    RequestMonitor getTracker() {
        return (RequestMonitor) MonitorCenter.getInstance().getSource(RequestMonitor.class.getSimpleName());
    }

    /**
     * Calls endRequest on the tracker, keyed by context class name and URL; used from both result
     * callbacks, while recordEnd is used before sending.
     */
    private void recordStart(final String nativeClass, final String apiName) {
        RequestMonitor tracker = getTracker();
        if (tracker != null) {
            tracker.endRequest(nativeClass, apiName);
        }
    }

    /**
     * Calls beginRequest on the tracker; invoked from the send methods once the network check
     * passes.
     */
    private void recordEnd(final String nativeClass, final String apiName) {
        RequestMonitor tracker = getTracker();
        if (tracker != null) {
            tracker.beginRequest(nativeClass, apiName);
        }
    }

    @Override
    public final void onFailure2(String TAG, @Nullable IOException e, Call call) {
        // With no valid context, the subclass is never told of the failure and the tracker is not
        // ended, but reporting and logging below still run.
        if (getValidContext() != null) {
            recordStart(contextClassName, url);

            // A canceled call with an exception gives 4007; otherwise, including a null exception
            // on a canceled call, the code stays 4005.
            int code = 4005;
            if (e != null) {
                if (call.isCanceled()) {
                    code = 4007;
                }
            }
            handleFailure(code, e);
        }

        // 当e == null 或 e.getMessage() 等于 “Canceled” | e.getMessage() 等于“Socket closed” 类型 即为主动退出应用所引起的，为了防止异常数量暴增，所以屏蔽
        if (e != null && !CANCELED_MESSAGE.equals(e.getMessage()) && !SOCKET_CLOSED_MESSAGE.equals(e.getMessage())) {
            reportMonitor(new TraceRecord(TAG, -1001, -1001, System.currentTimeMillis() - this.startTimeMillis, StringUtils.getStackTraceString(e)).withTraceId(this.traceId));
        }
        // Runs on every failure, including canceled calls and a null exception.
        LogReporter.exceptionWithTag("URL:" + TAG, e);
    }

    @Override
    public final void onResponse2(Closeable response) throws IOException {

        // Only the tracker call depends on the context; success and failure handlers below run
        // even for a caller that is gone.
        if (getValidContext() != null) {
            recordStart(contextClassName, url);
        }

        if (response != null) {
            final Response _response = (Response) response;

            String jsonData = null;
            //htt请求结果读取方法，如果在弱网情况下调用此方法，就算response正常返回，也需要做未知异常处理
            try {
                // A failed read reports 4005 to the subclass plus a TraceRecord with server code
                // -1001 and returns before any parsing.
                jsonData = _response.body().string();
            } catch (Exception e) {
                handleFailure(4005, e);
                String contentType = "";
                if (_response.headers() != null) {
                    contentType = _response.headers().get("Content-Type");
                }
                final String errorMsg = "okhttp read response.body().string(), okhttp在弱网情况下读取string会超时, jsonData is null, catch exception, the exception message is: " + e.getMessage() + ", the response code is: " + _response.code() + ", the response message is " + _response.message() + ", the response content-type is " + contentType;
                reportMonitor(new TraceRecord(_response.request().url().toString(), _response.code(), -1001, _response.receivedResponseAtMillis() - _response.sentRequestAtMillis(), errorMsg).withTraceId(this.traceId));
                LogReporter.exceptionWithTag("URL:" + _response.request().url(), e);
                return;
            } finally {
                // The finally block closes the response on both the success and the failed read,
                // before parsing starts.
                _response.close();
            }
            if (jsonData != null) {
                try {
                    final T data = parseResponse(jsonData);
                    // A null parse result is turned into an exception, so it lands in the 4006
                    // branch and is reported with code -100004.
                    if (data == null) {
                        throw new NullPointerException("Parse data cannot be null!");
                    }
                    reportMonitor(new TraceRecord(_response.request().url().toString(), data.getResponseCode(), _response.code(), _response.receivedResponseAtMillis() - _response.sentRequestAtMillis(), data.getResponseMessage()).withTraceId(this.traceId));
                    // handleSuccess runs inside this try, so anything it throws is also caught and
                    // reported as a 4006 failure after the success report.
                    this.handleSuccess(_response.code(), data);
                } catch (Throwable e) {
                    handleFailure(4006, e);
                    final String errorMsg = "服务器结果解析失败： " + e.getMessage() + ", the response code is: " + _response.code() + ", the response message is: " + _response.message();
                    reportMonitor(new TraceRecord(_response.request().url().toString(), -100004, _response.code(), _response.receivedResponseAtMillis() - _response.sentRequestAtMillis(), errorMsg).withTraceId(this.traceId));
                    LogReporter.exceptionWithTag("URL:" + _response.request().url(), e);
                }
            } else {
                // Reached when the body string is null; reported as 4006 with a NoDataException.
                handleFailure(4006, new NoDataException());
                final String errorMsg = "parseResponse failed, the jsonData is null, the response code is: " + _response.code() + ", response message is:" + _response.message();
                reportMonitor(new TraceRecord(_response.request().url().toString(), -100004, _response.code(), _response.receivedResponseAtMillis() - _response.sentRequestAtMillis(), errorMsg).withTraceId(this.traceId));
                LogReporter.traceMessage("W", "URL:" + _response.request().url() + "\t\t" + errorMsg);
            }

        } else {
            // A null response is treated as 4005 with an empty IOException, and no TraceRecord is
            // reported.
            handleFailure(4005, new IOException());
            LogReporter.traceMessage("W", "URL:" + url + "\t\t" + "IOException: code=4005");
        }

    }

    /**
     * Turns the raw body into T; any Throwable it throws ends in handleFailure(4006).
     */
    abstract T parseResponse(String rawData) throws Throwable;

    abstract void handleFailure(int code, Throwable error);

    abstract void handleSuccess(int code, T result) throws IOException;

    public @Nullable
    com.bratavik.android.truck.manager.api.RequestHandle get3(Map<String, String> params) {
        this.startTimeMillis = System.currentTimeMillis();
        Context context = getValidContext();
        // When offline, the call reports 4004, nothing is sent, the tracker is never begun and
        // null is returned instead of a handle.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //未连接状态
            handleFailure(4004, new Exception());
            LogReporter.traceMessage("W", "URL:" + url + "\t\t" + "Network not available!");
            return null;
        }

        recordEnd(contextClassName, url);

        this.requestParams = params;
        // The query parameters go into the URL; the timeout is re-applied on every send, so
        // setTimeout must come first.
        return this.client.setAllTimeouts(this.timeoutMillis).get2(buildUrl(params), this);
    }

    /**
     * Returns null when the context has been collected or cleared, when a Finishable reports
     * isActive() as true, or when an Activity is no longer alive; otherwise returns the context.
     */
    final
    @Nullable
    Context getValidContext() {
        Context context = this.contextRef.get();
        if (context == null) {
            return null;
        }
        if (context instanceof Finishable) {
            if (((Finishable) context).isActive()) {
                return null;
            }
        }
        if (context instanceof Activity) {
            if (!ActivityUtils.isActivityAlive(context)) {
                return null;
            }
        }
        return context;
    }

    @Override
    public boolean isValid() {
        return getValidContext() != null;
    }

    public @Nullable
    com.bratavik.android.truck.manager.api.RequestHandle post3(Map<String, Object> params) {
        this.startTimeMillis = System.currentTimeMillis();
        Context context = getValidContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //未连接状态
            handleFailure(4004, new Exception());
            LogReporter.traceMessage("W", "URL:" + url + "\t\t" + "Network not available!");
            return null;
        }

        recordEnd(contextClassName, url);

        this.requestParams = params;
        // Params are sent as a multipart body to the plain URL.
        return this.client.setAllTimeouts(this.timeoutMillis).setMultipartBody(params).post2(this.url, this);
    }

    /**
     * Only drops the context reference. Afterwards isValid reports false and onFailure2 skips
     * handleFailure; the HttpClient call itself is not touched here.
     */
    void cancel() {
        this.clearContextRef();
    }

    public @Nullable
    com.bratavik.android.truck.manager.api.RequestHandle postBody(String params) {
        this.startTimeMillis = System.currentTimeMillis();
        Context context = getValidContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //未连接状态
            handleFailure(4004, new Exception());
            LogReporter.traceMessage("W", "URL:" + url + "\t\t" + "Network not available!");
            return null;
        }

        recordEnd(contextClassName, url);

        this.requestParams = params;
        // The string is sent as a JSON body.
        return this.client.setAllTimeouts(this.timeoutMillis).setJsonBody(params).post2(this.url, this);
    }

    public @Nullable
    com.bratavik.android.truck.manager.api.RequestHandle put3(Map<String, String> params) {
        this.startTimeMillis = System.currentTimeMillis();
        Context context = getValidContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //未连接状态
            handleFailure(4004, new Exception());
            LogReporter.traceMessage("W", "URL:" + url + "\t\t" + "Network not available!");
            return null;
        }

        recordEnd(contextClassName, url);

        this.requestParams = params;
        // Sends a form-encoded body through post2.
        return this.client.setAllTimeouts(this.timeoutMillis).setFormBody(params).post2(this.url, this);
    }

    void clearContextRef() {
        this.contextRef.clear();
    }

    void setRetries(int retries) {
        this.client.setMaxRetries(retries);
    }

    /**
     * Takes effect only on the next send, since the send methods read it then.
     */
    void setTimeout(long millis) {
        this.timeoutMillis = millis;
    }

    private void reservedHook(Context context, final String contextName, String url) {

    }
}

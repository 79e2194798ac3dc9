/*
 * Reports intercepted WebView resources and load errors to the resource tracer and turns supplied
 * response data into a response of the subclass's type T. All interception entry points funnel
 * into interceptRequest, which files a trace and builds a response only when data was supplied.
 * Reporting is skipped when no tracer is registered, the URL is empty, or it starts with the
 * configured ignored prefix.
 */
package com.bratavik.android.truck.manager.webview;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.core.ModuleId;
import com.bratavik.android.truck.manager.core.MonitorManager;
import com.bratavik.android.truck.manager.tracing.H5ResourceTracer;
import com.bratavik.android.truck.manager.tracing.TraceRecord;

import java.io.InputStream;
import java.util.Map;

/**
 * Desc:
 * WebViewClient.shouldInterceptRequest拦截的资源，以及错误都将通过这里上报监控。
 */

public abstract class WebResourceCollector<T> {

    /**
     * Looked up once per instance; when null every report becomes a no-op, while interception
     * still returns responses.
     */
    private H5ResourceTracer monitor = (H5ResourceTracer) MonitorManager.getModule(ModuleId.MODULE_ID_H5_RESOURCE_MONITOR);

    /**
     * 上报资源错误。
     */
    public void reportError(String url, int errorCode, String reasonPhrase) {
        if(monitor == null || TextUtils.isEmpty(url) || url.startsWith(BaseApplication.appConfig.ignoredUrlPrefix)) {
            return;
        }
        // The error code doubles as the status code: code 404 with reason "x" is recorded as
        // 404/404 with message "native onReceivedError:x".
        int statusCode = errorCode;
        TraceRecord trace = new TraceRecord(url, errorCode, statusCode, 0, "native onReceivedError:" + reasonPhrase);
        trace.setRequestType(1);
        monitor.report(trace);
    }

    /**
     * 拦截获取请求的响应。
     */
    public T interceptResponse(WebViewClient2.WebResourceData responseData, String url) {
        return this.interceptRequest(responseData, url, null, null);
    }


    /**
     * 拦截资源请求。
     */
    public T interceptRequest(WebViewClient2.WebResourceData responseData, String url, Map<String, String> headers, String  method) {
        if(monitor != null && !TextUtils.isEmpty(url) && !url.startsWith(BaseApplication.appConfig.ignoredUrlPrefix)) {
            TraceRecord trace = new TraceRecord(url, 0, 200, 0, "native collect h5");
            // Supplied data marks the resource as served locally, so the message becomes "native
            // cache:native collect h5".
            if(responseData != null && responseData.data != null) {
                trace.message = "native cache:" + trace.message;
            }

            trace.setRequestType(1);
            monitor.report(trace);
        }

        // Without response data the result is null, so interceptUrl and
        // interceptRequestWithHeaders always return null.
        return responseData == null ? null : this.createSimpleResponse(responseData.mimeType, responseData.encoding, responseData.data);
    }


    /**
     * 仅上报请求，不提供响应数据。
     */
    public T interceptUrl(String url) {
        return this.interceptRequest(null, url, null, null);
    }

    /**
     * 仅上报请求，不提供响应数据。
     */
    public T interceptRequestWithHeaders(String url, Map<String, String> headers, String method) {
        return this.interceptRequest(null, url, headers, method);
    }


    /**
     * 创建WebResourceResponse对象。
     */
    public abstract T createSimpleResponse(String mimeType, String encoding, InputStream data);

    /**
     * 创建带状态码和响应头的WebResourceResponse对象。
     */
    public abstract T createResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data);
}

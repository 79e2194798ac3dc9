/*
 * Builds platform WebResourceResponse objects for the shared collector logic, which reports each
 * resource and then calls createSimpleResponse.
 */
package com.bratavik.android.truck.manager.webview;

import android.os.Build;
import android.webkit.WebResourceResponse;

import androidx.annotation.RequiresApi;

import java.io.InputStream;
import java.util.Map;

/**
 * Desc: WebResourceCollector的Android系统实现，使用WebView.WebResourceResponse类型。
 */
class SystemResourceCollector extends WebResourceCollector<WebResourceResponse> {


    /**
     * The constructor taking status code, reason and headers exists only from Lollipop, hence the
     * API requirement.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse createResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    @Override
    public WebResourceResponse createSimpleResponse(String mimeType, String encoding, InputStream data) {
        return new WebResourceResponse(mimeType, encoding, data);
    }

}

/*
 * Adapts WebResourceCollector to build the WebView SDK's WebResourceResponse. createResponse
 * passes the status code, reason phrase and headers through. createSimpleResponse builds a
 * response from just the MIME type, the encoding and the data stream.
 */
package com.bratavik.android.truck.manager.webview.cookie;

import com.bratavik.android.truck.manager.webview.WebResourceCollector;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Factory for {@link WebResourceResponse}.
 */
public class ResponseFactory extends WebResourceCollector<WebResourceResponse> {

    @Override
    public WebResourceResponse createResponse(String mimeType, String encoding, int statusCode,
                                              String reasonPhrase, Map<String, String> responseHeaders,
                                              InputStream data) {
        return new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    @Override
    public WebResourceResponse createSimpleResponse(String mimeType, String encoding, InputStream data) {
        return new WebResourceResponse(mimeType, encoding, data);
    }

}

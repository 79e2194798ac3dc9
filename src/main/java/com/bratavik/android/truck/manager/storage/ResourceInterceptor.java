package com.bratavik.android.truck.manager.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.bratavik.android.truck.manager.api2.FileDownloadHelper;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.truck.manager.webview.WebViewClient2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Web view client that serves page resources from the app's own stores: a resource whose URL the
 * page rewrites (filterUrl / mapUrl, e.g. onto the session's host) is fetched from the rewritten
 * URL, and an H5 resource kept by CacheFileHelper is read from its local file. Anything else goes
 * to the network as usual. Other page events are passed to the next client of the chain, if any.
 */
public class ResourceInterceptor extends WebViewClient2 {

    private static final String DEFAULT_MIME = "application/octet-stream";

    private static final String DEFAULT_ENCODING = "UTF-8";

    protected final Context context;

    private WebViewClient2 next;

    public ResourceInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Appends a client that also gets the page events; returns this for chaining.
     */
    public ResourceInterceptor setNext(WebViewClient2 next) {
        this.next = next;
        return this;
    }

    /**
     * The URL a resource request should really be fetched from; the URL itself by default.
     */
    protected String filterUrl(String url) {
        return url;
    }

    /**
     * Second rewriting step, applied after filterUrl; the URL itself by default.
     */
    protected String mapUrl(String url) {
        return url;
    }

    /**
     * The page's own URL answered with an HTTP error.
     */
    public void onMainFrameHttpError(CompatWebView view, Uri uri, int statusCode) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(CompatWebView webView, String url) {
        return next != null && next.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageStarted(CompatWebView webView, String url, Bitmap favicon) {
        if (next != null) {
            next.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onPageFinished(CompatWebView webView, String url) {
        if (next != null) {
            next.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(CompatWebView webView, int errorCode, String description, String failingUrl) {
        if (next != null) {
            next.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(CompatWebView webView, Uri request, int statusCode) {
        if (webView.getUrl() != null && webView.getUrl().equals(request.toString())) {
            onMainFrameHttpError(webView, request, statusCode);
        }
        if (next != null) {
            next.onReceivedHttpError(webView, request, statusCode);
        }
    }

    @Override
    public WebResourceData shouldInterceptRequest(CompatWebView webView, Uri request) {
        return shouldInterceptRequest(webView, request.toString());
    }

    @Override
    public WebResourceData shouldInterceptRequest(CompatWebView webView, String url) {
        if (!UrlUtils.isHttpUrl(url)) {
            return null;
        }
        WebResourceResponse response = null;
        String target = mapUrl(filterUrl(url));
        if (!TextUtils.isEmpty(target) && !target.equals(url)) {
            response = fetch(url, target);
        } else {
            String cached = CacheFileHelper.resolveCachedFile(context, Uri.parse(url));
            if (cached != null) {
                response = buildResponse(url, new File(cached));
            }
        }
        if (response == null) {
            return null;
        }
        return new WebResourceData(response.getMimeType(), response.getEncoding(), response.getData());
    }

    /**
     * Downloads target (on the web view's loading thread) and answers the request for url with it;
     * null when the download fails, so the web view loads url itself.
     */
    private WebResourceResponse fetch(String url, String target) {
        File cacheFile;
        try {
            cacheFile = File.createTempFile("res", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
        WebResourceResponse[] responses = new WebResourceResponse[1];
        FileDownloadHelper downloadHelper = new FileDownloadHelper();
        downloadHelper.downloadSync(target,
                new ResourceCallback(this, downloadHelper, cacheFile, responses, url, new File(target)));
        if (responses[0] == null) {
            cacheFile.delete();
        }
        return responses[0];
    }

    /**
     * A response with the file's content, read into memory so that the file may be deleted at
     * once; the MIME type comes from the URL's extension. Null when the file cannot be read.
     */
    WebResourceResponse buildResponse(String url, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null) {
            mimeType = DEFAULT_MIME;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return new WebResourceResponse(mimeType, DEFAULT_ENCODING, new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            return null;
        }
    }
}

package com.bratavik.android.truck.manager.web;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Base client of the pages that use a plain {@link android.webkit.WebView}.
 */
public class BaseWebViewClient extends WebViewClient {

    protected final Context context;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }
}

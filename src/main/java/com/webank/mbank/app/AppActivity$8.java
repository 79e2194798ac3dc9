/*
 * Web view client for AppActivity that logs page start and finish, replaces any load error with an
 * inline styled message, and sends tel: links to the system dialer while letting the web view load
 * every other URL.
 */
package com.webank.mbank.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.webank.mbank.util.log.Logger;

// inner class
class AppActivity$8 extends WebViewClient{
    final AppActivity activity;

    AppActivity$8(AppActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url)
    {
      super.onPageFinished(webView, url);
      Logger.d("======================onPageFinished=: " + activity.mainWv.getUrl());
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon)
    {
      super.onPageStarted(webView, url, favicon);
      Logger.d("=====================onPageStarted=======================");
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
      // The message replaces whatever failed to load; errorCode, description and failingUrl are
      // not used.
      webView.loadDataWithBaseURL(null, "<style>* {font-size:36px;line-height:20px;}p {color:#FFFFFF;}</style>找不到网页", "text/html", "utf-8", null);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url)
    {
      return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
      Logger.d("WebViewClient", url);
      Intent dialIntent;
      if (url.startsWith("tel:"))
      {
        dialIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));
        activity.startActivity(dialIntent);
        // Returning true tells the web view the URL was handled here, so it does not try to load
        // the tel: scheme itself.
        return true;
      }
      if (url.startsWith("https://"))
        return false;
      return false;
    }
  }

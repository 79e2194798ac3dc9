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
    /**
     * Routes the web view's page events. It replaces failed loads with a local message.
     */
    final AppActivity activity;

    AppActivity$8(AppActivity paramAppActivity) {
      activity = paramAppActivity;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString)
    {
      super.onPageFinished(paramWebView, paramString);
      Logger.d("======================onPageFinished=: " + activity.mainWv.getUrl());
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {
      super.onPageStarted(paramWebView, paramString, paramBitmap);
      Logger.d("=====================onPageStarted=======================");
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
      // The failed page is replaced with inline HTML, so there is no retry and no reload of the
      // original URL.
      paramWebView.loadDataWithBaseURL(null, "<style>* {font-size:36px;line-height:20px;}p {color:#FFFFFF;}</style>找不到网页", "text/html", "utf-8", null);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView paramWebView, String paramString)
    {
      return super.shouldInterceptRequest(paramWebView, paramString);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    {
      Logger.d("WebViewClient", paramString);
      Intent localIntent;
      // tel: links open the dialer with ACTION_DIAL, so the user still confirms before any call is
      // placed.
      if (paramString.startsWith("tel:"))
      {
        localIntent = new Intent("android.intent.action.DIAL", Uri.parse(paramString));
        activity.startActivity(localIntent);
        return true;
      }
      if (paramString.startsWith("https://"))
        return false;
      // Any other URL loads inside this web view.
      return false;
    }
  }

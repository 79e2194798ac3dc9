package com.bratavik.android.truck.manager.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.view.BaseWebView;

/**
 * Bridge of third-party web pages; it offers them the same native calls as JsBridge.
 */
public class ThirdPartyJsBridge extends JsBridge {

    public ThirdPartyJsBridge(Activity activity, BaseWebView webView, FragmentManager fragmentManager) {
        super(activity, webView, fragmentManager);
    }
}

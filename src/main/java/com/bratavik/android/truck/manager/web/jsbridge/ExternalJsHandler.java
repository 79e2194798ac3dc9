/*
 * A JavaScript bridge that inherits all its behavior from BaseJsHandler and only supplies its name
 * and a fixed type code.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.bratavik.android.truck.manager.webview.CompatWebView;

/**
 * WebView控件的JS相关操作
 */
public class ExternalJsHandler extends BaseJsHandler {

    private static final String TAG21 = "ExternalJsHandler";

    /**
     * 构造一个JavaScript处理类
     */
    public ExternalJsHandler(Activity activity, CompatWebView view, FragmentManager fragmentManager) {
        super(activity, view, fragmentManager);
    }

    @Override
    protected String getHandlerName() {
        return TAG21;
    }

    @Override
    protected int getHandlerType() {
        return 4;
    }

}

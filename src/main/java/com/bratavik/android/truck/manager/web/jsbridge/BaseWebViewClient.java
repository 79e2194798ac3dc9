package com.bratavik.android.truck.manager.web.jsbridge;

import com.bratavik.android.truck.manager.webview.WebViewClient2;
import com.bratavik.android.truck.manager.webview.WebViewClientHandler;

/**
 * H5页面WebViewClient的基类，未处理的回调交给下一个处理器（如{@link WxPayUrlHandler}）
 */
public class BaseWebViewClient extends WebViewClientHandler {

    public BaseWebViewClient setNext(WebViewClient2 next) {
        setNextHandler(next);
        return this;
    }
}

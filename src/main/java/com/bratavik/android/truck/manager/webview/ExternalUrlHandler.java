package com.bratavik.android.truck.manager.webview;

import android.app.Activity;

/**
 * Desc: 外部协议处理接口
 */
public interface ExternalUrlHandler {
    /**
     * 外部URL处理
     * @param url 当前URL
     */
    boolean handleUrl(Activity activity, String url);
}

package com.bratavik.android.truck.manager.webview;

/**
 * H5接口白名单获取
 */
public final class JsPermissionGate {

    private static JsPermissionGate INSTANCE = new JsPermissionGate();

    private JsPermissionGate() {

    }

    public static JsPermissionGate getInstance() {
        return INSTANCE;
    }

    public boolean isApiAllowed(String url, String api) {
        return true;
    }

    public void onApiInvoked(String api) {
    }
}

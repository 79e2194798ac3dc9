package com.bratavik.android.truck.manager.webview;

public interface ValueCallback2<T> {
    void onReceiveValue(T result);
}

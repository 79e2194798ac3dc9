package com.bratavik.android.truck.manager.ui;

import com.bratavik.android.truck.manager.net.entity.ServerResponse;

import java.lang.ref.WeakReference;

/**
 * Request callback of the device binding screens: it holds the screen weakly and hands the reply
 * to its onServerResponse, or the failure to its onError2.
 */
class ResponseCallback<T extends ServerResponse> extends ServerResponseFragment.WeakResponseCallback<T> {

    private final WeakReference<ServerResponseFragment<?>> screenRef;

    ResponseCallback(ServerResponseFragment<?> screen) {
        super(screen);
        screenRef = new WeakReference<ServerResponseFragment<?>>(screen);
    }

    @Override
    public void onError2(int requestCode, Throwable throwable) {
        ServerResponseFragment<?> screen = screenRef.get();
        // Same delivery rule as the reply: skipped once the screen is gone or isActive() is true.
        if (screen == null || screen.isActive()) {
            return;
        }
        screen.onError2(requestCode, throwable);
    }
}

/*
 * Forwards view events as messages on view.handler, so listeners run on that handler's thread
 * rather than the caller's. The codes are shown 0, cleared 1, key press 2 with progress in arg1,
 * pointer move 3 with coordinates in a Bundle, and dismissed 4.
 */
package com.unionpay.tsmservice.ipc.ui;

import android.os.Bundle;
import android.os.Message;

import com.unionpay.tsmservice.ipc.ViewEventAdapter;

final class ViewEventForwarder extends ViewEventAdapter {
    final KeyboardView2 view;

    ViewEventForwarder(KeyboardView2 view) {
        this.view = view;
    }

    @Override
    public final void onCleared() {
        // Cleared maps to code 1, which UiMessageHandler treats as completion.
        view.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onPointerMoved(float x, float y) {
        Message msg = Message.obtain();
        msg.what = 3;
        Bundle bundle = new Bundle();
        // These keys must match the ones UiMessageHandler reads for code 3.
        bundle.putFloat("coordinateX", x);
        bundle.putFloat("coordinateY", y);
        msg.setData(bundle);
        view.handler.sendMessage(msg);
    }

    @Override
    public final void onKeyPressed(int progress) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = progress;
        view.handler.sendMessage(msg);
    }

    @Override
    public final void onShown() {
        view.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onDismissed() {
        view.handler.sendEmptyMessage(4);
    }
}

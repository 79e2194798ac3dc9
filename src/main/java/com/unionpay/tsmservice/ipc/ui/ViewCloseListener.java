/*
 * Session listener that closes the KeyboardView2 when the session reports a close; a cancel is
 * ignored.
 */
package com.unionpay.tsmservice.ipc.ui;

import com.unionpay.tsmservice.ipc.SessionListener;

final class ViewCloseListener implements SessionListener {
    final KeyboardView2 view;

    ViewCloseListener(KeyboardView2 view) {
        this.view = view;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onClose() {
        view.close();
    }
}

/*
 * Dispatches message codes 0 to 4, the same codes ViewEventForwarder posts to view.handler, to
 * KeyboardView2's listeners: 0 start, 1 completion, 2 progress, 3 touch and 4 dismiss. Each
 * listener is optional and is skipped when null. Codes 0 to 4 return true as handled, and any
 * other code returns false so the Handler can process it itself.
 */
package com.unionpay.tsmservice.ipc.ui;

import android.os.Handler;
import android.os.Message;

final class UiMessageHandler implements Handler.Callback {
    final KeyboardView2 view;

    UiMessageHandler(KeyboardView2 view) {
        this.view = view;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (view.startListener != null) {
                    view.startListener.onStart();
                }
                break;
            case 1:
                if (view.completionListener != null) {
                    view.completionListener.onComplete();
                }
                // Runs even when no completion listener is set.
                view.onInputComplete();
                break;
            case 2:
                if (view.progressListener != null) {
                    // Progress is stored on the view only when a progress listener exists; without
                    // one, view.progress keeps its previous value.
                    view.progress = msg.arg1;
                    view.progressListener.onProgress(view.progress);
                }
                break;
            case 3:
                if (view.touchListener != null) {
                    float x = msg.getData().getFloat("coordinateX");
                    float y = msg.getData().getFloat("coordinateY");
                    view.touchListener.onTouch(x, y);
                }
                break;
            case 4:
                if (view.dismissListener != null) {
                    view.dismissListener.onDismiss();
                }
                break;
            default:
                return false;
        }

        return true;
    }
}

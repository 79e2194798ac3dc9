package com.unionpay.tsmservice.ipc.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.widget.TextView;

import com.unionpay.tsmservice.ipc.ServiceRequest;
import com.unionpay.tsmservice.ipc.TsmClient;
import com.unionpay.tsmservice.mi.request.HideSafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;

import java.util.concurrent.TimeUnit;

/**
 * Field of a secret (PIN, password) typed on the TSM service's safety keyboard: the service keeps
 * the input and tells the view what happens (shown, keys typed, pointer, input complete,
 * dismissed); the view shows one mark per typed key, and hands out the input only encrypted by the
 * service.
 */
public class KeyboardView2 extends TextView {

    private static final char MASK = '\u2022';

    /**
     * Keyboard type, sent with the keyboard and the encrypt requests.
     */
    int type;
    TsmClient service;
    final Handler handler = new Handler(Looper.getMainLooper(), new UiMessageHandler(this));
    StartListener startListener;
    CompletionListener completionListener;
    ProgressListener progressListener;
    TouchListener touchListener;
    DismissListener dismissListener;
    int progress;

    private final ViewEventForwarder eventForwarder = new ViewEventForwarder(this);
    private final ViewCloseListener closeListener = new ViewCloseListener(this);
    private boolean showing;

    public KeyboardView2(Context context) {
        super(context);
    }

    public KeyboardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Connects the view to the TSM client, for keyboards of the given type.
     */
    public void init(TsmClient service, int type) {
        this.service = service;
        this.type = type;
        service.addSessionListener(closeListener);
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Asks the service to show its keyboard for this field.
     *
     * @throws UiException when the view is not connected or the service refuses
     */
    public void showKeyboard() throws UiException {
        if (service == null) {
            throw new UiException("not connected to the TSM service");
        }
        try {
            int result = new ServiceRequest(service, 1000, new SafetyKeyboardRequestParams(), type,
                    eventForwarder, getContext()).execute();
            if (result != TsmClient.RESULT_OK) {
                throw new UiException("safety keyboard not shown: " + result);
            }
            showing = true;
        } catch (RemoteException e) {
            throw new UiException(e);
        }
    }

    public void hideKeyboard() {
        if (service != null && showing) {
            try {
                service.hideSafetyKeyboard(new HideSafetyKeyboardRequestParams());
            } catch (RemoteException e) {
                // the service is gone, and its keyboard with it
            }
        }
        showing = false;
    }

    /**
     * The typed input, encrypted by the service together with data ("" when the service does not
     * answer within two seconds). Must not be called on the main thread, which delivers the answer.
     */
    public String getEncryptData(String data) {
        EncryptDataFuture future = new EncryptDataFuture(this);
        future.requestEncryptData(data);
        return future.awaitEncryptData(TimeUnit.MILLISECONDS);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The input is complete: one mark per typed key stays shown and the keyboard goes away.
     */
    void onInputComplete() {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < progress; i++) {
            marks.append(MASK);
        }
        setText(marks);
        hideKeyboard();
    }

    /**
     * The keyboard session ended (the service went away): the input is dropped.
     */
    void close() {
        showing = false;
        progress = 0;
        setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        hideKeyboard();
        if (service != null) {
            service.removeSessionListener(closeListener);
        }
        super.onDetachedFromWindow();
    }
}

/*
 * A FutureTask used as a one-shot value holder. requestEncryptData sends the data and the view's
 * type to the view's service with an EncryptDataCallback, and the callback later fills the future
 * through set. awaitEncryptData blocks until that value arrives or the wait ends. The wrapped
 * NeverCallable is not meant to run, because the value is supplied only by set.
 */
package com.unionpay.tsmservice.ipc.ui;

import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class EncryptDataFuture extends FutureTask {
    final KeyboardView2 view;

    public EncryptDataFuture(KeyboardView2 view) {
        super(new NeverCallable(view));
        this.view = view;
    }

    final String awaitEncryptData(TimeUnit seconds) {
        String data = "";

        try {
            // Waits up to 2000 of the given unit; with TimeUnit.MILLISECONDS that is two seconds.
            // On interruption, failure or timeout, data stays "".
            data = (String) get(2000L, seconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            // Cancelling afterwards means a callback arriving after a timeout can no longer
            // complete the future.
            cancel(true);
        }

        return data;
    }

    // Re-declared so the callback in this package can complete the future
    @Override
    protected void set(Object value) {
        super.set(value);
    }

    final void requestEncryptData(String data) {
        GetEncryptDataRequestParams params = new GetEncryptDataRequestParams();
        params.setData(data);
        params.setType(view.type);
        EncryptDataCallback callback = new EncryptDataCallback(this);
        try {
            view.service.getEncryptData(params, callback);
        } catch (RemoteException e) {
            // The future is completed with "" right away, so a waiter returns at once instead of
            // waiting out the timeout.
            e.printStackTrace();
            set("");
        }
    }
}

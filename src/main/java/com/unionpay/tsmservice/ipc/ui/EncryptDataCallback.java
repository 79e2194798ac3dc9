/*
 * Completes an EncryptDataFuture from the service's reply to an encrypt-data request. On success
 * it passes the data string from GetEncryptDataResult, and on error it passes an empty string, so
 * the waiting thread is released either way.
 */
package com.unionpay.tsmservice.ipc.ui;

import android.os.Bundle;

import com.unionpay.tsmservice.ipc.ResultCallback;
import com.unionpay.tsmservice.mi.result.GetEncryptDataResult;

final class EncryptDataCallback extends ResultCallback {
    final EncryptDataFuture future;

    EncryptDataCallback(EncryptDataFuture future) {
        this.future = future;
    }

    @Override
    public final void onResult(Bundle callbackBundle) {
        // The class loader is set first so the bundle can unparcel the GetEncryptDataResult.
        callbackBundle.setClassLoader(GetEncryptDataResult.class.getClassLoader());
        GetEncryptDataResult rs = (GetEncryptDataResult) callbackBundle.get("result");
        String records = rs.getData();
        future.set(records);
    }

    @Override
    public final void onError(String errorCode, String errorDesc) {
        future.set("");
    }
}

package com.unionpay.tsmservice.ipc;

import android.os.Bundle;

/**
 * A ResultCallback2 served in this process: the service's answer arrives on a binder thread.
 */
public abstract class ResultCallback extends ResultCallback2Stub {

    @Override
    public abstract void onResult(Bundle result);

    @Override
    public abstract void onError(String errorCode, String errorDesc);
}

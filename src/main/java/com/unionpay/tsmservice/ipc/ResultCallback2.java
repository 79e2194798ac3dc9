package com.unionpay.tsmservice.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the TSM service answers a call on: the result bundle ("errorCode", and "result" as a
 * sealed Base64 parcel), or an error code and description.
 */
public interface ResultCallback2 extends IInterface {

    void onResult(Bundle result) throws RemoteException;

    void onError(String errorCode, String errorDesc) throws RemoteException;
}

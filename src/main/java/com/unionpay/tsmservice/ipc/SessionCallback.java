package com.unionpay.tsmservice.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Asked by the TSM service, during a safety keyboard session, to start one of its screens from
 * the client.
 */
public interface SessionCallback extends IInterface {

    void startActivity(String packageName, String className, int requestCode, Bundle extras)
            throws RemoteException;
}

package com.unionpay.tsmservice.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends OnSafetyKeyboardCallback calls to a keyboard callback in another process, with the codes
 * and argument order ViewEventAdapter reads.
 */
final class OnSafetyKeyboardCallbackProxy implements OnSafetyKeyboardCallback {

    private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback";

    private final IBinder remote;

    OnSafetyKeyboardCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onDismissed() throws RemoteException {
        send(1, null);
    }

    @Override
    public void onShown() throws RemoteException {
        send(2, null);
    }

    @Override
    public void onKeyPressed(int key) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(key);
        send(3, data);
    }

    @Override
    public void onPointerMoved(float x, float y) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeFloat(x);
        data.writeFloat(y);
        send(4, data);
    }

    @Override
    public void onCleared() throws RemoteException {
        send(5, null);
    }

    /**
     * Sends the call; data is null for a call without arguments.
     */
    private void send(int code, Parcel data) throws RemoteException {
        if (data == null) {
            data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
        }
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

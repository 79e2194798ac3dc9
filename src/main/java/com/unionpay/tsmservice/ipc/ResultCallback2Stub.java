package com.unionpay.tsmservice.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of ResultCallback2: code 1 carries onResult (a flag, then the bundle), code 2
 * onError (code, then description).
 */
public abstract class ResultCallback2Stub extends IpcStub implements ResultCallback2 {

    static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmCallback";

    public ResultCallback2Stub() {
        super(DESCRIPTOR);
    }

    public static ResultCallback2 asInterface(IBinder binder) {
        return asInterface(binder, DESCRIPTOR, ResultCallback2.class, Proxy::new);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case 1:
            data.enforceInterface(DESCRIPTOR);
            this.onResult(readBundle(data));
            reply.writeNoException();
            return true;
        case 2:
            data.enforceInterface(DESCRIPTOR);
            String errorCode = data.readString();
            this.onError(errorCode, data.readString());
            reply.writeNoException();
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }

    private static final class Proxy extends Remote implements ResultCallback2 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public void onResult(Bundle result) throws RemoteException {
            call(1, data -> writeBundle(data, result));
        }

        @Override
        public void onError(String errorCode, String errorDesc) throws RemoteException {
            call(2, data -> {
                data.writeString(errorCode);
                data.writeString(errorDesc);
            });
        }
    }
}

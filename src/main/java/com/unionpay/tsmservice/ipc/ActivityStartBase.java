package com.unionpay.tsmservice.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of SessionCallback: code 1 carries startActivity (package, class, request code, a
 * flag, then the extras).
 */
public abstract class ActivityStartBase extends IpcStub implements SessionCallback {

    static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmActivityCallback";

    public ActivityStartBase() {
        super(DESCRIPTOR);
    }

    public static SessionCallback asInterface(IBinder binder) {
        return asInterface(binder, DESCRIPTOR, SessionCallback.class, Proxy::new);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case 1:
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            String className = data.readString();
            int requestCode = data.readInt();
            this.startActivity(packageName, className, requestCode, readBundle(data));
            reply.writeNoException();
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }

    private static final class Proxy extends Remote implements SessionCallback {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public void startActivity(String packageName, String className, int requestCode, Bundle extras)
                throws RemoteException {
            call(1, data -> {
                data.writeString(packageName);
                data.writeString(className);
                data.writeInt(requestCode);
                writeBundle(data, extras);
            });
        }
    }
}

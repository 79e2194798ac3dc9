package com.unionpay.tsmservice.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of SessionCallback: code 1 carries startActivity (package, class, request code, a
 * flag, then the extras).
 */
public abstract class ActivityStartBase extends Binder implements SessionCallback {

    static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmActivityCallback";

    public ActivityStartBase() {
        this.attachInterface(this, DESCRIPTOR);
    }

    public static SessionCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        return (iin instanceof SessionCallback) ? (SessionCallback) iin : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case 1:
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            String className = data.readString();
            int requestCode = data.readInt();
            Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            this.startActivity(packageName, className, requestCode, extras);
            reply.writeNoException();
            return true;
        case 1598968902:
            reply.writeString(DESCRIPTOR);
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }

    private static final class Proxy implements SessionCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void startActivity(String packageName, String className, int requestCode, Bundle extras)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeString(className);
                data.writeInt(requestCode);
                if (extras != null) {
                    data.writeInt(1);
                    extras.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}

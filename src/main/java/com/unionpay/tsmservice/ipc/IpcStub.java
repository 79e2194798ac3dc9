package com.unionpay.tsmservice.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side shared by the callbacks the client hands the TSM service (ResultCallback2Stub,
 * ActivityStartBase): the interface descriptor, asInterface, and the calls their proxies make.
 * Binder itself answers the descriptor query (INTERFACE_TRANSACTION).
 */
abstract class IpcStub extends Binder implements IInterface {

    /** The arguments a proxy writes after the interface token. */
    interface Args {
        void writeTo(Parcel data);
    }

    IpcStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The local callback behind the binder, else a proxy to the remote one. */
    static <T extends IInterface> T asInterface(IBinder binder, String descriptor, Class<T> type,
            java.util.function.Function<IBinder, T> proxy) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(descriptor);
        return type.isInstance(iin) ? type.cast(iin) : proxy.apply(binder);
    }

    /** The proxy side: the callback of another process, reached through its binder. */
    abstract static class Remote implements IInterface {
        private final IBinder remote;
        private final String descriptor;

        Remote(IBinder remote, String descriptor) {
            this.remote = remote;
            this.descriptor = descriptor;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** Calls code on the remote side and waits for its answer (an exception it threw comes back). */
        void call(int code, Args args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                args.writeTo(data);
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /** A flag, then the bundle when there is one. */
    static void writeBundle(Parcel data, Bundle bundle) {
        if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }
}

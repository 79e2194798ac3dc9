// Stand-in for com.unionpay.tsmservice.TsmStatusCallback (UnionPay TSM service SDK, not published): the binder
// interface of the progress callback of a TSM download/update call. Only the binder plumbing the app's TSM
// client uses is here: asBinder and Stub.asInterface.
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TsmStatusCallback extends IInterface {

    abstract class Stub extends Binder implements TsmStatusCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.ITsmProgressCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TsmStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof TsmStatusCallback) {
                return (TsmStatusCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements TsmStatusCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}

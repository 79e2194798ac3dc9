// Stand-in for com.unionpay.tsmservice.KeyboardStatusCallback (UnionPay TSM service SDK, not published): the binder
// interface of the safety keyboard's status callback. Only the binder plumbing the app's TSM
// client uses is here: asBinder and Stub.asInterface.
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface KeyboardStatusCallback extends IInterface {

    abstract class Stub extends Binder implements KeyboardStatusCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.IKeyboardStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KeyboardStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof KeyboardStatusCallback) {
                return (KeyboardStatusCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements KeyboardStatusCallback {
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

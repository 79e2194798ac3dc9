// Stand-in for com.unionpay.tsmservice.KeyboardCallback (UnionPay TSM service SDK, not published): the binder
// interface of the safety keyboard's input callback. Only the binder plumbing the app's TSM
// client uses is here: asBinder and Stub.asInterface.
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface KeyboardCallback extends IInterface {

    abstract class Stub extends Binder implements KeyboardCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.IKeyboardCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KeyboardCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof KeyboardCallback) {
                return (KeyboardCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements KeyboardCallback {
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

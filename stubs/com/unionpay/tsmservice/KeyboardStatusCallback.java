// Stand-in for com.unionpay.tsmservice.KeyboardStatusCallback (UnionPay TSM service SDK, not published): the binder
// interface of the safety keyboard's status callback. Its Stub is BinderCallback's plumbing
// under this interface's descriptor.
package com.unionpay.tsmservice;

import android.os.IBinder;
import android.os.IInterface;

public interface KeyboardStatusCallback extends IInterface {

    abstract class Stub extends BinderCallback implements KeyboardStatusCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.IKeyboardStatusCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        public static KeyboardStatusCallback asInterface(IBinder binder) {
            return asInterface(binder, DESCRIPTOR, KeyboardStatusCallback.class, remote -> () -> remote);
        }
    }
}

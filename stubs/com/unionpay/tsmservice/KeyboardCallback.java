// Stand-in for com.unionpay.tsmservice.KeyboardCallback (UnionPay TSM service SDK, not published): the binder
// interface of the safety keyboard's input callback. Its Stub is BinderCallback's plumbing
// under this interface's descriptor.
package com.unionpay.tsmservice;

import android.os.IBinder;
import android.os.IInterface;

public interface KeyboardCallback extends IInterface {

    abstract class Stub extends BinderCallback implements KeyboardCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.IKeyboardCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        public static KeyboardCallback asInterface(IBinder binder) {
            return asInterface(binder, DESCRIPTOR, KeyboardCallback.class, remote -> () -> remote);
        }
    }
}

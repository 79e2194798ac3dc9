// Stand-in for com.unionpay.tsmservice.TsmCallback (UnionPay TSM service SDK, not published): the binder
// interface of the result callback of a TSM call (the service answers through it). Its Stub is BinderCallback's plumbing
// under this interface's descriptor.
package com.unionpay.tsmservice;

import android.os.IBinder;
import android.os.IInterface;

public interface TsmCallback extends IInterface {

    abstract class Stub extends BinderCallback implements TsmCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.ITsmCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        public static TsmCallback asInterface(IBinder binder) {
            return asInterface(binder, DESCRIPTOR, TsmCallback.class, remote -> () -> remote);
        }
    }
}

// Stand-in for com.unionpay.tsmservice.TsmStatusCallback (UnionPay TSM service SDK, not published): the binder
// interface of the progress callback of a TSM download/update call. Its Stub is BinderCallback's plumbing
// under this interface's descriptor.
package com.unionpay.tsmservice;

import android.os.IBinder;
import android.os.IInterface;

public interface TsmStatusCallback extends IInterface {

    abstract class Stub extends BinderCallback implements TsmStatusCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.ITsmProgressCallback";

        public Stub() {
            super(DESCRIPTOR);
        }

        public static TsmStatusCallback asInterface(IBinder binder) {
            return asInterface(binder, DESCRIPTOR, TsmStatusCallback.class, remote -> () -> remote);
        }
    }
}

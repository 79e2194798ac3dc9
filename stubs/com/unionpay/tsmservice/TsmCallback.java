// Stand-in for com.unionpay.tsmservice.TsmCallback (UnionPay TSM service SDK, not published): the binder
// interface of the result callback of a TSM call (the service answers through it). Only the binder plumbing the app's TSM
// client uses is here: asBinder and Stub.asInterface.
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TsmCallback extends IInterface {

    abstract class Stub extends Binder implements TsmCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.ITsmCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TsmCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof TsmCallback) {
                return (TsmCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements TsmCallback {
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

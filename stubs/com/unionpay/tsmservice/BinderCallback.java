// Stand-in plumbing for the binder callback interfaces of the UnionPay TSM service SDK (not published):
// TsmCallback, TsmStatusCallback, KeyboardCallback and KeyboardStatusCallback each have a Stub that
// extends this, under its own interface descriptor. Only asBinder and asInterface, which the app's
// TSM client uses, are here.
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.function.Function;

public abstract class BinderCallback extends Binder implements IInterface {

    protected BinderCallback(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The local callback behind the binder, or a proxy that only carries the remote binder. */
    static <T extends IInterface> T asInterface(IBinder binder, String descriptor, Class<T> type,
            Function<IBinder, T> proxy) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(descriptor);
        return type.isInstance(local) ? type.cast(local) : proxy.apply(binder);
    }
}

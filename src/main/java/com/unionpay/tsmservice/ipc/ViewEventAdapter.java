/*
 * Receiving side for keyboard events: a subclass implements OnSafetyKeyboardCallback, and
 * onTransact turns codes 1 to 5 into those calls. asInterface gives callers the local object, or
 * an OnSafetyKeyboardCallbackProxy around a remote binder. TsmServiceStub uses it to unwrap the
 * keyboard callback in transaction 5.
 */
package com.unionpay.tsmservice.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ViewEventAdapter extends Binder implements
		OnSafetyKeyboardCallback {

    public ViewEventAdapter() {
        // This descriptor must match the one the sender writes, since each case enforces it.
        this.attachInterface(this, "com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
    }

    public static OnSafetyKeyboardCallback asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        } else {
            IInterface iin = binder.queryLocalInterface("com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
            return ((iin != null) && (iin instanceof OnSafetyKeyboardCallback)?(OnSafetyKeyboardCallback)iin:new OnSafetyKeyboardCallbackProxy(binder));
        }
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Codes do not follow declaration order: 1 is onDismissed and 2 is onShown. Each case writes
     * only the no-exception header, because the methods return nothing.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
        case 1:
            data.enforceInterface("com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
            this.onDismissed();
            reply.writeNoException();
            return true;
        case 2:
            data.enforceInterface("com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
            this.onShown();
            reply.writeNoException();
            return true;
        case 3:
            data.enforceInterface("com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
            this.onKeyPressed(data.readInt());
            reply.writeNoException();
            return true;
        case 4:
            data.enforceInterface("com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
            // x is read into a local first, so the sender must write x and then y.
            float x = data.readFloat();
            this.onPointerMoved(x, data.readFloat());
            reply.writeNoException();
            return true;
        case 5:
            data.enforceInterface("com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
            this.onCleared();
            reply.writeNoException();
            return true;
        case 1598968902:
            reply.writeString("com.unionpay.tsmservice.mi.OnSafetyKeyboardCallback");
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
        }
    }

}

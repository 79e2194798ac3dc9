package com.unionpay.tsmservice.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.mi.request.CancelPayRequestParams;
import com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.mi.request.ClearEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.HideSafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;

/**
 * Client side of the ITsmService Binder interface: each call is marshalled with the code and in
 * the order TsmServiceStub reads it (an optional params object is preceded by a 1/0 flag), and
 * the int result is read after the exception header.
 */
final class TsmServiceProxy implements TsmService {

    private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmService";

    private final IBinder remote;

    TsmServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private static Parcel begin(Parcelable params) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        if (params != null) {
            data.writeInt(1);
            params.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        return data;
    }

    private static IBinder binderOf(IInterface callback) {
        return callback != null ? callback.asBinder() : null;
    }

    /**
     * Sends the call and reads its int result; out, when given, is filled from the string array
     * the stub writes after the result.
     */
    private int call(int code, Parcel data, String[] out) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            int result = reply.readInt();
            if (out != null) {
                reply.readStringArray(out);
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private int callWithCallback(int code, Parcelable params, ResultCallback2 callback) throws RemoteException {
        Parcel data = begin(params);
        data.writeStrongBinder(binderOf(callback));
        return call(code, data, null);
    }

    @Override
    public int init(InitRequestParams params, ResultCallback2 callback) throws RemoteException {
        return callWithCallback(1, params, callback);
    }

    @Override
    public int getSeInfo(int arg, String[] out) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(arg);
        data.writeInt(out == null ? -1 : out.length);
        return call(2, data, out);
    }

    @Override
    public int getAppInfo(String arg, String[] out) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString(arg);
        data.writeInt(out == null ? -1 : out.length);
        return call(3, data, out);
    }

    @Override
    public int encryptData(EncryptDataRequestParams params, ResultCallback2 callback) throws RemoteException {
        return callWithCallback(4, params, callback);
    }

    @Override
    public int showSafetyKeyboard(SafetyKeyboardRequestParams params, int mode,
            OnSafetyKeyboardCallback keyboardCallback, SessionCallback sessionCallback) throws RemoteException {
        Parcel data = begin(params);
        data.writeInt(mode);
        data.writeStrongBinder(binderOf(keyboardCallback));
        data.writeStrongBinder(binderOf(sessionCallback));
        return call(5, data, null);
    }

    @Override
    public int verifySafetyKeyboard(SafetyKeyboardRequestParams params) throws RemoteException {
        return call(6, begin(params), null);
    }

    @Override
    public int getEncryptData(GetEncryptDataRequestParams params, ResultCallback2 callback) throws RemoteException {
        return callWithCallback(7, params, callback);
    }

    @Override
    public int queryStatus(int arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(arg);
        return call(8, data, null);
    }

    @Override
    public int getServiceState() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return call(9, data, null);
    }

    @Override
    public int clearEncryptData(ClearEncryptDataRequestParams params, int arg) throws RemoteException {
        Parcel data = begin(params);
        data.writeInt(arg);
        return call(10, data, null);
    }

    @Override
    public int hideSafetyKeyboard(HideSafetyKeyboardRequestParams params) throws RemoteException {
        return call(11, begin(params), null);
    }

    @Override
    public int acquireSEAppList(AcquireSEAppListRequestParams params, ResultCallback2 callback) throws RemoteException {
        return callWithCallback(12, params, callback);
    }

    @Override
    public int notifyCardListStatusChanged(CardListStatusChangedRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return callWithCallback(13, params, callback);
    }

    @Override
    public int queryVendorPayStatus(QueryVendorPayStatusRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return callWithCallback(14, params, callback);
    }

    @Override
    public int getVendorPayStatus(GetVendorPayStatusRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return callWithCallback(15, params, callback);
    }

    @Override
    public int onlinePaymentVerify(OnlinePaymentVerifyRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return callWithCallback(16, params, callback);
    }

    @Override
    public int requestPin(PinRequestRequestParams params, ResultCallback2 callback) throws RemoteException {
        return callWithCallback(17, params, callback);
    }

    @Override
    public int cancelPay(CancelPayRequestParams params) throws RemoteException {
        return call(18, begin(params), null);
    }

    @Override
    public int payResultNotify(PayResultNotifyRequestParams params, ResultCallback2 callback) throws RemoteException {
        return callWithCallback(19, params, callback);
    }
}

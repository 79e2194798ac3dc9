/*
 * Turns a service callback bundle into the result bundle for one client listener, which is found
 * by result type and callback id. onResult reads "errorCode" and the "result" string, which is
 * unwrapped by TsmClient.unwrapResult, Base64-decoded and unmarshalled into a Parcel. The result
 * type then picks the Parcelable class that is read and stored under "result". onResult and
 * onError both pass their bundle to the listener held in the client's callback map for this type
 * and remove that entry. Once no entries of that type remain, they reset the type's slot in the
 * client's pendingStates array to 0.
 */
package com.unionpay.tsmservice.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.tsmservice.mi.result.AcquireSeAppListResult;
import com.unionpay.tsmservice.mi.result.EncryptDataResult;
import com.unionpay.tsmservice.mi.result.GetEncryptDataResult;
import com.unionpay.tsmservice.mi.result.InitResult;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.result.PinRequestResult;
import com.unionpay.tsmservice.mi.result.VendorPayStatusResult;

final class ParcelResultHandler extends ResultCallback {
    /**
     * Selects the Parcelable class read in onResult, and indexes both service.getCallbackMap and
     * service.pendingStates, so it must be a valid index into that array.
     */
    private int resultType;
    /**
     * Its decimal string is the key under which the listener is stored in the callback map for
     * resultType.
     */
    private int callbackId;
    final TsmClient service;

    private ParcelResultHandler(TsmClient service, int resultType, int callbackId) {
        this.service = service;
        this.resultType = resultType;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(Bundle callbackBundle) {
        Bundle result = new Bundle();
        int resultType = this.resultType;
        Bundle records = null;
        Bundle resultBundle = new Bundle();
        Parcel parcel = null;

        // A pooled parcel is taken on every path and handed back by recycle() after the switch.
        parcel = Parcel.obtain();
        String errorCode = callbackBundle.getString("errorCode");
        String b64 = callbackBundle.getString("result");
        // The service's error code is copied first, so each typed result bundle carries it
        // alongside "result".
        resultBundle.putString("errorCode", errorCode);
        if (!TextUtils.isEmpty(b64)) {
            byte[] decoded = Base64.decode(TsmClient.unwrapResult(b64), Base64.DEFAULT);
            if (decoded != null && decoded.length != 0) {
                parcel.unmarshall(decoded, 0, decoded.length);
                // unmarshall leaves the read position at the end of the data, so it is rewound
                // here; otherwise readParcelable would start past the bytes just loaded.
                parcel.setDataPosition(0);
            }
        }

        // A non-empty result that yields no parcel data is reported as error 010035
        if (!TextUtils.isEmpty(b64) && parcel.dataSize() == 0) {
            resultBundle.putString("errorCode", "010035");
            records = resultBundle;
        } else {
            // Types 8 and 9 share one class, and any type without a case, such as 3, 4, 5 or 7,
            // takes the default branch.
            switch (resultType) {
                case 0:
                    InitResult initResult = (InitResult) parcel.readParcelable(InitResult.class.getClassLoader());
                    resultBundle.putParcelable("result", initResult);
                    records = resultBundle;
                    break;
                case 1:
                    EncryptDataResult encryptDataResult = (EncryptDataResult) parcel.readParcelable(EncryptDataResult.class.getClassLoader());
                    resultBundle.putParcelable("result", encryptDataResult);
                    records = resultBundle;
                    break;
                case 2:
                    GetEncryptDataResult getEncryptDataResult = (GetEncryptDataResult) parcel.readParcelable(GetEncryptDataResult.class.getClassLoader());
                    resultBundle.putParcelable("result", getEncryptDataResult);
                    records = resultBundle;
                    break;
                case 6:
                    AcquireSeAppListResult appListResult = (AcquireSeAppListResult) parcel.readParcelable(AcquireSeAppListResult.class.getClassLoader());
                    resultBundle.putParcelable("result", appListResult);
                    records = resultBundle;
                    break;
                case 8:
                case 9:
                    VendorPayStatusResult states = (VendorPayStatusResult) parcel.readParcelable(VendorPayStatusResult.class.getClassLoader());
                    resultBundle.putParcelable("result", states);
                    records = resultBundle;
                    break;
                case 10:
                    OnlinePaymentVerifyResult onlinePaymentVerifyResult = (OnlinePaymentVerifyResult) parcel.readParcelable(OnlinePaymentVerifyResult.class.getClassLoader());
                    resultBundle.putParcelable("result", onlinePaymentVerifyResult);
                    records = resultBundle;
                    break;
                case 11:
                    PinRequestResult pinRequestResult = (PinRequestResult) parcel.readParcelable(PinRequestResult.class.getClassLoader());
                    resultBundle.putParcelable("result", pinRequestResult);
                    records = resultBundle;
                    break;
                case 12:
                    PayResultNotifyResult notifyResult = (PayResultNotifyResult) parcel.readParcelable(PinRequestResult.class.getClassLoader());
                    resultBundle.putParcelable("result", notifyResult);
                    records = resultBundle;
                    break;
                default:
                    // Other result types pass the incoming bundle through unchanged
                    records = callbackBundle;
            }
        }

        parcel.recycle();

        // The listener is fetched before its entry is removed, so the lookup still finds it.
        TsmClient.notifyCallback((ResultListener) service.getCallbackMap(this.resultType).get(String.valueOf(callbackId)), records);
        service.getCallbackMap(this.resultType).remove(String.valueOf(callbackId));
        // The pending state is cleared only when no callbacks of this type are outstanding; if two
        // requests of type 1 are waiting, finishing the first leaves the state set.
        if (service.getCallbackMap(this.resultType).isEmpty()) {
            service.pendingStates[this.resultType] = 0;
        }
    }

    @Override
    public final void onError(String errorCode, String errorDesc) {
        Bundle result = new Bundle();
        result.putString("errorCode", errorCode);
        result.putString("errorDesc", errorDesc);

        TsmClient.notifyCallback((ResultListener) service.getCallbackMap(resultType).get(String.valueOf(callbackId)), result);
        service.getCallbackMap(resultType).remove(String.valueOf(callbackId));
        if (service.getCallbackMap(resultType).isEmpty()) {
            service.pendingStates[resultType] = 0;
        }
    }

    /**
     * Package-visible constructor that delegates to the private one with the same service, type
     * and id.
     */
    ParcelResultHandler(TsmClient service, int resultType, int callbackId, byte b) {
        this(service, resultType, callbackId);
    }
}

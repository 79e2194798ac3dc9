/*
 * Carries calls to a service, possibly in another process, over Android binder IPC: fifty
 * int-returning operations, each tied to one transaction code from 1 to 50. Stub.asInterface
 * yields the local Stub when the binder lives in the same process, else a Proxy around it. Proxy
 * writes the descriptor token, the arguments and any callback binders into a Parcel and calls
 * transact; Stub.onTransact checks the token, reads the same fields in the same order, calls the
 * implementation and replies with a no-exception header and the int. A change to a method, its
 * argument order or its code must be mirrored in the proxy method, the switch case and the
 * declaration.
 */
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.unionpay.tsmservice.request.ActivateVendorPayRequestParams;
import com.unionpay.tsmservice.request.AddCardToVendorPayRequestParams;
import com.unionpay.tsmservice.request.AppDataUpdateRequestParams;
import com.unionpay.tsmservice.request.AppDeleteRequestParams;
import com.unionpay.tsmservice.request.AppDownloadApplyRequestParams;
import com.unionpay.tsmservice.request.AppDownloadRequestParams;
import com.unionpay.tsmservice.request.AppLockRequestParams;
import com.unionpay.tsmservice.request.AppUnlockRequestParams;
import com.unionpay.tsmservice.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.request.CheckSSamsungPayRequestParams;
import com.unionpay.tsmservice.request.CheckSupportCardApplyRequestParams;
import com.unionpay.tsmservice.request.ClearEncryptDataRequestParams;
import com.unionpay.tsmservice.request.CloseChannelRequestParams;
import com.unionpay.tsmservice.request.ECashTopUpRequestParams;
import com.unionpay.tsmservice.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.request.ExecuteCmdRequestParams;
import com.unionpay.tsmservice.request.GetAccountBalanceRequestParams;
import com.unionpay.tsmservice.request.GetAccountInfoRequestParams;
import com.unionpay.tsmservice.request.GetAppDetailRequestParams;
import com.unionpay.tsmservice.request.GetAppListRequestParams;
import com.unionpay.tsmservice.request.GetAppStatusRequestParams;
import com.unionpay.tsmservice.request.GetAssociatedAppRequestParams;
import com.unionpay.tsmservice.request.GetCardInfoBySpayRequestParams;
import com.unionpay.tsmservice.request.GetCardInfoRequestParams;
import com.unionpay.tsmservice.request.GetCurrentWalletClientRequestParams;
import com.unionpay.tsmservice.request.GetDefaultCardRequestParams;
import com.unionpay.tsmservice.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.request.GetSMSAuthCodeRequestParams;
import com.unionpay.tsmservice.request.GetSeAppListRequestParams;
import com.unionpay.tsmservice.request.GetSeIdRequestParams;
import com.unionpay.tsmservice.request.GetTransElementsRequestParams;
import com.unionpay.tsmservice.request.GetTransRecordRequestParams;
import com.unionpay.tsmservice.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.request.HideAppApplyRequestParams;
import com.unionpay.tsmservice.request.HideSafetyKeyboardRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.request.OpenChannelRequestParams;
import com.unionpay.tsmservice.request.PreDownloadRequestParams;
import com.unionpay.tsmservice.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.request.SendApduRequestParams;
import com.unionpay.tsmservice.request.SetDefaultCardRequestParams;
import com.unionpay.tsmservice.request.SetSamsungDefWalletRequestParams;
import com.unionpay.tsmservice.request.StartCardApplyRequestParams;

/**
 * Every operation returns an int and declares RemoteException, which transact raises when the
 * binder call itself fails, for instance when the service process has died.
 */
public interface TsmService extends IInterface
{
    /**
     * Service-side base class: a concrete subclass supplies the fifty operations, onTransact
     * dispatches each incoming transaction to one of them, and the constructor registers the
     * descriptor so same-process callers reach the object directly.
     */
    public static abstract class Stub extends Binder implements TsmService
    {

        /**
         * Picks the cheapest route to the implementation. A null binder gives null, so callers
         * must check the result before use. queryLocalInterface finds an object only if
         * attachInterface registered it under this descriptor in the current process; calls to it
         * are then plain Java calls with no parceling, and the implementation receives the
         * caller's own objects. Any other binder is wrapped in a new Proxy on every call to this
         * method.
         */
        public static TsmService asInterface(IBinder iBinder)
        {
            if(iBinder == null)
                return null;
            IInterface iInterface = iBinder.queryLocalInterface("com.unionpay.tsmservice.ITsmService");
            // The instanceof test covers a local object registered under this descriptor that does
            // not implement TsmService; such an object is not cast but reached through a Proxy
            // like a remote one.
            if(iInterface != null && (iInterface instanceof TsmService))
                return (TsmService)iInterface;
            else
                return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder()
        {
            // The Stub is itself the Binder, so it hands out this; Proxy instead returns the
            // remote binder it wraps.
            return this;
        }

        /**
         * Runs on the service side for each incoming call. Every numbered case reads its arguments
         * in exactly the order the matching Proxy method wrote them, calls the abstract method,
         * then writes the no-exception header followed by the int result. A case that finishes
         * returns true to tell the binder layer the code was handled and the reply is complete.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            // Descriptor query: answered with the descriptor string alone and without
            // enforceInterface, since no token or arguments accompany it.
            case 1598968902: 
                reply.writeString("com.unionpay.tsmservice.ITsmService");
                return true;

            // Code 1, init: the request layout is a presence marker, InitRequestParams when the
            // marker is non-zero, then one TsmCallback binder.
            case 1:
            {
                // enforceInterface reads the token the proxy wrote first and throws when it names
                // another descriptor, so a client built for a different interface is refused
                // before any argument is read.
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                // Any non-zero marker counts as present, although the proxy only writes 1; a 0
                // marker becomes a null argument. The callback binder follows the object, so the
                // object must be read in full first, or the binder read would start in the middle
                // of its fields.
                int result = init(data.readInt() == 0 ? null : InitRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                // The proxy calls readException before readInt, so this header must come first;
                // without it the proxy would take the result for the header.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 2, getSeInfos: an int argument, then the length of the caller's output array;
            // no parameter object and no callback binder.
            case 2:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                // Read before the length because the proxy writes its int argument before the
                // array size.
                int value = data.readInt();
                // Only the size of the caller's array is sent, never its contents, so the
                // implementation always starts from empty slots.
                int length = data.readInt();
                String outArray[] = null;
                // A negative length, which the proxy sends as -1 for a null array, leaves outArray
                // null; a length of 3 yields three null slots, and a length of 0 an empty array.
                if(length >= 0)
                    outArray = new String[length];
                // The implementation fills outArray in place; both its int result and the filled
                // array go back to the caller.
                int result = getSeInfos(value, outArray);
                reply.writeNoException();
                reply.writeInt(result);
                // Written after the result because the proxy reads the int first and then copies
                // these strings into its own array, which has the length sent above.
                reply.writeStringArray(outArray);
                return true;
            }

            // Code 3, getInfoArray: the same out-array exchange as code 2, except the leading
            // argument is a string read with readString, which may be null.
            case 3:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                String s = data.readString();
                int length = data.readInt();
                String outArray[] = null;
                // Same sizing rule as code 2, so the array handed to the implementation matches
                // the caller's array length exactly.
                if(length >= 0)
                    outArray = new String[length];
                int result = getInfoArray(s, outArray);
                reply.writeNoException();
                reply.writeInt(result);
                reply.writeStringArray(outArray);
                return true;
            }

            // Code 4, encryptData: EncryptDataRequestParams behind a presence marker, then one
            // TsmCallback binder; the stub does not invoke the callback itself but passes it to
            // the implementation.
            case 4:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = encryptData(data.readInt() == 0 ? null : EncryptDataRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 5, getSeId: the same marker, object and callback layout as code 4, with
            // GetSeIdRequestParams rebuilt by its own CREATOR.
            case 5:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getSeId(data.readInt() == 0 ? null : GetSeIdRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 6, getAssociatedApp: the parcel carries no type name for the object, so the
            // CREATOR used here must belong to the type the proxy wrote with writeToParcel.
            case 6:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getAssociatedApp(data.readInt() == 0 ? null : GetAssociatedAppRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 7, getSeAppList: marker, GetSeAppListRequestParams, TsmCallback; the int placed
            // in the reply is whatever the implementation returns, with no translation in this
            // case.
            case 7:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getSeAppList(data.readInt() == 0 ? null : GetSeAppListRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 8, getAppList: single-callback layout; a null TsmCallback on the proxy side
            // arrives here as a null binder before conversion.
            case 8:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getAppList(data.readInt() == 0 ? null : GetAppListRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 9, getAppStatus: marker, GetAppStatusRequestParams, TsmCallback. If the
            // implementation throws, the lines after the call are skipped and this case writes no
            // result.
            case 9:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getAppStatus(data.readInt() == 0 ? null : GetAppStatusRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 10, getAppDetail: same layout as code 9 apart from the parameter type; the
            // field order inside GetAppDetailRequestParams is defined by that class, not here.
            case 10:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getAppDetail(data.readInt() == 0 ? null : GetAppDetailRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 11, getTransElements: marker, GetTransElementsRequestParams, then one
            // TsmCallback binder.
            case 11:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getTransElements(data.readInt() == 0 ? null : GetTransElementsRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 12, applyAppDownload: single-callback layout, in contrast to code 13, which
            // reads a second, status callback.
            case 12:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = applyAppDownload(data.readInt() == 0 ? null : AppDownloadApplyRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 13, downloadApp: after the TsmCallback binder a second binder is converted with
            // TsmStatusCallback.Stub; the two are read in that fixed order, so a proxy that
            // swapped them would hand each interface the other's binder.
            case 13:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = downloadApp(data.readInt() == 0 ? null : AppDownloadRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()), TsmStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 14, deleteApp: the same two-callback layout as code 13, with
            // AppDeleteRequestParams behind the marker.
            case 14:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = deleteApp(data.readInt() == 0 ? null : AppDeleteRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()), TsmStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 15, appDataUpdate: two-callback layout; both binders are read even when the
            // caller passed null callbacks, because the proxy always fills both slots.
            case 15:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = appDataUpdate(data.readInt() == 0 ? null : AppDataUpdateRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()), TsmStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 16, appLock: marker, AppLockRequestParams, one TsmCallback binder.
            case 16:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = appLock(data.readInt() == 0 ? null : AppLockRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 17, appUnlock: the mirror of code 16 with AppUnlockRequestParams; the dispatch
            // keeps no lock state between the two codes.
            case 17:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = appUnlock(data.readInt() == 0 ? null : AppUnlockRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 18, getSmsAuthCode: GetSMSAuthCodeRequestParams behind the marker, then one
            // TsmCallback binder.
            case 18:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getSmsAuthCode(data.readInt() == 0 ? null : GetSMSAuthCodeRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 19, eCashTopUp: marker, ECashTopUpRequestParams, one TsmCallback binder.
            case 19:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = eCashTopUp(data.readInt() == 0 ? null : ECashTopUpRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 20, getTransRecord: marker, GetTransRecordRequestParams, one TsmCallback
            // binder.
            case 20:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getTransRecord(data.readInt() == 0 ? null : GetTransRecordRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 21, getAccountInfo: single-callback layout with GetAccountInfoRequestParams.
            case 21:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getAccountInfo(data.readInt() == 0 ? null : GetAccountInfoRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 22, getAccountBalance: single-callback layout with
            // GetAccountBalanceRequestParams; code 21 and this code are separate transactions with
            // separate parameter types.
            case 22:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getAccountBalance(data.readInt() == 0 ? null : GetAccountBalanceRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 23, getCardInfo: marker, GetCardInfoRequestParams, one TsmCallback binder; code
            // 31 is a separate transaction with its own parameter type.
            case 23:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getCardInfo(data.readInt() == 0 ? null : GetCardInfoRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 24, setDefaultCard: single-callback layout with SetDefaultCardRequestParams.
            case 24:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = setDefaultCard(data.readInt() == 0 ? null : SetDefaultCardRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 25, getDefaultCard: single-callback layout with GetDefaultCardRequestParams;
            // nothing in this dispatch links it to code 24.
            case 25:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getDefaultCard(data.readInt() == 0 ? null : GetDefaultCardRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 26, openChannel: single-callback layout. Codes 26, 27 and 28 are dispatched
            // independently, so any order they need between them is enforced, if at all, by the
            // implementation.
            case 26:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = openChannel(data.readInt() == 0 ? null : OpenChannelRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 27, sendApdu: marker, SendApduRequestParams, one TsmCallback binder.
            case 27:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = sendApdu(data.readInt() == 0 ? null : SendApduRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 28, closeChannel: marker, CloseChannelRequestParams, one TsmCallback binder.
            case 28:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = closeChannel(data.readInt() == 0 ? null : CloseChannelRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 29, applyHideApp: single-callback layout with HideAppApplyRequestParams.
            case 29:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = applyHideApp(data.readInt() == 0 ? null : HideAppApplyRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 30, executeCmd: two-callback layout, TsmCallback then TsmStatusCallback, after
            // ExecuteCmdRequestParams.
            case 30:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = executeCmd(data.readInt() == 0 ? null : ExecuteCmdRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()), TsmStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 31, getCardInfoBySpay: single-callback layout with
            // GetCardInfoBySpayRequestParams.
            case 31:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getCardInfoBySpay(data.readInt() == 0 ? null : GetCardInfoBySpayRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 32, checkSamsungPay: its parameter type is CheckSSamsungPayRequestParams, which
            // the proxy must write under the same class for the CREATOR here to read it.
            case 32:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = checkSamsungPay(data.readInt() == 0 ? null : CheckSSamsungPayRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 33, setSamsungDefaultWallet: single-callback layout with
            // SetSamsungDefWalletRequestParams.
            case 33:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = setSamsungDefaultWallet(data.readInt() == 0 ? null : SetSamsungDefWalletRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 34 has the longest layout: marker and SafetyKeyboardRequestParams, a plain int,
            // then a KeyboardCallback binder and a KeyboardStatusCallback binder, in the order
            // showSafetyKeyboardWithCallback writes them; neither binder is a TsmCallback.
            case 34:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                // The middle readInt must sit between the object and the first binder; moving it
                // would shift every later read by one field.
                int result = showSafetyKeyboardWithCallback(data.readInt() == 0 ? null : SafetyKeyboardRequestParams.CREATOR.createFromParcel(data), data.readInt(), KeyboardCallback.Stub.asInterface(data.readStrongBinder()), KeyboardStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 35 reuses SafetyKeyboardRequestParams but carries no int and no callback, so
            // the request ends after the parameter object.
            case 35:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = showSafetyKeyboard(data.readInt() == 0 ? null : SafetyKeyboardRequestParams.CREATOR.createFromParcel(data));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 36, getEncryptData: single-callback layout; it is a different transaction from
            // code 4 with a different parameter type.
            case 36:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getEncryptData(data.readInt() == 0 ? null : GetEncryptDataRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 37 carries a single int with no marker or parameter object, so the first
            // readInt after the token is the argument itself.
            case 37:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = queryStatus(data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 38 reads nothing beyond the token; the reply is only the header and the int.
            case 38:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getServiceVersion();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 39, checkSupportCardApply: single-callback layout with
            // CheckSupportCardApplyRequestParams.
            case 39:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = checkSupportCardApply(data.readInt() == 0 ? null : CheckSupportCardApplyRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 40, startCardApply: single-callback layout; dispatch does not require code 39
            // to have run first.
            case 40:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = startCardApply(data.readInt() == 0 ? null : StartCardApplyRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 41, getCurrentWalletClient: single-callback layout with
            // GetCurrentWalletClientRequestParams.
            case 41:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getCurrentWalletClient(data.readInt() == 0 ? null : GetCurrentWalletClientRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 42, notifyCardListStatusChanged: marker, CardListStatusChangedRequestParams,
            // one TsmCallback binder.
            case 42:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = notifyCardListStatusChanged(data.readInt() == 0 ? null : CardListStatusChangedRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 43, getVendorPayStatus: single-callback layout; code 50 is a separate status
            // transaction with QueryVendorPayStatusRequestParams instead.
            case 43:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = getVendorPayStatus(data.readInt() == 0 ? null : GetVendorPayStatusRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 44, activateVendorPay: marker, ActivateVendorPayRequestParams, one TsmCallback
            // binder.
            case 44:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = activateVendorPay(data.readInt() == 0 ? null : ActivateVendorPayRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 45, addCardToVendorPay: two-callback layout, TsmCallback then
            // TsmStatusCallback.
            case 45:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = addCardToVendorPay(data.readInt() == 0 ? null : AddCardToVendorPayRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()), TsmStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 46, verifyOnlinePayment: single-callback layout with
            // OnlinePaymentVerifyRequestParams.
            case 46:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = verifyOnlinePayment(data.readInt() == 0 ? null : OnlinePaymentVerifyRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 47, clearEncryptData: after the parameter object comes a plain int instead of a
            // callback binder.
            case 47:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = clearEncryptData(data.readInt() == 0 ? null : ClearEncryptDataRequestParams.CREATOR.createFromParcel(data), data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 48, hideSafetyKeyboard: only a marker and HideSafetyKeyboardRequestParams, with
            // no callback, like code 35.
            case 48:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = hideSafetyKeyboard(data.readInt() == 0 ? null : HideSafetyKeyboardRequestParams.CREATOR.createFromParcel(data));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 49, preDownload: two-callback layout after PreDownloadRequestParams.
            case 49:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = preDownload(data.readInt() == 0 ? null : PreDownloadRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()), TsmStatusCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }

            // Code 50, queryVendorPayStatus, the highest code: single-callback layout.
            case 50:
            {
                data.enforceInterface("com.unionpay.tsmservice.ITsmService");
                int result = queryVendorPayStatus(data.readInt() == 0 ? null : QueryVendorPayStatusRequestParams.CREATOR.createFromParcel(data), TsmCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            }
            // Codes not listed above fall through to Binder's base handling, which returns false
            // for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used when the service is reached through a binder: each method packs its
         * arguments into a pooled Parcel, makes a two-way transact on the wrapped binder with its
         * fixed code and unpacks the reply. It holds no state except remote.
         */
        private static final class Proxy
            implements TsmService
        {

            /**
             * Code 44. The steps here are shared by every single-callback proxy method: obtain,
             * token, marker and object, callback binder, transact, readException, readInt,
             * recycle.
             */
            @Override
            public final int activateVendorPay(ActivateVendorPayRequestParams activateVendorPayRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                // Both parcels come from a pool and are obtained before the try so that the
                // finally block can recycle them whatever happens.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // The token is written first because enforceInterface on the service side
                    // reads it before anything else.
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    // A null parameter object is sent as marker 0 with nothing after it; otherwise
                    // marker 1 is followed by the object's own fields.
                    if(activateVendorPayRequestParams != null)
                    {
                        data.writeInt(1);
                        // Flags 0 asks writeToParcel for a plain write with no return-value
                        // semantics.
                        activateVendorPayRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // A null callback is still sent, as a null binder, so the stub reads exactly
                    // one binder here in either case.
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    // Flag 0 makes the call two-way, so this thread blocks until the service has
                    // written the reply.
                    remote.transact(44, data, reply, 0);
                    // Throws if the service wrote an exception instead of the no-exception header,
                    // so the int below is read only after a normal reply.
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws; neither may be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 45: the same steps as activateVendorPay, but two binders follow the object,
             * TsmCallback then TsmStatusCallback.
             */
            @Override
            public final int addCardToVendorPay(AddCardToVendorPayRequestParams addCardToVendorPayRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(addCardToVendorPayRequestParams != null)
                    {
                        data.writeInt(1);
                        addCardToVendorPayRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    // Written even when null so the stub's second readStrongBinder always finds a
                    // slot.
                    data.writeStrongBinder(tsmStatusCallback != null ? tsmStatusCallback.asBinder() : null);
                    remote.transact(45, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15: two-callback request; the status callback slot comes second, as case 15
             * expects.
             */
            @Override
            public final int appDataUpdate(AppDataUpdateRequestParams appDataUpdateRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(appDataUpdateRequestParams != null)
                    {
                        data.writeInt(1);
                        appDataUpdateRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    data.writeStrongBinder(tsmStatusCallback != null ? tsmStatusCallback.asBinder() : null);
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16: single-callback request with AppLockRequestParams.
             */
            @Override
            public final int appLock(AppLockRequestParams appLockRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(appLockRequestParams != null)
                    {
                        data.writeInt(1);
                        appLockRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17: single-callback request with AppUnlockRequestParams.
             */
            @Override
            public final int appUnlock(AppUnlockRequestParams appUnlockRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(appUnlockRequestParams != null)
                    {
                        data.writeInt(1);
                        appUnlockRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(17, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12: single-callback request; the callback binder follows the object, never
             * precedes it.
             */
            @Override
            public final int applyAppDownload(AppDownloadApplyRequestParams appDownloadApplyRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(appDownloadApplyRequestParams != null)
                    {
                        data.writeInt(1);
                        appDownloadApplyRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 29: single-callback request with HideAppApplyRequestParams.
             */
            @Override
            public final int applyHideApp(HideAppApplyRequestParams hideAppApplyRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(hideAppApplyRequestParams != null)
                    {
                        data.writeInt(1);
                        hideAppApplyRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(29, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the wrapped binder, so passing this proxy into another binder call sends the
             * service's own binder rather than a new object.
             */
            @Override
            public final IBinder asBinder()
            {
                return remote;
            }

            /**
             * Code 32: single-callback request; the parameter is declared as
             * CheckSSamsungPayRequestParams, the same class case 32 reads.
             */
            @Override
            public final int checkSamsungPay(CheckSSamsungPayRequestParams checksamsungpayrequestparams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(checksamsungpayrequestparams != null)
                    {
                        data.writeInt(1);
                        checksamsungpayrequestparams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(32, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 39: single-callback request with CheckSupportCardApplyRequestParams.
             */
            @Override
            public final int checkSupportCardApply(CheckSupportCardApplyRequestParams checkSupportCardApplyRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(checkSupportCardApplyRequestParams != null)
                    {
                        data.writeInt(1);
                        checkSupportCardApplyRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(39, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 47: the plain int i goes where other methods put a callback binder, matching
             * case 47's read order; no binder is written.
             */
            @Override
            public final int clearEncryptData(ClearEncryptDataRequestParams clearEncryptDataRequestParams, int i)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(clearEncryptDataRequestParams != null)
                    {
                        data.writeInt(1);
                        clearEncryptDataRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeInt(i);
                    remote.transact(47, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 28: single-callback request with CloseChannelRequestParams.
             */
            @Override
            public final int closeChannel(CloseChannelRequestParams closeChannelRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(closeChannelRequestParams != null)
                    {
                        data.writeInt(1);
                        closeChannelRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(28, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14: two-callback request, TsmCallback then TsmStatusCallback.
             */
            @Override
            public final int deleteApp(AppDeleteRequestParams appDeleteRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(appDeleteRequestParams != null)
                    {
                        data.writeInt(1);
                        appDeleteRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    data.writeStrongBinder(tsmStatusCallback != null ? tsmStatusCallback.asBinder() : null);
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13: two-callback request; both binder slots are written even for null
             * callbacks.
             */
            @Override
            public final int downloadApp(AppDownloadRequestParams appDownloadRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(appDownloadRequestParams != null)
                    {
                        data.writeInt(1);
                        appDownloadRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    data.writeStrongBinder(tsmStatusCallback != null ? tsmStatusCallback.asBinder() : null);
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19: single-callback request with ECashTopUpRequestParams.
             */
            @Override
            public final int eCashTopUp(ECashTopUpRequestParams eCashTopUpRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(eCashTopUpRequestParams != null)
                    {
                        data.writeInt(1);
                        eCashTopUpRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(19, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4: single-callback request with EncryptDataRequestParams; distinct from
             * getEncryptData on code 36.
             */
            @Override
            public final int encryptData(EncryptDataRequestParams encryptDataRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(encryptDataRequestParams != null)
                    {
                        data.writeInt(1);
                        encryptDataRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 30: two-callback request with ExecuteCmdRequestParams.
             */
            @Override
            public final int executeCmd(ExecuteCmdRequestParams executeCmdRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(executeCmdRequestParams != null)
                    {
                        data.writeInt(1);
                        executeCmdRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    data.writeStrongBinder(tsmStatusCallback != null ? tsmStatusCallback.asBinder() : null);
                    remote.transact(30, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 22: single-callback request with GetAccountBalanceRequestParams.
             */
            @Override
            public final int getAccountBalance(GetAccountBalanceRequestParams getAccountBalanceRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getAccountBalanceRequestParams != null)
                    {
                        data.writeInt(1);
                        getAccountBalanceRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(22, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21: single-callback request with GetAccountInfoRequestParams.
             */
            @Override
            public final int getAccountInfo(GetAccountInfoRequestParams getAccountInfoRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getAccountInfoRequestParams != null)
                    {
                        data.writeInt(1);
                        getAccountInfoRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(21, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10: single-callback request with GetAppDetailRequestParams.
             */
            @Override
            public final int getAppDetail(GetAppDetailRequestParams getAppDetailRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getAppDetailRequestParams != null)
                    {
                        data.writeInt(1);
                        getAppDetailRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8: single-callback request with GetAppListRequestParams.
             */
            @Override
            public final int getAppList(GetAppListRequestParams getAppListRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getAppListRequestParams != null)
                    {
                        data.writeInt(1);
                        getAppListRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9: single-callback request with GetAppStatusRequestParams.
             */
            @Override
            public final int getAppStatus(GetAppStatusRequestParams getAppStatusRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getAppStatusRequestParams != null)
                    {
                        data.writeInt(1);
                        getAppStatusRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6: single-callback request with GetAssociatedAppRequestParams.
             */
            @Override
            public final int getAssociatedApp(GetAssociatedAppRequestParams getAssociatedAppRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getAssociatedAppRequestParams != null)
                    {
                        data.writeInt(1);
                        getAssociatedAppRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 23: single-callback request with GetCardInfoRequestParams.
             */
            @Override
            public final int getCardInfo(GetCardInfoRequestParams getCardInfoRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getCardInfoRequestParams != null)
                    {
                        data.writeInt(1);
                        getCardInfoRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(23, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 31: single-callback request with GetCardInfoBySpayRequestParams.
             */
            @Override
            public final int getCardInfoBySpay(GetCardInfoBySpayRequestParams getCardInfoBySpayRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getCardInfoBySpayRequestParams != null)
                    {
                        data.writeInt(1);
                        getCardInfoBySpayRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(31, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 41: single-callback request with GetCurrentWalletClientRequestParams.
             */
            @Override
            public final int getCurrentWalletClient(GetCurrentWalletClientRequestParams getCurrentWalletClientRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getCurrentWalletClientRequestParams != null)
                    {
                        data.writeInt(1);
                        getCurrentWalletClientRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(41, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 25: single-callback request with GetDefaultCardRequestParams.
             */
            @Override
            public final int getDefaultCard(GetDefaultCardRequestParams getDefaultCardRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getDefaultCardRequestParams != null)
                    {
                        data.writeInt(1);
                        getDefaultCardRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(25, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 36: single-callback request with GetEncryptDataRequestParams.
             */
            @Override
            public final int getEncryptData(GetEncryptDataRequestParams getEncryptDataRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getEncryptDataRequestParams != null)
                    {
                        data.writeInt(1);
                        getEncryptDataRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(36, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3. outArray is both input and output: only its length is sent, -1 when it is
             * null, and the reply strings are copied back into it in place. The result is kept in
             * a local because it must be read before the array, and it is returned only after
             * finally has recycled the parcels.
             */
            @Override
            public final int getInfoArray(String s, String outArray[])
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    data.writeString(s);
                    // For an array of length 2 the request carries the string and then 2; the stub
                    // then allocates two slots of its own.
                    if(outArray == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(outArray.length);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Copies into the caller's array rather than allocating a new one; the stub
                    // sized its array from the length sent above, so the reply array has that same
                    // length.
                    reply.readStringArray(outArray);
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                // Reached only when no exception left the try block, so result always holds the
                // value read from the reply.
                return result;
            }

            /**
             * Code 7: single-callback request with GetSeAppListRequestParams.
             */
            @Override
            public final int getSeAppList(GetSeAppListRequestParams getSeAppListRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getSeAppListRequestParams != null)
                    {
                        data.writeInt(1);
                        getSeAppListRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5: single-callback request with GetSeIdRequestParams.
             */
            @Override
            public final int getSeId(GetSeIdRequestParams getSeIdRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getSeIdRequestParams != null)
                    {
                        data.writeInt(1);
                        getSeIdRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2: the same out-array exchange as getInfoArray, with the int i in place of the
             * leading string.
             */
            @Override
            public final int getSeInfos(int i, String outArray[])
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    // Written before the length because case 2 reads this int first.
                    data.writeInt(i);
                    if(outArray == null)
                        data.writeInt(-1);
                    else
                        data.writeInt(outArray.length);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Reads after the result int, matching the stub's write order of result then
                    // array.
                    reply.readStringArray(outArray);
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Code 38: sends only the token, and the reply holds only the header and the int.
             */
            @Override
            public final int getServiceVersion()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    remote.transact(38, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18: single-callback request with GetSMSAuthCodeRequestParams.
             */
            @Override
            public final int getSmsAuthCode(GetSMSAuthCodeRequestParams getSMSAuthCodeRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getSMSAuthCodeRequestParams != null)
                    {
                        data.writeInt(1);
                        getSMSAuthCodeRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(18, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11: single-callback request with GetTransElementsRequestParams.
             */
            @Override
            public final int getTransElements(GetTransElementsRequestParams getTransElementsRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getTransElementsRequestParams != null)
                    {
                        data.writeInt(1);
                        getTransElementsRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20: single-callback request with GetTransRecordRequestParams.
             */
            @Override
            public final int getTransRecord(GetTransRecordRequestParams getTransRecordRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getTransRecordRequestParams != null)
                    {
                        data.writeInt(1);
                        getTransRecordRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(20, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 43: single-callback request with GetVendorPayStatusRequestParams.
             */
            @Override
            public final int getVendorPayStatus(GetVendorPayStatusRequestParams getVendorPayStatusRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(getVendorPayStatusRequestParams != null)
                    {
                        data.writeInt(1);
                        getVendorPayStatusRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(43, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 48: only the marker and object are written, with no callback slot, so case 48
             * reads nothing after the object.
             */
            @Override
            public final int hideSafetyKeyboard(HideSafetyKeyboardRequestParams hideSafetyKeyboardRequestParams)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(hideSafetyKeyboardRequestParams != null)
                    {
                        data.writeInt(1);
                        hideSafetyKeyboardRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(48, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1: single-callback request with InitRequestParams.
             */
            @Override
            public final int init(InitRequestParams initRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(initRequestParams != null)
                    {
                        data.writeInt(1);
                        initRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 42: single-callback request with CardListStatusChangedRequestParams.
             */
            @Override
            public final int notifyCardListStatusChanged(CardListStatusChangedRequestParams cardListStatusChangedRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(cardListStatusChangedRequestParams != null)
                    {
                        data.writeInt(1);
                        cardListStatusChangedRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(42, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 26: single-callback request; this proxy keeps nothing from one call to the
             * next, so any state between codes 26, 27 and 28 lives in the service.
             */
            @Override
            public final int openChannel(OpenChannelRequestParams openChannelRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(openChannelRequestParams != null)
                    {
                        data.writeInt(1);
                        openChannelRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(26, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 49: two-callback request with PreDownloadRequestParams.
             */
            @Override
            public final int preDownload(PreDownloadRequestParams preDownloadRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(preDownloadRequestParams != null)
                    {
                        data.writeInt(1);
                        preDownloadRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    data.writeStrongBinder(tsmStatusCallback != null ? tsmStatusCallback.asBinder() : null);
                    remote.transact(49, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 37: the int i is the only argument, written right after the token with no
             * presence marker.
             */
            @Override
            public final int queryStatus(int i)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    data.writeInt(i);
                    remote.transact(37, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 50: single-callback request with QueryVendorPayStatusRequestParams.
             */
            @Override
            public final int queryVendorPayStatus(QueryVendorPayStatusRequestParams queryVendorPayStatusRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(queryVendorPayStatusRequestParams != null)
                    {
                        data.writeInt(1);
                        queryVendorPayStatusRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(50, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 27: single-callback request with SendApduRequestParams.
             */
            @Override
            public final int sendApdu(SendApduRequestParams sendApduRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(sendApduRequestParams != null)
                    {
                        data.writeInt(1);
                        sendApduRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(27, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 24: single-callback request with SetDefaultCardRequestParams.
             */
            @Override
            public final int setDefaultCard(SetDefaultCardRequestParams setDefaultCardRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(setDefaultCardRequestParams != null)
                    {
                        data.writeInt(1);
                        setDefaultCardRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(24, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 33: single-callback request with SetSamsungDefWalletRequestParams.
             */
            @Override
            public final int setSamsungDefaultWallet(SetSamsungDefWalletRequestParams setSamsungDefWalletRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(setSamsungDefWalletRequestParams != null)
                    {
                        data.writeInt(1);
                        setSamsungDefWalletRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(33, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 35: marker and object only; contrast code 34, which adds an int and two
             * keyboard callbacks.
             */
            @Override
            public final int showSafetyKeyboard(SafetyKeyboardRequestParams safetyKeyboardRequestParams)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(safetyKeyboardRequestParams != null)
                    {
                        data.writeInt(1);
                        safetyKeyboardRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    remote.transact(35, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 34: writes marker and object, then i, then the KeyboardCallback and
             * KeyboardStatusCallback binders, each as a null binder when absent, in the order case
             * 34 reads them.
             */
            @Override
            public final int showSafetyKeyboardWithCallback(SafetyKeyboardRequestParams safetyKeyboardRequestParams, int i, KeyboardCallback keyboardCallback, KeyboardStatusCallback keyboardStatusCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(safetyKeyboardRequestParams != null)
                    {
                        data.writeInt(1);
                        safetyKeyboardRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeInt(i);
                    data.writeStrongBinder(keyboardCallback != null ? keyboardCallback.asBinder() : null);
                    data.writeStrongBinder(keyboardStatusCallback != null ? keyboardStatusCallback.asBinder() : null);
                    remote.transact(34, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 40: single-callback request with StartCardApplyRequestParams.
             */
            @Override
            public final int startCardApply(StartCardApplyRequestParams startCardApplyRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(startCardApplyRequestParams != null)
                    {
                        data.writeInt(1);
                        startCardApplyRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(40, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 46: single-callback request with OnlinePaymentVerifyRequestParams.
             */
            @Override
            public final int verifyOnlinePayment(OnlinePaymentVerifyRequestParams onlinePaymentVerifyRequestParams, TsmCallback tsmCallback)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.unionpay.tsmservice.ITsmService");
                    if(onlinePaymentVerifyRequestParams != null)
                    {
                        data.writeInt(1);
                        onlinePaymentVerifyRequestParams.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(tsmCallback != null ? tsmCallback.asBinder() : null);
                    remote.transact(46, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The service binder given at construction; every method transacts on it and asBinder
             * returns it. Nothing after the constructor reassigns it.
             */
            private IBinder remote;

            /**
             * Created by asInterface when no local implementation was found for the binder.
             */
            Proxy(IBinder iBinder)
            {
                remote = iBinder;
            }
        }

        /**
         * attachInterface records this object under the descriptor so queryLocalInterface returns
         * it; without it, same-process callers of asInterface would get a Proxy and every call
         * would go through parcels.
         */
        public Stub()
        {
            attachInterface(this, "com.unionpay.tsmservice.ITsmService");
        }
    }


    /**
     * Served by code 5. Across processes getSeIdRequestParams is null exactly when the caller
     * passed null, since marker 0 maps back to null.
     */
    public abstract int getSeId(GetSeIdRequestParams getSeIdRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 44; the returned int travels back in the reply ahead of nothing else.
     */
    public abstract int activateVendorPay(ActivateVendorPayRequestParams activateVendorPayRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 45, one of six operations that take both a TsmCallback and a
     * TsmStatusCallback.
     */
    public abstract int addCardToVendorPay(AddCardToVendorPayRequestParams addCardToVendorPayRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
        throws RemoteException;

    /**
     * Served by code 12; in-process callers reach this directly with their own parameter object,
     * not a copy made from a parcel.
     */
    public abstract int applyAppDownload(AppDownloadApplyRequestParams appDownloadApplyRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 29 with one TsmCallback.
     */
    public abstract int applyHideApp(HideAppApplyRequestParams hideAppApplyRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 15; both callbacks are passed through from the request in TsmCallback,
     * TsmStatusCallback order.
     */
    public abstract int appDataUpdate(AppDataUpdateRequestParams appDataUpdateRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
        throws RemoteException;

    /**
     * Served by code 16 with one TsmCallback.
     */
    public abstract int appLock(AppLockRequestParams appLockRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 17 with one TsmCallback.
     */
    public abstract int appUnlock(AppUnlockRequestParams appUnlockRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 32; the parameter type is spelled CheckSSamsungPayRequestParams on both
     * sides.
     */
    public abstract int checkSamsungPay(CheckSSamsungPayRequestParams checksamsungpayrequestparams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 39 with one TsmCallback.
     */
    public abstract int checkSupportCardApply(CheckSupportCardApplyRequestParams checkSupportCardApplyRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 47; i arrives as the plain int written after the parameter object, and no
     * callback is involved.
     */
    public abstract int clearEncryptData(ClearEncryptDataRequestParams clearEncryptDataRequestParams, int i)
        throws RemoteException;

    /**
     * Served by code 28 with one TsmCallback.
     */
    public abstract int closeChannel(CloseChannelRequestParams closeChannelRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 14 with a TsmCallback and a TsmStatusCallback.
     */
    public abstract int deleteApp(AppDeleteRequestParams appDeleteRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
        throws RemoteException;

    /**
     * Served by code 13 with a TsmCallback and a TsmStatusCallback.
     */
    public abstract int downloadApp(AppDownloadRequestParams appDownloadRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
        throws RemoteException;

    /**
     * Served by code 19 with one TsmCallback.
     */
    public abstract int eCashTopUp(ECashTopUpRequestParams eCashTopUpRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 4 with one TsmCallback.
     */
    public abstract int encryptData(EncryptDataRequestParams encryptDataRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 30 with a TsmCallback and a TsmStatusCallback.
     */
    public abstract int executeCmd(ExecuteCmdRequestParams executeCmdRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
        throws RemoteException;

    /**
     * Served by code 22 with one TsmCallback.
     */
    public abstract int getAccountBalance(GetAccountBalanceRequestParams getAccountBalanceRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 21 with one TsmCallback.
     */
    public abstract int getAccountInfo(GetAccountInfoRequestParams getAccountInfoRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 10 with one TsmCallback.
     */
    public abstract int getAppDetail(GetAppDetailRequestParams getAppDetailRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 8 with one TsmCallback.
     */
    public abstract int getAppList(GetAppListRequestParams getAppListRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 9 with one TsmCallback.
     */
    public abstract int getAppStatus(GetAppStatusRequestParams getAppStatusRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 6 with one TsmCallback.
     */
    public abstract int getAssociatedApp(GetAssociatedAppRequestParams getAssociatedAppRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 23 with one TsmCallback.
     */
    public abstract int getCardInfo(GetCardInfoRequestParams getCardInfoRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 31 with one TsmCallback.
     */
    public abstract int getCardInfoBySpay(GetCardInfoBySpayRequestParams getCardInfoBySpayRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 41 with one TsmCallback.
     */
    public abstract int getCurrentWalletClient(GetCurrentWalletClientRequestParams getCurrentWalletClientRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 25 with one TsmCallback.
     */
    public abstract int getDefaultCard(GetDefaultCardRequestParams getDefaultCardRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 36 with one TsmCallback.
     */
    public abstract int getEncryptData(GetEncryptDataRequestParams getEncryptDataRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 3. Across processes outArray is a fresh array of the caller's length, or null
     * when the caller passed null; strings stored in it are copied back to the caller's array
     * after the return.
     */
    public abstract int getInfoArray(String s, String outArray[])
        throws RemoteException;

    /**
     * Served by code 7 with one TsmCallback.
     */
    public abstract int getSeAppList(GetSeAppListRequestParams getSeAppListRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 2; outArray follows the same fill-in-place rule as getInfoArray.
     */
    public abstract int getSeInfos(int i, String outArray[])
        throws RemoteException;

    /**
     * Served by code 38, the only operation with no arguments at all.
     */
    public abstract int getServiceVersion()
        throws RemoteException;

    /**
     * Served by code 18 with one TsmCallback.
     */
    public abstract int getSmsAuthCode(GetSMSAuthCodeRequestParams getSMSAuthCodeRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 11 with one TsmCallback.
     */
    public abstract int getTransElements(GetTransElementsRequestParams getTransElementsRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 20 with one TsmCallback.
     */
    public abstract int getTransRecord(GetTransRecordRequestParams getTransRecordRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 43 with one TsmCallback.
     */
    public abstract int getVendorPayStatus(GetVendorPayStatusRequestParams getVendorPayStatusRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 48; no callback is passed.
     */
    public abstract int hideSafetyKeyboard(HideSafetyKeyboardRequestParams hideSafetyKeyboardRequestParams)
        throws RemoteException;

    /**
     * Served by code 1 with one TsmCallback.
     */
    public abstract int init(InitRequestParams initRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 42 with one TsmCallback.
     */
    public abstract int notifyCardListStatusChanged(CardListStatusChangedRequestParams cardListStatusChangedRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 26 with one TsmCallback.
     */
    public abstract int openChannel(OpenChannelRequestParams openChannelRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 49 with a TsmCallback and a TsmStatusCallback.
     */
    public abstract int preDownload(PreDownloadRequestParams preDownloadRequestParams, TsmCallback tsmCallback, TsmStatusCallback tsmStatusCallback)
        throws RemoteException;

    /**
     * Served by code 37; i is the sole value in the request after the token.
     */
    public abstract int queryStatus(int i)
        throws RemoteException;

    /**
     * Served by code 50 with one TsmCallback.
     */
    public abstract int queryVendorPayStatus(QueryVendorPayStatusRequestParams queryVendorPayStatusRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 27 with one TsmCallback.
     */
    public abstract int sendApdu(SendApduRequestParams sendApduRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 24 with one TsmCallback.
     */
    public abstract int setDefaultCard(SetDefaultCardRequestParams setDefaultCardRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 33 with one TsmCallback.
     */
    public abstract int setSamsungDefaultWallet(SetSamsungDefWalletRequestParams setSamsungDefWalletRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 35; no callback is passed.
     */
    public abstract int showSafetyKeyboard(SafetyKeyboardRequestParams safetyKeyboardRequestParams)
        throws RemoteException;

    /**
     * Served by code 34; i and the two keyboard callbacks arrive in the order they are declared
     * here.
     */
    public abstract int showSafetyKeyboardWithCallback(SafetyKeyboardRequestParams safetyKeyboardRequestParams, int i, KeyboardCallback keyboardCallback, KeyboardStatusCallback keyboardStatusCallback)
        throws RemoteException;

    /**
     * Served by code 40 with one TsmCallback.
     */
    public abstract int startCardApply(StartCardApplyRequestParams startCardApplyRequestParams, TsmCallback tsmCallback)
        throws RemoteException;

    /**
     * Served by code 46 with one TsmCallback.
     */
    public abstract int verifyOnlinePayment(OnlinePaymentVerifyRequestParams onlinePaymentVerifyRequestParams, TsmCallback tsmCallback)
        throws RemoteException;
}

/*
 * Service-side Binder base for TsmService: a subclass supplies the methods, and onTransact decodes
 * each incoming transaction code into one of them. Clients call asInterface, which returns the
 * local object when caller and service share a process and otherwise wraps the binder in
 * TsmServiceProxy. Each transaction checks the descriptor, reads its arguments in a fixed order,
 * calls the method, then writes the no-exception header and the int result. The two out-array
 * calls also write back a string array. The sender must write fields in exactly the order they are
 * read here, or later reads pick up the wrong values.
 */
package com.unionpay.tsmservice.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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

public abstract class TsmServiceStub extends Binder implements TsmService {

	/**
	 * Attaching the descriptor lets queryLocalInterface on this binder return this object, which
	 * gives asInterface its in-process shortcut.
	 */
	public TsmServiceStub() {
		this.attachInterface(this, "com.unionpay.tsmservice.mi.ITsmService");
	}

	/**
	 * A null binder gives null; a local object that is not a TsmService also falls through to a
	 * proxy.
	 */
	public static TsmService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		} else {
			IInterface iin = binder.queryLocalInterface("com.unionpay.tsmservice.mi.ITsmService");
			return ((iin != null) && (iin instanceof TsmService) ? (TsmService) iin
					: new TsmServiceProxy(binder));
		}
	}

	/**
	 * Returns itself, since this object is the binder.
	 */
	public IBinder asBinder() {
		return this;
	}

	/**
	 * This switch maps codes 1–19 to methods, not declaration order in TsmService; any other code,
	 * apart from the descriptor query, goes to Binder.onTransact.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		switch (code) {
		case 1:
			// enforceInterface throws SecurityException when the caller wrote a different
			// descriptor, so nothing is read from a mismatched parcel.
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");

			InitRequestParams initParams = null;
			int initResult;
			// As in every params-taking case below, a leading int flags the params: 0 means null
			// was sent, and any other value means a parcelled object follows.
			if (data.readInt() != 0) {
				initParams = InitRequestParams.CREATOR
						.createFromParcel(data);
			}

			// The callback binder is read after the params, so it must be written after them; a
			// null binder gives a null callback.
			initResult = this.init(initParams, ResultCallback2Stub.asInterface(data.readStrongBinder()));
			// writeNoException must come before the result so the caller's exception check sees a
			// clean header before it reads the int.
			reply.writeNoException();
			reply.writeInt(initResult);
			return true;
		case 2:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			// The argument and then the array length are read in that order; only the length
			// crosses the boundary, not the array contents.
			int seInfoArg = data.readInt();
			int seInfoSize = data.readInt();
			String[] seInfoOut = null;
			// A negative length means the caller passed null; the method then gets null, which
			// writeStringArray encodes as a null array. A length of 2, for example, gives a
			// two-slot array for getSeInfo to fill.
			if (seInfoSize >= 0) {
				seInfoOut = new String[seInfoSize];
			}

			int seInfoResult = this.getSeInfo(seInfoArg, seInfoOut);
			reply.writeNoException();
			reply.writeInt(seInfoResult);
			// The array is written after the int result, so the caller reads the result first and
			// the filled strings second.
			reply.writeStringArray(seInfoOut);
			return true;
		case 3:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			// Same out-array pattern as code 2, with a String argument read first.
			String appInfoArg = data.readString();
			int appInfoSize = data.readInt();
			String[] appInfoOut = null;
			if (appInfoSize >= 0) {
				appInfoOut = new String[appInfoSize];
			}

			int appInfoResult = this.getAppInfo(appInfoArg, appInfoOut);
			reply.writeNoException();
			reply.writeInt(appInfoResult);
			reply.writeStringArray(appInfoOut);
			return true;
		case 4:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			EncryptDataRequestParams encryptParams = null;
			int encryptResult;
			if (data.readInt() != 0) {
				encryptParams = EncryptDataRequestParams.CREATOR
						.createFromParcel(data);
			}

			encryptResult = this.encryptData(encryptParams, ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(encryptResult);
			return true;
		case 5:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			SafetyKeyboardRequestParams showParams = null;
			if (data.readInt() != 0) {
				showParams = SafetyKeyboardRequestParams.CREATOR
						.createFromParcel(data);
			}

			// mode follows the params, then come two binders in order: the keyboard callback
			// through ViewEventAdapter, then the session callback through ActivityStartBase.
			int showMode = data.readInt();
			int showResult = this.showSafetyKeyboard(showParams, showMode,
					ViewEventAdapter.asInterface(data.readStrongBinder()),
					ActivityStartBase.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(showResult);
			return true;
		case 6:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			SafetyKeyboardRequestParams verifyParams = null;
			if (data.readInt() != 0) {
				verifyParams = SafetyKeyboardRequestParams.CREATOR
						.createFromParcel(data);
			}

			// Verify here, and hide on code 11, reply with the int alone and read no callback
			// binder.
			int verifyResult = this.verifySafetyKeyboard(verifyParams);
			reply.writeNoException();
			reply.writeInt(verifyResult);
			return true;
		case 7:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			GetEncryptDataRequestParams getEncryptParams = null;
			if (data.readInt() != 0) {
				getEncryptParams = GetEncryptDataRequestParams.CREATOR
						.createFromParcel(data);
			}

			int getEncryptResult = this.getEncryptData(getEncryptParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(getEncryptResult);
			return true;
		case 8:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			// The int argument is read straight from the parcel, with no params flag.
			int statusResult = this.queryStatus(data.readInt());
			reply.writeNoException();
			reply.writeInt(statusResult);
			return true;
		case 9:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			// Code 9 carries nothing beyond the descriptor.
			int stateResult = this.getServiceState();
			reply.writeNoException();
			reply.writeInt(stateResult);
			return true;
		case 10:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			ClearEncryptDataRequestParams clearParams = null;
			if (data.readInt() != 0) {
				clearParams = ClearEncryptDataRequestParams.CREATOR
						.createFromParcel(data);
			}

			// The trailing int is read after the params, so it must be written after them.
			int clearResult = this.clearEncryptData(clearParams, data.readInt());
			reply.writeNoException();
			reply.writeInt(clearResult);
			return true;
		case 11:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			HideSafetyKeyboardRequestParams hideParams = null;
			if (data.readInt() != 0) {
				hideParams = HideSafetyKeyboardRequestParams.CREATOR
						.createFromParcel(data);
			}

			int hideResult = this.hideSafetyKeyboard(hideParams);
			reply.writeNoException();
			reply.writeInt(hideResult);
			return true;
		case 12:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			AcquireSEAppListRequestParams appListParams = null;
			if (data.readInt() != 0) {
				appListParams = AcquireSEAppListRequestParams.CREATOR
						.createFromParcel(data);
			}

			int appListResult = this.acquireSEAppList(appListParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(appListResult);
			return true;
		case 13:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			CardListStatusChangedRequestParams cardListParams = null;
			if (data.readInt() != 0) {
				cardListParams = CardListStatusChangedRequestParams.CREATOR
						.createFromParcel(data);
			}

			int cardListResult = this.notifyCardListStatusChanged(cardListParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(cardListResult);
			return true;
		case 14:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			QueryVendorPayStatusRequestParams queryVendorParams = null;
			if (data.readInt() != 0) {
				queryVendorParams = QueryVendorPayStatusRequestParams.CREATOR
						.createFromParcel(data);
			}

			int queryVendorResult = this.queryVendorPayStatus(queryVendorParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(queryVendorResult);
			return true;
		case 15:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			GetVendorPayStatusRequestParams getVendorParams = null;
			if (data.readInt() != 0) {
				getVendorParams = GetVendorPayStatusRequestParams.CREATOR
						.createFromParcel(data);
			}

			int getVendorResult = this.getVendorPayStatus(getVendorParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(getVendorResult);
			return true;
		case 16:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			OnlinePaymentVerifyRequestParams verifyPaymentParams = null;
			if (data.readInt() != 0) {
				verifyPaymentParams = OnlinePaymentVerifyRequestParams.CREATOR
						.createFromParcel(data);
			}

			int verifyPaymentResult = this.onlinePaymentVerify(verifyPaymentParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(verifyPaymentResult);
			return true;
		case 17:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			PinRequestRequestParams pinParams = null;
			if (data.readInt() != 0) {
				pinParams = PinRequestRequestParams.CREATOR
						.createFromParcel(data);
			}

			int pinResult = this.requestPin(pinParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(pinResult);
			return true;
		case 18:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			CancelPayRequestParams cancelParams = null;
			if (data.readInt() != 0) {
				cancelParams = CancelPayRequestParams.CREATOR
						.createFromParcel(data);
			}

			// Cancel replies with the int alone; no callback binder is read.
			int cancelResult = this.cancelPay(cancelParams);
			reply.writeNoException();
			reply.writeInt(cancelResult);
			return true;
		case 19:
			data.enforceInterface("com.unionpay.tsmservice.mi.ITsmService");
			PayResultNotifyRequestParams notifyParams = null;
			if (data.readInt() != 0) {
				notifyParams = PayResultNotifyRequestParams.CREATOR
						.createFromParcel(data);
			}

			int notifyResult = this.payResultNotify(notifyParams,
					ResultCallback2Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(notifyResult);
			return true;
		// This is IBinder.INTERFACE_TRANSACTION; it answers with the descriptor and skips
		// enforceInterface, because the caller is asking which interface this binder has.
		case 1598968902: {
			reply.writeString("com.unionpay.tsmservice.mi.ITsmService");
			return true;
		}
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}
}

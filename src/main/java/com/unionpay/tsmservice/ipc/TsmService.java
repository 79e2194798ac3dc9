/*
 * Client-side contract of the remote service, which TsmServiceStub identifies in Binder by the
 * descriptor it attaches; each method becomes one transaction in the stub's onTransact. Every
 * method returns an int that the stub writes into the reply. Methods taking a ResultCallback2 also
 * send that callback's binder so the service can call it. Keyboard display sends two callback
 * binders.
 */
package com.unionpay.tsmservice.ipc;

import android.os.IInterface;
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

public interface TsmService extends IInterface {
	int init(InitRequestParams params, ResultCallback2 callback)
			throws RemoteException;

	/**
	 * The stub allocates out with the length the caller sent (null for a negative length), lets
	 * the method fill it, and returns its contents in the reply.
	 */
	int getSeInfo(int arg, String[] out) throws RemoteException;

	/**
	 * Uses the same out-array pattern as getSeInfo, with a String argument in place of the int.
	 */
	int getAppInfo(String arg, String[] out) throws RemoteException;

	int encryptData(EncryptDataRequestParams params, ResultCallback2 callback)
			throws RemoteException;

	int getEncryptData(GetEncryptDataRequestParams params, ResultCallback2 callback)
			throws RemoteException;

	int clearEncryptData(ClearEncryptDataRequestParams params, int arg)
			throws RemoteException;

	/**
	 * Both callbacks travel as binders, keyboard callback first; the stub rebuilds them with
	 * ViewEventAdapter and ActivityStartBase.
	 */
	int showSafetyKeyboard(SafetyKeyboardRequestParams params, int mode,
			OnSafetyKeyboardCallback keyboardCallback, SessionCallback sessionCallback)
			throws RemoteException;

	int hideSafetyKeyboard(HideSafetyKeyboardRequestParams params)
			throws RemoteException;

	int verifySafetyKeyboard(SafetyKeyboardRequestParams params)
			throws RemoteException;

	/**
	 * Takes a bare int that the stub reads straight from the parcel, with no params object.
	 */
	int queryStatus(int arg) throws RemoteException;

	int acquireSEAppList(AcquireSEAppListRequestParams params, ResultCallback2 callback)
			throws RemoteException;

	int notifyCardListStatusChanged(CardListStatusChangedRequestParams params,
			ResultCallback2 callback) throws RemoteException;

	int queryVendorPayStatus(QueryVendorPayStatusRequestParams params,
			ResultCallback2 callback) throws RemoteException;

	int getVendorPayStatus(GetVendorPayStatusRequestParams params,
			ResultCallback2 callback) throws RemoteException;

	int onlinePaymentVerify(OnlinePaymentVerifyRequestParams params,
			ResultCallback2 callback) throws RemoteException;

	int requestPin(PinRequestRequestParams params, ResultCallback2 callback)
			throws RemoteException;

	int cancelPay(CancelPayRequestParams params) throws RemoteException;

	int payResultNotify(PayResultNotifyRequestParams params, ResultCallback2 callback)
			throws RemoteException;

	/**
	 * Takes no arguments; the stub answers it on transaction 9.
	 */
	int getServiceState() throws RemoteException;
}

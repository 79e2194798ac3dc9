/*
 * Bundles one call to the remote service as a request type, its parameters, and either a result
 * callback or a keyboard callback. execute first runs a key handshake with TsmClient (requestKey,
 * then exchangeKey) and installs the resulting session key through IUPJniInterface. A nonzero code
 * from either handshake step is returned unchanged, and the request is not sent. Once both steps
 * return 0, it dispatches on requestType to the matching TsmClient method and returns that
 * method's int.
 */
package com.unionpay.tsmservice.ipc;

import android.content.Context;
import android.os.RemoteException;

import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.RequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.utils.IUPJniInterface;

public class ServiceRequest {
	/**
	 * Any value outside 0–13 and 1000 falls to the default branch, which returns 0 after the
	 * handshake has already run.
	 */
	private int requestType = -1;
	/**
	 * execute casts this to the parameter class its branch expects, so a mismatched type and
	 * params pair throws ClassCastException.
	 */
	private RequestParams requestParams;
	private ResultCallback2 callback;
	private OnSafetyKeyboardCallback keyboardCallback;
	private Context context;
	/**
	 * Read only by types 4 and 1000; only the keyboard constructor sets it, so other requests pass
	 * 0.
	 */
	private int mode;

	private int timeout = 1000;
	private TsmClient service = null;

	/**
	 * Main constructor; the shorter forms fill params with null and timeout with 1000.
	 */
	public ServiceRequest(TsmClient service, int requestType, RequestParams requestParams,
			ResultCallback2 callback, int timeout) {
		this.service = service;
		this.requestType = requestType;
		this.requestParams = requestParams;
		this.callback = callback;
		this.timeout = timeout;
	}

	public ServiceRequest(TsmClient service, int requestType, ResultCallback2 callback) {
		this(service, requestType, (RequestParams) null, callback);
	}

	public ServiceRequest(TsmClient service, int requestType, RequestParams requestParams,
			ResultCallback2 callback) {
		this(service, requestType, requestParams, callback, 1000);
	}

	/**
	 * Keyboard constructor: it leaves callback null and timeout at its 1000 default, and carries
	 * mode, keyboard callback and context for type 1000.
	 */
	public ServiceRequest(TsmClient service, int requestType,
			SafetyKeyboardRequestParams requestParams, int mode,
			OnSafetyKeyboardCallback keyboardCallback, Context context) {
		this.service = service;
		this.requestType = requestType;
		this.mode = mode;
		this.requestParams = requestParams;
		this.keyboardCallback = keyboardCallback;
		this.context = context;
	}

	public int execute() throws RemoteException {
		// set up the session key with the service before dispatching the request
		String[] keyOut = new String[1];
		// requestKey receives 1000 and fills keyOut[0]; exchangeKey later reuses the same array
		// for its own output.
		int result = this.service.requestKey(1000, keyOut);
		if (result != 0) {
			return result;
		} else {
			// The key from requestKey goes with IUPJniInterface.mSK() into rER, and rER's output
			// is what exchangeKey sends.
			String encryptedKey = IUPJniInterface.rER(keyOut[0],
					IUPJniInterface.mSK());
			result = this.service.exchangeKey(encryptedKey, keyOut);
			if (result != 0) {
				return result;
			} else {
				// The session key comes from exchangeKey's output and goes to sSK; it also goes to
				// uSKT with the app's package name, but only when the client has a context.
				String sessionKey = IUPJniInterface.dMG(keyOut[0]);
				IUPJniInterface.sSK(sessionKey);
				Context clientContext = this.service.getContext();
				if (clientContext != null) {
					IUPJniInterface.uSKT(clientContext.getPackageName(), sessionKey);
				}
				// These request types are local numbers that differ from TsmServiceStub's
				// transaction codes; for example, encrypt is 1 here and 4 there.
				switch (this.requestType) {
				case 0: {
					InitRequestParams initParams = (InitRequestParams) this.requestParams;
					return this.service.init(initParams, this.callback);
				}
				case 1: {
					EncryptDataRequestParams encryptParams = (EncryptDataRequestParams) this.requestParams;
					return this.service.encryptData(encryptParams, this.callback);
				}
				case 2: {
					GetEncryptDataRequestParams getEncryptParams = (GetEncryptDataRequestParams) this.requestParams;
					return this.service.getEncryptData(getEncryptParams, this.callback);
				}
				case 3: {
					SafetyKeyboardRequestParams keyboardParams = (SafetyKeyboardRequestParams) this.requestParams;
					return this.service.verifySafetyKeyboard(keyboardParams);
				}
				// Types 4, 5 and 13 use no params object; type 4 sends mode as its only argument.
				case 4:
					return this.service.queryStatus(this.mode);
				case 5:
					return this.service.getServiceState();
				case 6: {
					AcquireSEAppListRequestParams appListParams = (AcquireSEAppListRequestParams) this.requestParams;
					return this.service.acquireSEAppList(appListParams, this.callback);
				}
				case 7: {
					CardListStatusChangedRequestParams cardListParams = (CardListStatusChangedRequestParams) this.requestParams;
					return this.service.notifyCardListStatusChanged(cardListParams, this.callback);
				}
				case 8: {
					QueryVendorPayStatusRequestParams queryVendorParams = (QueryVendorPayStatusRequestParams) this.requestParams;
					return this.service.queryVendorPayStatus(queryVendorParams, this.callback);
				}
				case 9: {
					GetVendorPayStatusRequestParams getVendorParams = (GetVendorPayStatusRequestParams) this.requestParams;
					return this.service.getVendorPayStatus(getVendorParams, this.callback);
				}
				case 10: {
					OnlinePaymentVerifyRequestParams verifyParams = (OnlinePaymentVerifyRequestParams) this.requestParams;
					return this.service.onlinePaymentVerify(verifyParams, this.callback);
				}
				case 11: {
					PinRequestRequestParams pinParams = (PinRequestRequestParams) this.requestParams;
					return this.service.requestPin(pinParams, this.callback);
				}
				case 12: {
					PayResultNotifyRequestParams notifyParams = (PayResultNotifyRequestParams) this.requestParams;
					return this.service.payResultNotify(notifyParams, this.callback);
				}
				case 13:
					return this.service.checkService();
				// Keyboard display passes the caller's mode, keyboard callback and context to
				// TsmClient instead of a result callback.
				case 1000: {
					SafetyKeyboardRequestParams showParams = (SafetyKeyboardRequestParams) this.requestParams;
					return this.service.showSafetyKeyboard(showParams, this.mode,
							this.keyboardCallback, this.context);
				}
				default:
					return 0;
				}
			}
		}
	}
}

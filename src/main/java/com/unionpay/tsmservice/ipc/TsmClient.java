package com.unionpay.tsmservice.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;
import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.HideSafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.request.InitRequestParams;
import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;
import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;
import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;
import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;
import com.unionpay.tsmservice.mi.request.RequestParams;
import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;
import com.unionpay.tsmservice.mi.utils.IUPJniInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client of the UnionPay TSM service app (one per process). It binds to the service, sends the
 * calls (ServiceRequest, after the session key exchange) and hands each answer to the
 * ResultListener registered for that call, by result type and call id. Calls made before the
 * service is connected wait for it; without the service app nothing is ever connected.
 */
public final class TsmClient {

    public static final int RESULT_OK = 0;

    /**
     * Returned for a call that can't reach the service (not bound or disconnected).
     */
    public static final int ERROR_SERVICE_NOT_CONNECTED = -1;

    /**
     * Result type of the safety keyboard sessions in the callback maps.
     */
    static final int TYPE_KEYBOARD_SESSION = 1000;

    private static final String SERVICE_ACTION = "com.unionpay.tsmservice.mi.ITsmService";
    private static final String SERVICE_PACKAGE = "com.unionpay.tsmservice.mi";

    private static TsmClient instance;

    private final Context context;
    private final Map<Integer, Map<String, Object>> callbackMaps = new ConcurrentHashMap<>();
    private final List<ServiceRequest> waitingRequests = new ArrayList<>();
    private final List<SessionListener> sessionListeners = new ArrayList<>();
    private final AtomicInteger nextCallbackId = new AtomicInteger();
    private final ServiceConnectionImpl connection = new ServiceConnectionImpl(this);
    private String keyboardSessionKey;
    private boolean bound;

    volatile boolean connected;
    volatile TsmService tsmService;
    final Handler handler = new Handler(Looper.getMainLooper(), new ServiceHandlerCallback(this));
    /**
     * 1 while calls of a result type wait for their answer, else 0.
     */
    final int[] pendingStates = new int[14];

    private TsmClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TsmClient getInstance(Context context) {
        if (instance == null) {
            instance = new TsmClient(context);
        }
        return instance;
    }

    /**
     * Binds to the TSM service app; false when there is no such service.
     */
    public synchronized boolean bind() {
        if (!bound) {
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(SERVICE_PACKAGE);
            try {
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                bound = false;
            }
        }
        return bound;
    }

    public synchronized void unbind() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        connection.onServiceDisconnected(new ComponentName(SERVICE_PACKAGE, SERVICE_ACTION));
    }

    public boolean isConnected() {
        return connected && tsmService != null;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void addSessionListener(SessionListener listener) {
        if (!sessionListeners.contains(listener)) {
            sessionListeners.add(listener);
        }
    }

    public synchronized void removeSessionListener(SessionListener listener) {
        sessionListeners.remove(listener);
    }

    /**
     * Sends a call whose answer is a result of the given type (0 init, 1 encrypt data, 2 get
     * encrypt data, 6 SE app list, 7 card list change, 8/9 vendor pay status, 10 online payment
     * verify, 11 PIN, 12 pay result notify). The listener gets the answer; the return value is
     * the service's code for the sending (RESULT_OK when sent or waiting for the service).
     */
    public int sendRequest(int resultType, RequestParams params, ResultListener listener) throws RemoteException {
        String callbackId = String.valueOf(nextCallbackId.incrementAndGet());
        getCallbackMap(resultType).put(callbackId, listener);
        pendingStates[resultType] = 1;
        ServiceRequest request = new ServiceRequest(this, resultType, params,
                new ParcelResultHandler(this, resultType, Integer.parseInt(callbackId), (byte) 0));
        synchronized (this) {
            if (!isConnected()) {
                waitingRequests.add(request);
                bind();
                return RESULT_OK;
            }
        }
        int result = request.execute();
        if (result != RESULT_OK) {
            getCallbackMap(resultType).remove(callbackId);
            if (getCallbackMap(resultType).isEmpty()) {
                pendingStates[resultType] = 0;
            }
        }
        return result;
    }

    Map<String, Object> getCallbackMap(int resultType) {
        Map<String, Object> map = callbackMaps.get(resultType);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            callbackMaps.put(resultType, map);
        }
        return map;
    }

    /**
     * Hands an answer to its listener: a bundle with a typed result, or without an error code, is
     * a result; any other is an error.
     */
    static void notifyCallback(ResultListener listener, Bundle result) {
        if (listener == null || result == null) {
            return;
        }
        String errorCode = result.getString("errorCode");
        if (result.containsKey("result") || TextUtils.isEmpty(errorCode)) {
            listener.onResult(result);
        } else {
            listener.onError(errorCode, result.getString("errorDesc"));
        }
    }

    /**
     * Opens a result sealed with the session key: the Base64 of its parcel ("" when it can't be
     * opened).
     */
    static String unwrapResult(String sealed) {
        String opened = IUPJniInterface.dMG(sealed);
        return opened != null ? opened : "";
    }

    // Key exchange of ServiceRequest: the service's key, then the session key sealed with ours.

    public int requestKey(int arg, String[] out) throws RemoteException {
        return isConnected() ? tsmService.getSeInfo(arg, out) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int exchangeKey(String sealedKey, String[] out) throws RemoteException {
        return isConnected() ? tsmService.getAppInfo(sealedKey, out) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int init(InitRequestParams params, ResultCallback2 callback) throws RemoteException {
        return isConnected() ? tsmService.init(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int encryptData(EncryptDataRequestParams params, ResultCallback2 callback) throws RemoteException {
        return isConnected() ? tsmService.encryptData(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int getEncryptData(GetEncryptDataRequestParams params, ResultCallback2 callback) throws RemoteException {
        return isConnected() ? tsmService.getEncryptData(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int verifySafetyKeyboard(SafetyKeyboardRequestParams params) throws RemoteException {
        return isConnected() ? tsmService.verifySafetyKeyboard(params) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int hideSafetyKeyboard(HideSafetyKeyboardRequestParams params) throws RemoteException {
        return isConnected() ? tsmService.hideSafetyKeyboard(params) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int queryStatus(int arg) throws RemoteException {
        return isConnected() ? tsmService.queryStatus(arg) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int getServiceState() throws RemoteException {
        return isConnected() ? tsmService.getServiceState() : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int acquireSEAppList(AcquireSEAppListRequestParams params, ResultCallback2 callback) throws RemoteException {
        return isConnected() ? tsmService.acquireSEAppList(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int notifyCardListStatusChanged(CardListStatusChangedRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return isConnected() ? tsmService.notifyCardListStatusChanged(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int queryVendorPayStatus(QueryVendorPayStatusRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return isConnected() ? tsmService.queryVendorPayStatus(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int getVendorPayStatus(GetVendorPayStatusRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return isConnected() ? tsmService.getVendorPayStatus(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int onlinePaymentVerify(OnlinePaymentVerifyRequestParams params, ResultCallback2 callback)
            throws RemoteException {
        return isConnected() ? tsmService.onlinePaymentVerify(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int requestPin(PinRequestRequestParams params, ResultCallback2 callback) throws RemoteException {
        return isConnected() ? tsmService.requestPin(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int payResultNotify(PayResultNotifyRequestParams params, ResultCallback2 callback) throws RemoteException {
        return isConnected() ? tsmService.payResultNotify(params, callback) : ERROR_SERVICE_NOT_CONNECTED;
    }

    public int checkService() {
        return isConnected() ? RESULT_OK : ERROR_SERVICE_NOT_CONNECTED;
    }

    /**
     * Shows the service's safety keyboard. The service may ask, through an ActivityStarter, to
     * start one of its screens from the given context during the session.
     */
    public int showSafetyKeyboard(SafetyKeyboardRequestParams params, int mode,
            OnSafetyKeyboardCallback keyboardCallback, final Context activityContext) throws RemoteException {
        if (!isConnected()) {
            return ERROR_SERVICE_NOT_CONNECTED;
        }
        keyboardSessionKey = String.valueOf(nextCallbackId.incrementAndGet());
        getCallbackMap(TYPE_KEYBOARD_SESSION).put(keyboardSessionKey, new ActivityStartBase() {
            @Override
            public void startActivity(String packageName, String className, int requestCode, Bundle extras) {
                Intent intent = new Intent();
                intent.setClassName(packageName, className);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                Context starter = activityContext != null ? activityContext : context;
                if (!(starter instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    starter.startActivity(intent);
                } else {
                    ((android.app.Activity) starter).startActivityForResult(intent, requestCode);
                }
            }
        });
        int result = tsmService.showSafetyKeyboard(params, mode, keyboardCallback, new ActivityStarter(this));
        if (result != RESULT_OK) {
            getCallbackMap(TYPE_KEYBOARD_SESSION).remove(keyboardSessionKey);
            for (SessionListener listener : copySessionListeners()) {
                listener.onCancel();
            }
        }
        return result;
    }

    private synchronized List<SessionListener> copySessionListeners() {
        return new ArrayList<>(sessionListeners);
    }

    /**
     * The service is connected: the calls that waited for it are sent.
     */
    void onConnected() {
        List<ServiceRequest> requests;
        synchronized (this) {
            requests = new ArrayList<>(waitingRequests);
            waitingRequests.clear();
        }
        for (ServiceRequest request : requests) {
            try {
                request.execute();
            } catch (RemoteException e) {
                onDisconnected();
                return;
            }
        }
    }

    /**
     * The service is gone: every call still waiting gets an error and the keyboard sessions close.
     */
    void onDisconnected() {
        for (Map.Entry<Integer, Map<String, Object>> entry : new HashMap<>(callbackMaps).entrySet()) {
            for (Object callback : entry.getValue().values()) {
                if (callback instanceof ResultListener) {
                    ((ResultListener) callback).onError(String.valueOf(ERROR_SERVICE_NOT_CONNECTED),
                            "TSM service disconnected");
                }
            }
            entry.getValue().clear();
            if (entry.getKey() < pendingStates.length) {
                pendingStates[entry.getKey()] = 0;
            }
        }
        for (SessionListener listener : copySessionListeners()) {
            listener.onClose();
        }
    }

    // Static accessors for the connection handler and the activity starter.

    static void notifyConnected() {
        if (instance != null) {
            instance.onConnected();
        }
    }

    static void notifyDisconnected() {
        if (instance != null) {
            instance.onDisconnected();
        }
    }

    static void startSessionActivity(SessionCallback callback, String packageName, String className, int requestCode,
            Bundle extras) {
        if (callback == null) {
            return;
        }
        try {
            callback.startActivity(packageName, className, requestCode, extras);
        } catch (RemoteException e) {
            // the screen is not started
        }
    }

    static Map<String, Object> callbackMapOf(TsmClient client, int resultType) {
        return client.getCallbackMap(resultType);
    }

    static String keyboardSessionKeyOf(TsmClient client) {
        return client.keyboardSessionKey;
    }
}

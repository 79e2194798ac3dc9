/*
 * Connects an external device through ObuDevice and relays the results to the app as EventBus
 * events, with a local binder so clients in the same process can call it directly. onCreate
 * creates and initializes the ObuDevice and registers this service as the callback of both it and
 * the NfcCardHandler, so the device methods need onCreate to have run first. If the device is
 * already connected, resolveDevice reports success at once; otherwise it connects and authorises
 * on a serial background task. Results reach subscribers as DeviceCallbackHolder events, either
 * built by sendCallback from a result code or passed straight through from the device callbacks.
 */
package com.bratavik.android.truck.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.entity.CommonExternalDeviceInitEntity;
import com.bratavik.android.truck.manager.entity.ExternalDeviceCallbackEntity;
import com.bratavik.android.truck.manager.event.DeviceCallbackHolder;
import com.bratavik.android.truck.manager.util.ExternalDeviceCallbackListener;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.NfcCardHandler;
import com.bratavik.android.truck.manager.util.ObuDevice;

import etc.obu.data.ServiceStatus;

import app.thread.ThreadPoolManager;

public class ExternalDeviceResolveService extends Service implements ExternalDeviceCallbackListener {

    /**
     * Returned from onBind so a bound client can get this service instance and call its public
     * methods.
     */
    public class LocalBinder extends Binder {
        public ExternalDeviceResolveService getService() {
            return ExternalDeviceResolveService.this;
        }
    }

    private NfcCardHandler resolver;
    private ObuDevice deviceManager;
    private IBinder binder;
    
    public ExternalDeviceResolveService() {
        resolver = new NfcCardHandler();
        deviceManager = null;
        binder = new LocalBinder();
    }

    /**
     * deviceNo is parsed as a JSON CommonExternalDeviceInitEntity, and its callBack value becomes
     * the device number on the posted event. Empty input, or JSON that fromJsonOrNull turns into
     * null, posts nothing.
     */
    private void sendCallback(String deviceNo, int ret) {
        if (TextUtils.isEmpty(deviceNo)) {
            return;
        }
        CommonExternalDeviceInitEntity entity = JsonUtils.fromJsonOrNull(deviceNo,
                CommonExternalDeviceInitEntity.class);
        if (entity != null) {
            DeviceCallbackHolder holder = new DeviceCallbackHolder();
            holder.setDeviceNo(entity.getCallBack());
            ExternalDeviceCallbackEntity callbackEntity = new ExternalDeviceCallbackEntity<>();
            callbackEntity.setCode(ret);
            holder.setCallback(callbackEntity);
            de.greenrobot.event.EventBus.getDefault().post(holder);
        }
    }

    @Override
    public void onDeviceCallback(String deviceNo, ExternalDeviceCallbackEntity entity) {
        DeviceCallbackHolder holder = new DeviceCallbackHolder();
        holder.setDeviceNo(deviceNo);
        holder.setCallback(entity);
        de.greenrobot.event.EventBus.getDefault().post(holder);
    }
    
    public void resolveDevice(String deviceNo) {
        if (deviceManager.isConnected()) {
            sendCallback(deviceNo, ExternalDeviceCallbackEntity.CODE_SUCCESS);
        } else {
            InitDeviceTask task = new InitDeviceTask(this);
            // The request string is the task's only argument and is read back as args[0].
            ThreadPoolManager.executeAsyncTaskSerial(task, 20, new String[]{deviceNo});
        }
    }
    
    /**
     * Disconnects the device and posts success only when the disconnect status code is 0. Any
     * other status posts nothing.
     */
    public void resolveCached(String deviceNo) {
        ServiceStatus ret = deviceManager.disconnect();
        if (ret.getServiceCode() == 0) {
            sendCallback(deviceNo, ExternalDeviceCallbackEntity.CODE_SUCCESS);
        }
    }

    public void configure(String deviceNo) {
        deviceManager.dispatch(deviceNo);
    }
    
    public void processData(String deviceNo) {
        resolver.handleRequest(deviceNo);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        deviceManager = new ObuDevice(this);
        deviceManager.initialize();
        resolver.setCallback(this);
        deviceManager.setCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceManager.releaseContext();
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed. The start intent
     * itself is not used.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * As an inner class, doInBackground uses the outer service's deviceManager directly and sends
     * its results through the service field. It returns null in every case, so callers learn the
     * outcome only from the posted events.
     */
    private final class InitDeviceTask extends AsyncTask<String, Void, ServiceStatus> {

        private ExternalDeviceResolveService service;

        private InitDeviceTask(ExternalDeviceResolveService service) {
            this.service = service;
        }

        @Override
        protected final ServiceStatus doInBackground(final String... args) {
            if (service != null) {
                ServiceStatus ret;
                String deviceNo = args[0];
                // Results map to codes: CODE_SUCCESS connected and authorised, CODE_BLE_DISABLED
                // connect code -4, CODE_BLE_INIT_FAILED any other failure, including an exception.
                try {
                    ret = deviceManager.connect();
                    if (ret.getServiceCode() == 0) {
                        int authRet = deviceManager.authDevice(ObuDevice.CARD_TYPE, ObuDevice.CARD_APP_AID,
                                ObuDevice.CARD_APP_PATH);
                        if (authRet == 0) {
                            service.sendCallback(deviceNo, ExternalDeviceCallbackEntity.CODE_SUCCESS);
                        } else {
                            service.sendCallback(deviceNo, ExternalDeviceCallbackEntity.CODE_BLE_INIT_FAILED);
                        }
                    } else if (ret.getServiceCode() == -4) {
                        service.sendCallback(deviceNo, ExternalDeviceCallbackEntity.CODE_BLE_DISABLED);
                    } else {
                        service.sendCallback(deviceNo, ExternalDeviceCallbackEntity.CODE_BLE_INIT_FAILED);
                    }
                } catch (Exception e) {
                    service.sendCallback(deviceNo, ExternalDeviceCallbackEntity.CODE_BLE_INIT_FAILED);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ServiceStatus status) {
            super.onPostExecute(status);
        }
    }
}

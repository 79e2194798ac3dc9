/*
 * Hosts a web page and turns native device, Bluetooth, NFC, contacts and location results into
 * JavaScript callbacks run through webViewManager.executeJs. onCreate binds
 * ExternalDeviceResolveService and registers a local receiver for GATT connect and disconnect
 * broadcasts, and onDestroy undoes both and stops location. Each onEventMainThread overload takes
 * one event type and replies to the page with a callback name plus a JSON argument. Location
 * requests that arrive before a fix are queued so one running request answers all of them. The
 * static helpers launch GeneralWebActivity, not this class.
 */
package com.bratavik.android.truck.manager.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.entity.BluetoothConnectStateEntity;
import com.bratavik.android.truck.manager.entity.CheckResultEvent;
import com.bratavik.android.truck.manager.entity.CommonExternalDeviceInitEntity;
import com.bratavik.android.truck.manager.entity.DeviceInfoEvent;
import com.bratavik.android.truck.manager.entity.ExternalDeviceCallbackEntity;
import com.bratavik.android.truck.manager.entity.LocationParamEntity;
import com.bratavik.android.truck.manager.entity.LocationResultEntity;
import com.bratavik.android.truck.manager.event.ContactsEvent;
import com.bratavik.android.truck.manager.event.DeviceCallbackHolder;
import com.bratavik.android.truck.manager.event.DeviceScanEvent;
import com.bratavik.android.truck.manager.event.LocationParamHolder;
import com.bratavik.android.truck.manager.service.ExternalDeviceResolveService;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.NfcCardHandler;
import com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler;
import com.bratavik.android.truck.manager.web.jsbridge.PluginJsHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 外包或第三方接口插件
 */
@Deprecated
public class PluginWebViewActivity extends ThirdPartyWebPageActivity {
    /**
     * The running location request, or null before the first one is started; deliverLocation and
     * onDestroy pass it to LocationHelper.stop.
     */
    private LocationHelper.LocationCallback locationRequest;
    /**
     * Holders still waiting for a fix; a non-empty list means a location request has been started
     * and has not yet delivered.
     */
    private final List<LocationParamHolder> pendingLocationHolders = new ArrayList<>();
    /**
     * Set once the bound service connects and cleared on disconnect, so device events of types 2
     * to 5 are dropped while it is null.
     */
    private ExternalDeviceResolveService externalDeviceService;
    private ServiceConnection deviceConnection;
    /**
     * Maps the connected action to state 1 and the disconnected action to state 0 and pushes the
     * state to the page as JSON; any other action is ignored.
     */
    private final BroadcastReceiver gattStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothConnectStateEntity bluetoothConnectStateEntity = new BluetoothConnectStateEntity();
            if (action.equals("com.bluetooth.manage.ACTION_GATT_CONNECTED")) {
                bluetoothConnectStateEntity.setState(1);
                String jsString = JsonUtils.toJsonOrNull(bluetoothConnectStateEntity);
                webViewManager.executeJs(BaseJsHandler.buildBluetoothStateJs(jsString));
            } else if (action.equals("com.bluetooth.manage.ACTION_GATT_DISCONNECTED")) {
                bluetoothConnectStateEntity.setState(0);
                String jsString = JsonUtils.toJsonOrNull(bluetoothConnectStateEntity);
                webViewManager.executeJs(BaseJsHandler.buildBluetoothStateJs(jsString));
            }
        }
    };

    /**
     * The connection is kept in a field because onDestroy must pass the same object to
     * unbindService; BIND_AUTO_CREATE creates the service if it is not already running.
     */
    private void bindDeviceService() {
        deviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                externalDeviceService = ((ExternalDeviceResolveService.LocalBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                externalDeviceService = null;
            }
        };
        Intent intent = new Intent(this, ExternalDeviceResolveService.class);
        bindService(intent, deviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Matches exactly the two action strings that gattStateReceiver checks.
     */
    private IntentFilter createGattFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.bluetooth.manage.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    /**
     * An empty or unparsable payload produces no reply. Otherwise the page callback named by the
     * entity's callBack gets an acknowledgement with code 0, sent through the DeviceCallbackHolder
     * handler.
     */
    private void initDevice(String initPayload) {
        if (!TextUtils.isEmpty(initPayload)) {
            CommonExternalDeviceInitEntity entity = JsonUtils
                    .fromJsonOrNull(initPayload, CommonExternalDeviceInitEntity.class);
            if (entity != null) {
                DeviceCallbackHolder holder = new DeviceCallbackHolder();
                holder.setDeviceNo(entity.getCallBack());
                ExternalDeviceCallbackEntity deviceEntity = new ExternalDeviceCallbackEntity();
                deviceEntity.setCode(0);
                holder.setCallback(deviceEntity);
                onEventMainThread(holder);
            }
        }
    }

    /**
     * Does nothing when webViewManager is null. When the holder has no location param, no JS is
     * run but the request is still stopped.
     */
    private void deliverLocation(LocationParamHolder holder, double latitude, double longitude) {
        if (webViewManager == null) {
            return;
        }
        LocationResultEntity result = new LocationResultEntity();
        result.setLatitude(latitude);
        result.setLontitude(longitude);
        final LocationParamEntity param = holder.getLocationParam();
        if (param != null) {
            webViewManager.executeJs(BaseJsHandler
                    .buildStringCallJs(param.getCallback(),
                            JsonUtils.toJsonOrNull(result)));
        }
        // Runs after every delivery, so the shared request ends once its first fix has answered
        // the queue.
        LocationHelper.stop(locationRequest);
    }

    // 网页总是以携带token的方式打开，needToken参数不参与
    public static void openWebPage(Activity context, int style, String url, String title, boolean needToken,
                                   int requestCode) {
        // A null or empty url launches nothing. need_token is always true whatever needToken says.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, GeneralWebActivity.class);
            intent.putExtra("PAGE_URL", url);
            intent.putExtra("TITLE_VALUE", title);
            intent.putExtra("need_token", true);
            intent.putExtra("web_view_style", style);
            // With requestCode -1, as the other helpers pass, Android starts the page without
            // returning a result.
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 以指定样式打开网页
     *
     * @param context 上下文
     * @param style   网页样式
     * @param url     网页的URL
     * @param title   设置网页的title
     * @param token   是否传递token给网页
     */
    public static void startWebPageWithStyle2(Context context, int style,
                                              String url, String title, boolean token) {
        // context must be an Activity, or the cast throws ClassCastException.
        openWebPage((Activity) context, style, url, title, token, -1);
    }

    public static void startWebPageWithUrl(Context context, String url) {
        // Style -1 and a null title are passed, and requestCode -1 means no result comes back.
        openWebPage((Activity) context, -1, url, null, false, -1);
    }

    public static void startWebPageWithTitle(Context context, String url, String title, boolean token) {
        openWebPage((Activity) context, -1, url, title, token, -1);
    }

    public static void startWebPageForResult2(Context context, String url, String title, boolean token, int requestCode) {
        // The caller's requestCode is passed through, so the caller's onActivityResult receives
        // the page's result.
        openWebPage((Activity) context, -1, url, title, token, requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Denials are forwarded only when the bridge is a PluginJsHandler, after the parent has
        // handled them.
        if (nativeBridge != null && PluginJsHandler.class.isInstance(nativeBridge)) {
            ((PluginJsHandler) nativeBridge).onPermissionsDenied(requestCode, perms);
        }
    }

    /**
     * 创建{@link com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler} 对象
     *
     * @return 创建的{@link com.bratavik.android.truck.manager.web.jsbridge.BaseJsHandler}
     */
    @Override
    protected BaseJsHandler createNativeBridge() {
        // Created lazily once and then reused, so repeated calls return the same bridge.
        if (nativeBridge == null) {
            nativeBridge = new PluginJsHandler(this, webViewManager, getSupportFragmentManager());
        }
        return nativeBridge;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets a PluginJsHandler react to the return from a settings screen it opened.
        if (nativeBridge != null && PluginJsHandler.class.isInstance(nativeBridge)) {
            ((PluginJsHandler) nativeBridge).handleSettingsResult(requestCode, resultCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unbindService and unregisterReceiver in onDestroy.
        bindDeviceService();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(gattStateReceiver, createGattFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the connection stored by bindDeviceService during onCreate.
        unbindService(deviceConnection);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(gattStateReceiver);
        // Stops any running request so its callback does not run after the activity is gone.
        LocationHelper.stop(locationRequest);
    }

    /**
     * Type 0 initialises NFC and type 1 releases it, and both then acknowledge through initDevice.
     * Types 2 to 5 pass the data to the bound service and are skipped while it is not connected.
     * Any other type is ignored.
     */
    public void onEventMainThread(DeviceScanEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 0:
                NfcCardHandler.initNfc(this);
                initDevice(event.getData());
                break;
            case 1:
                NfcCardHandler.releaseNfc();
                initDevice(event.getData());
                break;
            case 2:
                if (externalDeviceService != null) {
                    externalDeviceService.resolveDevice(event.getData());
                }
                break;
            case 3:
                if (externalDeviceService != null) {
                    externalDeviceService.processData(event.getData());
                }
                break;
            case 4:
                if (externalDeviceService != null) {
                    externalDeviceService.resolveCached(event.getData());
                }
                break;
            case 5:
                if (externalDeviceService != null) {
                    externalDeviceService.configure(event.getData());
                }
                break;
        }
    }

    public void onEventMainThread(DeviceCallbackHolder holder) {
        if (holder != null) {
            // The deviceNo is used as the JavaScript callback name and the callback entity is
            // serialised as its JSON argument.
            webViewManager.executeJs(BaseJsHandler
                    .buildStringCallJs(holder.getDeviceNo(), JsonUtils.toJsonOrNull(holder.getCallback())));
        }
    }

    /**
     * 收到事件后，将结果返回给h5页面
     *
     * @param contactsEvent 事件对象
     */
    public void onEventMainThread(ContactsEvent contactsEvent) {
        // Events that arrive after the activity is destroyed are dropped rather than run in a dead
        // page.
        if (isDestroyed() || contactsEvent == null) {
            return;
        }
        String jsContent = BaseJsHandler.buildCallJs(contactsEvent.getCallback(), contactsEvent.getResult());
        webViewManager.executeJs(jsContent);
    }

    /**
     * Example: A arrives with no cached fix, so pending becomes [A] and a request starts. B then
     * arrives, pending becomes [A, B] and the method returns early. The first fix then answers
     * both A and B.
     */
    public void onEventMainThread(LocationParamHolder holder) {
        if (holder != null) {
            // A cached fix is answered at once without starting location updates, unless a
            // request is already waiting for a fix.
            BrandCatalog catalog = LocationHelper.getLastLocation();
            if (catalog != null && pendingLocationHolders.isEmpty()) {
                deliverLocation(holder, catalog.latitude, catalog.longitude);
            } else {
                // Requests that arrive before a fix share one running location request, and all of
                // them are answered by its first fix.
                boolean idle = pendingLocationHolders.isEmpty();
                pendingLocationHolders.add(holder);
                if (!idle) {
                    return;
                }
                // Built only for the first queued holder; location mode 0 is passed through to
                // LocationHelper unchanged.
                locationRequest = LocationHelper.newRequest()
                        .setOptions(new LocationHelper.LocationOptions().setLocationMode(0))
                        .setCallback(new LocationHelper.LocationCallback2() {
                            @Override
                            public void onLocationChanged(double latitude, double longitude) {
                                // The list is copied and cleared before delivery, so a holder
                                // arriving afterwards finds the queue empty and starts a new
                                // request instead of waiting on this one.
                                List<LocationParamHolder> holders = new ArrayList<>(pendingLocationHolders);
                                pendingLocationHolders.clear();
                                for (LocationParamHolder pending : holders) {
                                    deliverLocation(pending, latitude, longitude);
                                }
                            }
                        });
                // Uses this activity as the context for the location updates.
                LocationHelper.start(locationRequest, this);
            }
        }
    }

    /**
     * Sends the device info entity as JSON to the event's named callback.
     */
    public void onEventMainThread(DeviceInfoEvent event) {
        if (event != null) {
            webViewManager.executeJs(BaseJsHandler
                    .buildStringCallJs(event.getCallback(),
                            JsonUtils.toJsonOrNull(event.getDeviceInfoEntity())));
        }
    }

    public void onEventMainThread(CheckResultEvent event) {
        if (event != null) {
            // Replies the same way with the check result entity.
            webViewManager.executeJs(BaseJsHandler
                    .buildStringCallJs(event.getCallback(),
                            JsonUtils.toJsonOrNull(event.getCheckResultEntity())));
        }
    }
}

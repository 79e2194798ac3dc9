/*
 * Exposes JavaScript-callable methods to a plugin web page, adding external-device, location,
 * device-info, permission-status, contacts and map-page calls to the inherited third-party bridge.
 * Most methods take a JSON string and parse it into an entity. They then either post an event on
 * the default EventBus for a subscriber to act on, or start an activity directly. Empty or
 * unparseable input makes most of them return silently. The contacts flow shares the
 * contactCallback field: getContacts stores the page's callback name, and
 * requestContactsPermission later hands it to ContactFetchService.
 */
package com.bratavik.android.truck.manager.web.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.permission.AfterPermissionGranted;
import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.permission.audio.AudioPermissionChecker;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.CheckPermissionEntity;
import com.bratavik.android.truck.manager.entity.CheckResultEntity;
import com.bratavik.android.truck.manager.entity.CheckResultEvent;
import com.bratavik.android.truck.manager.entity.CommonExternalDeviceInitEntity;
import com.bratavik.android.truck.manager.entity.ContactParamEntity;
import com.bratavik.android.truck.manager.entity.DeviceInfoEntity;
import com.bratavik.android.truck.manager.entity.DeviceInfoEvent;
import com.bratavik.android.truck.manager.entity.DeviceInfoParamEntity;
import com.bratavik.android.truck.manager.entity.EtcMapDetailIdEntity;
import com.bratavik.android.truck.manager.entity.LocationParamEntity;
import com.bratavik.android.truck.manager.entity.PageJumpEntity;
import com.bratavik.android.truck.manager.entity.ReviewMapEntity;
import com.bratavik.android.truck.manager.entity.TruckMapEntity;
import com.bratavik.android.truck.manager.event.ContactsEvent;
import com.bratavik.android.truck.manager.event.DeviceScanEvent;
import com.bratavik.android.truck.manager.event.LocationParamHolder;
import com.bratavik.android.truck.manager.service.ContactFetchService;
import com.bratavik.android.truck.manager.ui.etc.EtcBillSummaryActivity;
import com.bratavik.android.truck.manager.ui.etc.EtcMapActivity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.PluginWebViewActivity;
import com.bratavik.android.truck.manager.webview.CompatWebView;
import com.bratavik.android.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件专用的JS脚本处理
 */
@Deprecated
public class PluginJsHandler extends ThirdPartyJsHandler {
    private static final String TAG = "PluginJsHandler";
    private static final boolean DEBUG = false;

    /**
     * The activity, web view host and fragment manager used by the methods below are held by the
     * superclasses; this constructor only passes them through.
     */
    public PluginJsHandler(Activity activity, CompatWebView webView, FragmentManager fragmentManager) {
        super(activity, webView, fragmentManager);
    }

    /**
     * Compared against the entity's type in initExternalEquipment and deallocExternalEquipment; a
     * type matching neither string leaves the event's type unset.
     */
    private static final String NFC_TYPE = "nfc";
    private static final String BLUETOOTH_TYPE = "bluetooth";

    /**
     * 开始初始化外部设备（NFC或蓝牙）
     *
     * @param content
     */
    @JavascriptInterface
    public void initExternalEquipment(String content) {
        // Empty input is dropped before parsing, so no event is posted at all.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CommonExternalDeviceInitEntity entity = JsonUtils.fromJsonOrNull(content, CommonExternalDeviceInitEntity.class);
        if (entity == null) {
            return;
        }
        // Type codes shared by the device methods: NFC init 0, NFC dealloc 1, NFC scan 2,
        // Bluetooth init 3, Bluetooth dealloc 4, Bluetooth scan 5. An unknown device type still
        // posts the event, with setType never called.
        DeviceScanEvent event = new DeviceScanEvent();
        // The raw JSON is forwarded as well, so the subscriber can read fields beyond the type.
        event.setContent(content);
        if (NFC_TYPE.equals(entity.getType())) {
            event.setType(0);
        } else if (BLUETOOTH_TYPE.equals(entity.getType())) {
            event.setType(3);

        }
        EventBus.getDefault().post(event);
    }

    /**
     * 开始扫描nfc设备
     *
     * @param content
     */
    @JavascriptInterface
    public void nfcScan(String content) {
        // Unlike init and dealloc, the content is never parsed here, so any non-empty string posts
        // a scan event.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DeviceScanEvent event = new DeviceScanEvent();
        event.setContent(content);
        // Code 2 is the NFC scan; for example, a page sending {"x":1} triggers the same scan as
        // any other non-empty payload.
        event.setType(2);
        EventBus.getDefault().post(event);
    }

    /**
     * 开始蓝牙设备扫描
     *
     * @param content
     */
    @JavascriptInterface
    public void bluetoothScan(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DeviceScanEvent event = new DeviceScanEvent();
        event.setContent(content);
        // Code 5 marks a Bluetooth scan.
        event.setType(5);
        EventBus.getDefault().post(event);
    }

    /**
     * 结束 外设操作
     *
     * @param content
     */
    @JavascriptInterface
    public void deallocExternalEquipment(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The same parse and null check as initExternalEquipment, so malformed JSON posts nothing.
        CommonExternalDeviceInitEntity entity = JsonUtils.fromJsonOrNull(content, CommonExternalDeviceInitEntity.class);
        if (entity == null) {
            return;
        }
        DeviceScanEvent event = new DeviceScanEvent();
        event.setContent(content);
        if (NFC_TYPE.equals(entity.getType())) {
            // Dealloc codes are one above the matching init codes: NFC 0 becomes 1, Bluetooth 3
            // becomes 4.
            event.setType(1);
        } else if (BLUETOOTH_TYPE.equals(entity.getType())) {
            event.setType(4);

        }
        EventBus.getDefault().post(event);
    }

    /**
     * 启动地图加载
     *
     * @param content
     */
    @JavascriptInterface
    public void getLocations(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // A parse failure yields null and the request is dropped without any reply to the page.
        LocationParamEntity entity = JsonUtils.fromJsonOrNull(content, LocationParamEntity.class);
        if (entity != null) {
            LocationParamHolder paramHolder = new LocationParamHolder();
            paramHolder.setLocationParam(entity);
            EventBus.getDefault().post(paramHolder);
        }
    }

    /**
     * 获取设备信息
     *
     * @param content
     */
    @JavascriptInterface
    public void getDeviceInfo(String content) {
        // The content is only needed for the callback name, but empty content still ends the call
        // before any info is built.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DeviceInfoEntity entity = new DeviceInfoEntity();
        // The version reported is this literal string, not a value read at runtime.
        entity.setAppVersion("4.1.9");
        entity.setPlatform("android");
        entity.setDeviceId(DeviceUtils.getDeviceId(BaseApplication.application));
        entity.setDeviceModel(Build.MODEL);
        entity.setDeviceBrand(Build.BRAND);
        DeviceInfoEvent event = new DeviceInfoEvent();
        // The parameters are parsed after the info is built, so unparseable JSON still posts the
        // event, just without a callback.
        DeviceInfoParamEntity devicEntity = JsonUtils.fromJsonOrNull(content, DeviceInfoParamEntity.class);
        if (devicEntity != null) {
            event.setCallback(devicEntity.getCallback());
        }
        event.setDeviceInfoEntity(entity);

        EventBus.getDefault().post(event);
    }

    /**
     * 检测权限
     */
    @JavascriptInterface
    public void checkPermission(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CheckPermissionEntity entity = JsonUtils.fromJsonOrNull(content, CheckPermissionEntity.class);
        if (entity == null) {
            return;
        }
        CheckResultEvent event = new CheckResultEvent();
        CheckResultEntity resultEntity = new CheckResultEntity();
        // An unrecognised type falls through every branch, so the result carries the type but
        // setStatus is never called.
        String type = entity.getType();
        resultEntity.setType(type);
        if ("gps".equals(type)) {
            resultEntity.setStatus(locationPermissionStatus());
        } else if ("contacts".equals(type)) {
            resultEntity.setStatus(contactsPermissionStatus());
        } else if ("microphone".equals(type)) {
            resultEntity.setStatus(microphonePermissionStatus());
        } else if ("notification".equals(type)) {
            resultEntity.setStatus(notificationPermissionStatus());
        }
        // The callback function name lets the subscriber route the result back to the right
        // JavaScript function.
        event.setCallback(entity.getCallbackFunc());
        event.setCheckResultEntity(resultEntity);
        EventBus.getDefault().post(event);
    }

    /**
     * 获取麦克风权限
     *
     * @return 0 有权限；1 无权限
     */
    private int microphonePermissionStatus() {
        // Returns 0 when granted and 1 otherwise. From API 23 the runtime permission is checked;
        // below that, AudioPermissionChecker decides, because the manifest grant alone does not
        // show whether recording works.
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                result = 0;
            } else {
                result = 1;
            }
        } else {
            boolean granted = AudioPermissionChecker.isGranted(activity);
            result = granted ? 0 : 1;
        }
        return result;
    }

    /**
     * 获取通知权限
     *
     * @return 0 有权限；1 无权限
     */
    private int notificationPermissionStatus() {
        // Status is 1 whenever there is no token, whatever the system setting. With a token, it is
        // 1 only when notifications are disabled for the app. For example, logged in with
        // notifications on gives 0.
        int status = 0;
        if (EnvUtils.hasToken()) {
            boolean enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (!enabled) {
                status = 1;
            }
        } else {
            status = 1;
        }
        return status;
    }

    /**
     * 获取位置权限
     *
     * @return 0 有权限；1 无权限
     */
    private int locationPermissionStatus() {
        // Below API 23, permissions are granted at install time, so the older branch always
        // reports 0.
        int status = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                status = 0;
            } else {
                status = 1;
            }
        } else {
            status = 0;
        }

        return status;
    }

    /**
     * 获取联系人权限
     *
     * @return 0 有权限；1 无权限；2 无法读取联系人或联系人为空
     */
    private int contactsPermissionStatus() {
        // From API 23 this is a plain runtime check (0 or 1). Below that, the contacts provider is
        // queried for IDs instead: at least one row gives 0, while zero rows or a null cursor
        // gives 2. Try-with-resources closes the cursor.
        int status;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                status = 0;
            } else {
                status = 1;
            }
        } else {
            int contactCount = 0;
            try (Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID}, null, null, null)) {
                if (cursor != null) {
                    contactCount = cursor.getCount();
                    status = contactCount > 0 ? 0 : 2;
                } else {
                    status = 2;
                }
            }
        }
        return status;
    }

    /**
     * 获得联系人
     *
     * @param content 参数json数据
     */
    @JavascriptInterface
    public void getContacts(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ContactParamEntity entity = JsonUtils.fromJsonOrNull(content, ContactParamEntity.class);
        if (entity == null) {
            return;
        }
        // Kept in a field because requestContactsPermission, and through it the permission result
        // handlers, need the callback later.
        contactCallback = entity.getCallback();
        // 不申请权限，直接回调空的联系人列表
        ContactsEvent event = new ContactsEvent();
        event.setCallback(contactCallback);
        // The page always receives a serialized empty list; no permission is requested and no
        // contacts are read on this path.
        event.setContacts(JsonUtils.toJsonOrNull(new ArrayList<>()));
        EventBus.getDefault().post(event);
    }

    /**
     * The annotation ties this method to REQUEST_CONTACTS. Each call either starts the fetch, when
     * permission is already held, or asks for READ_CONTACTS with the contact rationale.
     */
    @AfterPermissionGranted(REQUEST_CONTACTS)
    public void startContact() {
        if (requestContactsPermission()) {
            PermissionChecker.requestPermissions(activity,
                    activity.getString(R.string.label_rationale_contact),
                    REQUEST_CONTACTS, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * The return value is inverted relative to the name: it is true when the permission is still
     * missing and a request is needed. When the permission is held, it starts ContactFetchService
     * with the stored callback as a side effect.
     */
    private boolean requestContactsPermission() {
        boolean hasContactPermission;
        hasContactPermission = PermissionChecker.hasPermissions(activity, Manifest.permission.READ_CONTACTS);

        if (hasContactPermission) {
            ContactFetchService.start(activity, contactCallback);
        }
        return !hasContactPermission;
    }


    /**
     * Shared by startContact and onPermissionsDenied, so a denial for this request can be
     * recognised.
     */
    private static final int REQUEST_CONTACTS = 103;

    /**
     * Shows the app-settings dialog only for the contacts request, and only when some permission
     * was permanently denied. Any other denial is ignored here.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CONTACTS && PermissionChecker.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity)
                    .setTitle(R.string.label_user_permission)
                    .setRationale(R.string.label_rationale_contact)
                    .setNegativeButton(R.string.label_cancel)
                    .setPositiveButton(R.string.label_to_setting)
                    .setRequestCode(REQUEST_SETTINGS)
                    .build()
                    .show();
        }
    }

    /**
     * Request code given to the settings dialog and matched in handleSettingsResult.
     */
    private static final int REQUEST_SETTINGS = 104;

    /**
     * On return from the settings screen, unless the result code is 16062, the contacts permission
     * is checked again. If it is now granted, the fetch starts; otherwise the true return value is
     * ignored, so no new request is shown.
     */
    public void handleSettingsResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_SETTINGS && resultCode != 16062) {
            requestContactsPermission();
        }
    }

    /**
     * 打开车辆地图页
     */
    @JavascriptInterface
    public void startTruckMapPage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // readValue throws IOException on malformed JSON; the catch swallows it, so nothing opens
        // and the page gets no reply.
        try {
            TruckMapEntity entity = JsonUtils.createMapper().readValue(content, TruckMapEntity.class);
            String url = AppUrls.getTruckMapUrl(activity, entity);
            // The host's current progress value is forwarded so the new page can be styled to
            // match.
            InnerWebViewActivity.startWithStyle(activity, webViewHost.getProgress(), url, null, false);
        } catch (IOException e) {
        }
    }

    /**
     * 轨迹回顾
     *
     * @param content
     */
    @JavascriptInterface
    public void startReviewMapPage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            ReviewMapEntity entity = JsonUtils.createMapper().readValue(content, ReviewMapEntity.class);
            // Guards against readValue returning null, for example when the content is the JSON
            // literal null.
            if (entity != null) {
                String url = AppUrls.getReviewMapUrl(activity, entity);
                InnerWebViewActivity.startWithStyle(activity, webViewHost.getProgress(), url, null, false);
            }
        } catch (IOException e) {
        }

    }

    /**
     * NOTE: webView加载外部页面
     *
     * @param content
     */
    @Override
    @JavascriptInterface
    public void startTruckPage(String content) {
        // Overrides the inherited version so plugin pages open in PluginWebViewActivity rather
        // than InnerWebViewActivity. Content is not checked for emptiness first, unlike the map
        // methods.
        try {
            PageJumpEntity entity = JsonUtils.fromJson(content, PageJumpEntity.class);
            PluginWebViewActivity.startWebPageWithStyle2(activity, webViewHost.getProgress(), entity.getUrl(), entity.getTitle(), false);
        } catch (IOException e) {
        }
    }

    /**
     * Takes no arguments from the page and opens the bill summary screen directly.
     */
    @JavascriptInterface
    public void startETCBillsPage() {
        EtcBillSummaryActivity.start(activity);
    }

    @JavascriptInterface
    public void startETCMapPage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Only the detail ID is used; unparseable JSON opens nothing.
        EtcMapDetailIdEntity entity = JsonUtils.fromJsonOrNull(content, EtcMapDetailIdEntity.class);
        if (entity == null) {
            return;
        }
        EtcMapActivity.start(activity, entity.getDetailId());
    }

    /**
     * Reported to PageRouter by the inherited openNativePage, so routes can tell that this plugin
     * handler made the call; the parent returns 2.
     */
    @Override
    protected int getHandlerType() {
        return 3;
    }

    @Override
    protected String getHandlerName() {
        return TAG;
    }

    /**
     * Null until getContacts parses a request; later calls overwrite it, so only the latest page
     * callback is used.
     */
    private String contactCallback;
}

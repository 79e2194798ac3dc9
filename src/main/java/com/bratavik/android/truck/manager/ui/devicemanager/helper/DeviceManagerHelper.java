/*
 * Singleton entry point for device-management actions started from an activity: confirmation
 * dialogs for binding and unbinding a car, a hint dialog, and a service check. checkTruckService
 * queries product info through DeviceApi and lets ServiceInfoCallback choose among login, the web
 * renewal page and the call-service dialog, which it reaches through the static *From bridges. The
 * bind and unbind confirmations wrap BindCarRunnable or UnbindCarRunnable in showConfirmDialog. A
 * successful unbind is broadcast on the default EventBus as a CarBindDeviceEvent.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import android.view.Gravity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bratavik.android.fragment.ConfirmCancelDialog;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.device.api.ResultCallback;
import com.bratavik.android.truck.manager.event.CarBindDeviceEvent;
import com.bratavik.android.truck.manager.map.TruckMapUtils;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManageBindCarActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.base.DeviceManagerBaseActivity;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;

public final class DeviceManagerHelper {
    public static final DeviceManagerHelper INSTANCE = new DeviceManagerHelper();

    private DeviceManagerHelper() {
    }

    /**
     * This bridge and the two that follow let ServiceInfoCallback reach the private methods below.
     */
    public static final void callDeviceFrom(DeviceManagerHelper deviceManagerHelper, DeviceManagerBaseActivity deviceManagerBaseActivity) {
        deviceManagerHelper.startCallService(deviceManagerBaseActivity);
    }

    public static final void loginFrom(DeviceManagerHelper deviceManagerHelper, BaseSearchActivity baseSearchActivity) {
        deviceManagerHelper.startLogin(baseSearchActivity);
    }

    public static final void openWebViewFrom(DeviceManagerHelper deviceManagerHelper, DeviceManagerBaseActivity deviceManagerBaseActivity, String str) {
        deviceManagerHelper.openWebView(deviceManagerBaseActivity, str);
    }

    private final void startCallService(DeviceManagerBaseActivity deviceManagerBaseActivity) {
        // The dialog is shown under the fragment tag "CallService".
        DialogFragment buildExpiredCallDialog = TruckMapUtils.buildExpiredCallDialog(deviceManagerBaseActivity);
        FragmentManager fragmentManager = deviceManagerBaseActivity.getSupportFragmentManager();
        ComponentUtils.showDialogFragment(buildExpiredCallDialog, fragmentManager, "CallService");
    }

    private final void startLogin(BaseSearchActivity baseSearchActivity) {
        LoginActivity.start(baseSearchActivity, false);
    }

    private final void openWebView(DeviceManagerBaseActivity deviceManagerBaseActivity, String str) {
        // Opens the in-app web view at the URL built from the truck id and the type code, with a
        // null title, and passes the activity's own request code.
        InnerWebViewActivity.startWithTitleAndRequestCode(deviceManagerBaseActivity, AppUrls.getTypeUrl(str, 10701), null, false, deviceManagerBaseActivity.getRequestCode());
    }

    // Default-argument bridge: bit 1 defaults the bind state to 0, bit 4 defaults the car number to null.
    public static void postUnbindCarEventDefault(DeviceManagerHelper deviceManagerHelper, int belongBind, String gpsNo, String carNo, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            belongBind = 0;
        }
        if ((defaultsMask & 4) != 0) {
            carNo = null;
        }
        deviceManagerHelper.postUnbindCarEvent(belongBind, gpsNo, carNo);
    }

    public final void checkTruckService(DeviceManagerBaseActivity deviceManagerBaseActivity, DeviceManagerData.Result result) {
        // The activity is passed both as the callback's target and as the ApiCallback base
        // argument; result.getGpsno() is passed without a null check.
        DeviceApi.INSTANCE.getProductInfo(deviceManagerBaseActivity, result.getGpsno(), new ServiceInfoCallback(result, deviceManagerBaseActivity, deviceManagerBaseActivity));
    }

    public final void postUnbindCarEvent(int belongBind, String gpsNo, String carNo) {
        CarBindDeviceEvent carBindDeviceEvent = new CarBindDeviceEvent();
        carBindDeviceEvent.setBelongBind(belongBind);
        carBindDeviceEvent.setGpsNo(gpsNo);
        carBindDeviceEvent.setCarNo(carNo);
        // Subscribers receive the GPS number, the bind state and the car number, which may be
        // null. The log line below relies on the event's toString.
        de.greenrobot.event.EventBus.getDefault().post(carBindDeviceEvent);
        AppLog.log("DeviceManagerHelper", "sendUnBindCarPairEvent requestCode=" + carBindDeviceEvent);
    }

    public final void showDeviceInfoHint(BaseSearchActivity baseSearchActivity) {
        SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog();
        simpleMessageDialog.setMessageWithColor(baseSearchActivity.getResources().getString(R.string.hint_device_info), baseSearchActivity.getResources().getColor(R.color.hint_device_manager_light_gray));
        simpleMessageDialog.setPositiveText(baseSearchActivity.getResources().getString(R.string.label_known));
        simpleMessageDialog.setPositiveTextColor(baseSearchActivity.getResources().getColor(R.color.smart_user_msg_bg_color));
        // Shows an informational dialog with one acknowledge button; no positive listener is
        // attached here.
        ComponentUtils.showDialogWithLifecycle(simpleMessageDialog, baseSearchActivity, null);
    }

    public final void showConfirmDialog(BaseSearchActivity baseSearchActivity, String title, String message, Runnable runnable) {
        // The title and message are passed as given, and the positive button reuses the
        // label_known text.
        ConfirmCancelDialog dialog = ConfirmCancelDialog.newInstance(title, message);
        dialog.setGravity(Gravity.LEFT);
        dialog.setNegativeText(baseSearchActivity.getResources().getString(R.string.cancel));
        dialog.setNegativeTextColor(baseSearchActivity.getResources().getColor(R.color.hint_device_manager_light_gray));
        dialog.setPositiveText(baseSearchActivity.getResources().getString(R.string.label_known));
        dialog.setPositiveTextColor(baseSearchActivity.getResources().getColor(R.color.smart_user_msg_bg_color));
        ComponentUtils.showDialogWithLifecycle(dialog, baseSearchActivity, null);
        // Both listeners are attached after the dialog has been handed to showDialogWithLifecycle.
        // Cancel only dismisses, while confirm runs the action through ConfirmClickListener.
        dialog.setNegativeListener(new DismissClickListener(dialog));
        dialog.setPositiveListener(new ConfirmClickListener(runnable));
    }

    public final void showBindCarDialog(BaseSearchActivity baseSearchActivity, String gpsNo, String carNo, ResultCallback resultCallback) {
        // The title is a bind prompt with carNo and a trailing '?' appended; for example, carNo
        // "X123" makes it end in "X123?". The bind runs only once the user confirms.
        showConfirmDialog(baseSearchActivity, "确定绑定车辆" + carNo + '?', baseSearchActivity.getString(R.string.hint_hint_bind_car_tip), new BindCarRunnable(baseSearchActivity, gpsNo, carNo, resultCallback));
    }

    public final void toggleBinding(DeviceManagerBaseActivity deviceManagerBaseActivity, DeviceManagerData.Result result) {
        // An unbound device opens the bind-car screen instead of a dialog; a bound one gets an
        // unbind confirmation whose action is UnbindCarRunnable.
        if (result.belongUnBind()) {
            DeviceManageBindCarActivity.Companion.start(deviceManagerBaseActivity, result);
        } else {
            showConfirmDialog(deviceManagerBaseActivity, "确定解绑车辆?", deviceManagerBaseActivity.getString(R.string.hint_hint_unbind_car_tip), new UnbindCarRunnable(deviceManagerBaseActivity, result));
        }
    }
}

package com.bratavik.android.truck.manager.map;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratavik.android.fragment.ConfirmCancelDialog;
import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.entity.TruckMapEntity;
import com.bratavik.android.truck.manager.gps.entity.BatteryInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.FenceInfoEntity;
import com.bratavik.android.truck.manager.gps.entity.TruckDetailEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.ShareEntity;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceStatusMapper;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyle;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.view.ShareDialog;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shared helpers of the fleet map screens: truck status labels, battery icons, the H5 pages opened
 * from a truck (diagnosis, trace, oil, cold chain...), share and service dialogs.
 */
public final class TruckMapUtils {

    private static final String NO_VALUE = "--";
    private static final int STATUS_STILL = 3;
    private static final int STATUS_MOVING = 4;

    private TruckMapUtils() {
    }

    private static String h5(String path, String... keyValues) {
        TruckApplication app = TruckApplication.getInstance();
        String host = app == null || app.html5Host == null ? "" : app.html5Host;
        Uri.Builder builder = Uri.parse(host + "/h5/" + path).buildUpon();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        return builder.build().toString();
    }

    // ---- status ----

    /**
     * Shows the truck status (text, colour and background) on the view; a moving truck also shows
     * its speed when speed is not negative. A dormant device shows as signal interrupted.
     */
    public static void setTruckStatusView(Context context, int status, boolean dormant, float speed, TextView view) {
        if (view == null) {
            return;
        }
        GpsStatusStyle style = DeviceStatusMapper.INSTANCE.getStatusStyle(
                dormant ? DeviceStatusMapper.STATUS_SIGNAL_INTERRUPT : status);
        String text = context.getString(style.getText());
        if (!dormant && status == STATUS_MOVING && speed >= 0) {
            text = text + String.format(Locale.CHINA, " %.0fkm/h", speed);
        }
        view.setText(text);
        view.setTextColor(context.getResources().getColor(style.getColor()));
        view.setBackgroundResource(style.getBackground());
        view.setVisibility(View.VISIBLE);
    }

    public static void showTruckStatus(Context context, int status, boolean dormant, float speed, TextView view) {
        setTruckStatusView(context, status, dormant, speed, view);
    }

    /**
     * For a truck whose position can't be trusted (see {@link AppUtils#isSpecialType}), shows a prompt
     * that opens the diagnosis page; otherwise hides the prompt.
     */
    public static void showExceptionPrompt(final Context context, int status, boolean dormant, String truckId, String time,
            String carNumber, String gpsNo, int duration, String longitude, String latitude, int acc, TextView view) {
        if (view == null) {
            return;
        }
        if (!AppUtils.isSpecialType(status, dormant)) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
            return;
        }
        final String url = buildDiagnosisUrl(context, truckId, time, carNumber, gpsNo, status, duration, longitude,
                latitude, acc);
        view.setVisibility(View.VISIBLE);
        view.setText(R.string.label_gps_map_diagnose);
        view.setOnClickListener(v -> InnerWebViewActivity.startWithTitle(context, url, null, false));
    }

    public static int batteryIconRes(BatteryInfoEntity battery) {
        if (battery != null && battery.isCharging()) {
            return R.drawable.ic_charging;
        }
        int surplus = battery == null ? 0 : battery.getSurplusElec();
        if (surplus >= 60) {
            return R.drawable.ic_battery_high;
        } else if (surplus >= 20) {
            return R.drawable.ic_battery_middle;
        }
        return R.drawable.ic_battery_low;
    }

    /**
     * Value shown for a reading (such as the voltage) of a truck: "--" when there is none, or when
     * the truck's service has ended and it is not in a trial.
     */
    public static String chooseValidValue(String value, String truckId, int restDays, String mainVol, int serviceType,
            int projectType, int trialSurplusDay, int checkService) {
        if (TextUtils.isEmpty(value)) {
            return NO_VALUE;
        }
        if (checkService == 1 && restDays < 0 && trialSurplusDay <= 0) {
            return NO_VALUE;
        }
        return value;
    }

    // ---- account ----

    /**
     * True for the product editions that include the full map features (see
     * {@link ProductTypeEntity#isProfessionalEdition()}).
     */
    public static boolean isSupportedProductType() {
        ProductTypeEntity productType = SessionStore.getProductType();
        return productType != null && productType.isProfessionalEdition();
    }

    /**
     * Driver sign-in comes with the same editions.
     */
    public static boolean isDriverSignEnabled() {
        return isSupportedProductType();
    }

    // ---- pages ----

    public static String buildDiagnosisUrl(Context context, String truckId, String time, String carNumber, String gpsNo,
            int status, int duration, String longitude, String latitude, int acc) {
        return h5("truck/diagnosis", "truckId", truckId, "time", time, "carNum", carNumber, "gpsNo", gpsNo,
                "status", String.valueOf(status), "duration", String.valueOf(duration), "lng", longitude,
                "lat", latitude, "acc", String.valueOf(acc));
    }

    public static String buildTruckStatusUrl(int status) {
        return h5("truck/status", "status", String.valueOf(status));
    }

    public static String buildDataDelayUrl() {
        return h5("truck/status", "status", "8");
    }

    public static String buildOilDetailUrl(String carNumber, String truckId, String oilTemperature, String trial) {
        return h5("truck/oil", "carNum", carNumber, "truckId", truckId, "oilTemperature", oilTemperature,
                "trial", trial);
    }

    public static String buildColdChainUrl(Context context, TruckDetailEntity truck, int deviceType) {
        return h5("truck/coldchain", "truckId", truck.getTruckId(), "carNum", truck.getCarNumber(),
                "gpsNo", truck.getGpsNumber(), "deviceType", String.valueOf(deviceType));
    }

    /**
     * Today's track of the truck, from midnight until now.
     */
    public static String buildTraceUrl(Context context, TruckDetailEntity truck) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return AppUrls.getMileagePlaybackUrl(context, truck.getTruckId(), truck.getCarNumber(),
                calendar.getTimeInMillis(), now);
    }

    public static String buildTruckMapUrl(Context context, TruckDetailEntity truck) {
        TruckMapEntity entity = new TruckMapEntity();
        entity.setTruckId(truck.getTruckId());
        entity.setCarNum(truck.getCarNumber());
        entity.setGpsNo(truck.getGpsNumber());
        entity.setAliasName(truck.getAliasName());
        entity.setDriverName(truck.getDriverName());
        entity.setLatitude(truck.getLatitudeString());
        entity.setLongitude(truck.getLongitudeString());
        return AppUrls.getTruckMapUrl(context, entity);
    }

    public static String buildFenceShareUrl(FenceInfoEntity fence) {
        return h5("fence/share", "id", fence.getFenceId(), "name", fence.getName(),
                "lat", String.valueOf(fence.getLat()), "lng", String.valueOf(fence.getLng()),
                "radius", String.valueOf(fence.getRadius()));
    }

    // ---- dialogs ----

    public static ShareDialog buildShareDialog(Activity activity, String url, String content, String carNumber,
            String latitude, String longitude) {
        ShareEntity share = new ShareEntity();
        share.setTitle(carNumber);
        share.setSubTitle(latitude + "," + longitude);
        share.setUrl(url);
        share.setContent(content);
        share.setImageId(R.drawable.image_share_g7);
        return ShareDialog.newInstance(share, activity.getString(R.string.share_dialog_title));
    }

    /**
     * The truck's service has ended: offers to contact customer service to renew it.
     */
    public static DialogFragment buildExpiredCallDialog(final Activity activity) {
        return buildServiceDialog(activity, "车辆服务已到期，请联系客服续费");
    }

    public static DialogFragment createCallServiceDialog(final Activity activity) {
        return buildServiceDialog(activity, "该功能暂未开通，请联系客服开通");
    }

    private static DialogFragment buildServiceDialog(final Activity activity, String message) {
        final ConfirmCancelDialog dialog = ConfirmCancelDialog.newInstance(null, message);
        dialog.setNegativeText(activity.getString(R.string.cancel));
        dialog.setPositiveText("联系客服");
        dialog.setNegativeListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setPositiveListener(v -> {
            dialog.dismissAllowingStateLoss();
            AppNavigator.openOnlineService(activity);
        });
        return dialog;
    }

    /**
     * Enterprise accounts renew through their administrator.
     */
    public static DialogFragment createEnterpriseDialog(Activity activity) {
        return buildMessageDialog(activity, activity.getString(R.string.label_truck_service_enterprise_out_of_date));
    }

    public static DialogFragment createEnterpriseExpiredDialog(Activity activity) {
        return buildMessageDialog(activity, activity.getString(R.string.label_truck_service_enterprise_out_of_date));
    }

    private static DialogFragment buildMessageDialog(Activity activity, String message) {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(message);
        dialog.setPositiveText(activity.getString(R.string.label_known));
        return dialog;
    }
}

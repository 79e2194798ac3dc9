/*
 * Static entry points that start activities, services, dialogs and external apps for the rest of
 * the app. Most methods build an Intent with extras and hand it to the given Context or Activity.
 * The request-code variants deliver their results to the calling activity's onActivityResult.
 * openOnlineService fetches user info over the network when none is cached, then appends a Base64
 * JSON payload to a service URL. The two GPS methods batch entries that still lack an address into
 * one call to a background service, and the map methods build route URIs for external map apps
 * from a NavigateParaEntity.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.database.NotificationSummary;
import com.bratavik.android.truck.manager.entity.NavigateParaEntity;
import com.bratavik.android.truck.manager.module.report.NewReportCenterActivity;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.ResolveGpsEntity;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryViolationEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartParamsEntity;
import com.bratavik.android.truck.manager.service.LoadAreaFileService;
import com.bratavik.android.truck.manager.service.ResolveGpsService;
import com.bratavik.android.truck.manager.service.ResourceConfigService;
import com.bratavik.android.truck.manager.ui.SmartEyePhotoListActivity;
import com.bratavik.android.truck.manager.ui.SmartEyePicturePreviewActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManagerActivity;
import com.bratavik.android.truck.manager.ui.traffic.TrafficBrandEditActivity;
import com.bratavik.android.truck.manager.ui.traffic.NewTrafficBrandSearchActivity;
import com.bratavik.android.truck.manager.ui.traffic.TrafficTruckDetailActivity;
import com.bratavik.android.truck.manager.ui.traffic.TrafficTruckEditActivity;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.truck.manager.web.ExternalWebViewActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.OsUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL 跳转相关的导航工具类。
 *
 */
public final class AppNavigator {

    private static final String APP_TOKEN_KEY = "app_token";

    /**
     * Extra key under which openSmartEyePreview passes its Parcelable parameter object.
     */
    public static final String EXTRA_PARCEL_PARAM = "extra_parcel_param";

    public static final String EXTRA_URL = "extra_string_url";
    public static final String EXTRA_LATITUDE = "extra_double_latitude";
    public static final String EXTRA_LONGITUDE = "extra_double_longitude";
    /**
     * Extra key for the truck id passed by openSmartEyePhotoList.
     */
    public static final String EXTRA_TRUCK_ID = "extra_string_truck_id";

    /**
     * Request code used by openImagePicker; the picked image comes back to the calling activity's
     * onActivityResult with this code.
     */
    public static final int REQUEST_PICK_IMAGE = 100;

    private static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms. A GPS entry resolved this long ago or more recently
     * is not resolved again.
     */
    private static final long RESOLVE_GPS_INTERVAL_MS = 60 * 60 * 1000;

    private static final boolean DEBUG = false;

    private static final String TAG = "NaviUtils";

    private AppNavigator() {
    }

    /**
     * The page URL comes from AppUrls.getPageUrl for the module and page ids and travels under the
     * "PAGE_URL" extra.
     */
    public static void openInnerWebPage(Context context, int moduleTypeId, int pageId) {
        Intent intent = new Intent(context, InnerWebViewActivity.class);
        intent.putExtra("PAGE_URL", AppUrls.getPageUrl(moduleTypeId, pageId));
        context.startActivity(intent);
    }

    /**
     * Same as the fallback variant with no fallback text, so when no app handles the URL the
     * generic not-installed toast is shown.
     */
    public static boolean openExternalUrl(Context context, String url) {
        return openExternalUrlWithFallback(context, url, null);
    }

    /**
     * Returns true only when an activity was started. If the context is not an Activity or the URL
     * is empty, nothing happens and false is returned without any toast.
     */
    public static boolean openExternalUrlWithFallback(Context context, String url,
                                                      String fallbackUrl) {
        boolean opened = false;
        if (context instanceof Activity && !TextUtils.isEmpty(url)) {

            try {
                // Parsing with URI_INTENT_SCHEME accepts both "intent:" URIs and plain scheme
                // URLs.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // BROWSABLE limits the match to activities that accept links from a browser.
                // Clearing the component drops any explicit target named inside the URI, so the
                // system resolves the handler itself.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                context.startActivity(intent);
                // Set before the toast, so a started activity counts as opened even if showing the
                // toast fails.
                opened = true;
                ToastUtils.showShortRes(context, R.string.label_other_app_opened);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                if (e instanceof ActivityNotFoundException) {
                    // When no app handles the URL, a "wechat" or "alipay" prefix is rewritten once
                    // to "weixin" or "alipays" and retried. A URL that already starts with the
                    // rewritten prefix is not rewritten again, so the recursion stops after one step.
                    Map<String, String> lastChance = new HashMap<>();
                    lastChance.put("wechat", "weixin");
                    lastChance.put("alipay", "alipays");
                    for (Map.Entry<String, String> entry : lastChance.entrySet()) {
                        if (url.startsWith(entry.getKey()) && !url.startsWith(entry.getValue())) {
                            String newUrl = url.replaceFirst(entry.getKey(), entry.getValue());
                            // Returns the retry's result directly, so the outer call shows no
                            // toast of its own.
                            return openExternalUrlWithFallback(context, newUrl,
                                    fallbackUrl);
                        }
                    }
                    // fallbackUrl is only shown as toast text here; it is not opened. An empty one
                    // shows the generic not-installed message instead.
                    if (TextUtils.isEmpty(fallbackUrl)) {
                        ToastUtils.showShortRes(context, R.string.hint_app_not_installed);
                    } else {
                        ToastUtils.showMessage(context, fallbackUrl);
                    }
                } else {
                    // A URISyntaxException means the URL could not be parsed, so a parameter-error
                    // toast is shown and false is returned.
                    ToastUtils.showShortRes(context, R.string.label_params_error);
                }
            }
        }
        return opened;
    }

    public static void openImagePicker(Activity activity) {
        pickImage(activity, REQUEST_PICK_IMAGE);
    }

    public static void pickImage(Activity activity, int requestCode) {
        // 调用系统的相册
        Intent intent = new Intent();
        intent.setType(IMAGE_MIME_TYPE);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing when no user is logged in. Otherwise it builds a JSON object from the login,
     * the stored login data and the phone number, and opens the service page in an external web
     * view.
     */
    private static void openOnlineServiceWithUserInfo(Context context,
                                                     @NonNull UserInfoResponse userInfoResponse) {
        LoginUserEntity login = SessionHelper.getCurrentUser();
        if (login == null) {
            return;
        }
        UserInfoEntity userEntity = userInfoResponse.getData();
        String phoneNum = null;
        if (userEntity != null) {
            phoneNum = userEntity.getPhoneNum();
        }

        // Defaults to an empty string so the "phone" key is always present in the payload.
        if (phoneNum == null) {
            phoneNum = "";
        }
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", login.getUserName());
            jsonObject.put("orgname", login.getOrgName());
            jsonObject.put("orgcode", login.getOrgCode());
            jsonObject.put("phone", phoneNum);
            jsonObject.put("source", "19");
            LoginDataEntity loginData = SessionStore.getLoginData();
            jsonObject.put("user_token", loginData.getToken());
            jsonObject.put("user_from", "g7");
            jsonObject.put("user_id", loginData.getUserEntity().getId());

            // The JSON is encoded as UTF-8 and Base64 with NO_WRAP, so no line breaks enter the
            // URL, and appended directly to onlineServiceUrl with no separator added.
            String onlineWebUrl = TruckApplication.getInstance().onlineServiceUrl
                    + Base64.encodeToString(
                            jsonObject.toString().getBytes(AppUtils.utf8Charset()),
                    Base64.NO_WRAP);

            ExternalWebViewActivity.launchWebPage(context,
                    -1,
                    onlineWebUrl,
                    context.getString(R.string.label_online_service_title),
                    false,
                    false,
                    true,
                    -1);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Uses the user info cached in SessionStore when present. Otherwise it requests it, showing a
     * loading state when the context is a ServerResponseFragment, and opens the service only once
     * a non-null result arrives. On error only the loading state is cleared.
     */
    public static void openOnlineService(@NonNull final Context context) {
        UserInfoResponse userInfoResponse = SessionStore.getUserInfo();
        if (userInfoResponse == null) {
            if (ServerResponseFragment.class.isInstance(context)) {
                ((ServerResponseFragment) context).showLoading(true);
            }

            UserRequest.getUserInfo(context, true, new BaseApi.ResponseCallback<UserInfoResponse>() {
                @Override
                public void onResult(int status, UserInfoResponse result) {
                    hideLoadingIfShown();
                    // A null result opens nothing; the loading state has already been cleared
                    // above.
                    if (result != null) {
                        openOnlineServiceWithUserInfo(context, result);
                    }
                }

                @Override
                public void onError2(int status, Throwable error) {
                    hideLoadingIfShown();
                }

                // The callback can arrive after the page is gone, so hideLoading is skipped once
                // the fragment reports it is destroyed.
                private void hideLoadingIfShown() {
                    if (ServerResponseFragment.class.isInstance(context)) {
                        ServerResponseFragment fragment = (ServerResponseFragment) context;
                        if (!fragment.isPageDestroyed()) {
                            fragment.hideLoading();
                        }
                    }
                }
            });
        } else {
            openOnlineServiceWithUserInfo(context, userInfoResponse);
        }
    }

    public static void openReportCenter(Activity activity) {
        Intent intent = new Intent(activity, NewReportCenterActivity.class);
        activity.startActivity(intent);
    }

    public static void openSmartEyePhotoList(Context context, String truckId, int type) {
        Intent intent = new Intent(context, SmartEyePhotoListActivity.class);
        intent.putExtra(EXTRA_TRUCK_ID, truckId);
        intent.putExtra("extra_str_picture_type", type);
        context.startActivity(intent);
    }

    public static void openSmartEyePreview(Context context, SmartParamsEntity param) {
        Intent intent = new Intent(context, SmartEyePicturePreviewActivity.class);
        intent.putExtra(AppNavigator.EXTRA_PARCEL_PARAM, param);
        context.startActivity(intent);
    }

    public static void openDeviceManager(final Activity activity) {
        activity.startActivity(new Intent(activity, DeviceManagerActivity.class));
    }

    /**
     * The dialog is shown through ComponentUtils under the tag "ContactServiceDialog" on the
     * activity's support fragment manager.
     */
    public static void showCustomServiceDialog(androidx.fragment.app.FragmentActivity fragment) {
        ContactServiceDialog dialog = ContactServiceDialog.newInstance(
                fragment.getString(R.string.label_contact_custom_service_content));
        ComponentUtils.showDialog(dialog, fragment.getSupportFragmentManager(), "ContactServiceDialog");
    }

    /**
     * Collects summaries that have no address and were last resolved more than an hour ago, then
     * starts ResolveGpsService once with all of them, marked type 0. For example, with curr -
     * resolveGpsTime = 3,000,000 the entry is skipped, while 4,000,000 queues it. If nothing
     * qualifies, no service starts.
     */
    public static void resolveGpsForSummaries(Activity activity, List<NotificationSummary> list) {
        List<GpsEntity> gpsEntities = new ArrayList<>();
        long curr = System.currentTimeMillis();

        for (NotificationSummary entity : list) {
            if (!TextUtils.isEmpty(entity.getAddress()) ||
                    (curr - entity.getResolveGpsTime() <= RESOLVE_GPS_INTERVAL_MS)) {
                continue;
            }

            GpsEntity gpsEntity = new GpsEntity();
            gpsEntity.setTruckId(entity.getTruckId());
            gpsEntity.setLatitude(entity.getLatitude());
            gpsEntity.setLongitude(entity.getLongitude());
            gpsEntities.add(gpsEntity);
        }

        if (gpsEntities.size() > 0) {
            ResolveGpsEntity resolveGpsEntity = new ResolveGpsEntity();
            resolveGpsEntity.setList(gpsEntities);
            resolveGpsEntity.setType(0);

            // The batch travels as a Parcelable under the "resolve_gps_entity" key.
            Bundle bundle = new Bundle();
            bundle.putParcelable("resolve_gps_entity", resolveGpsEntity);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(activity, ResolveGpsService.class);
            OsUtils.startService(activity, intent);
        }
    }

    /**
     * Works like resolveGpsForSummaries but also sends each notification id and marks the batch as
     * type 1.
     */
    public static <T extends BaseNotificationDetail> void resolveGpsForDetails(Activity activity,
                                                                               List<T> list) {
        List<GpsEntity> gpsEntities = new ArrayList<>();
        long curr = System.currentTimeMillis();

        for (T entity : list) {
            if (!TextUtils.isEmpty(entity.getAddress()) ||
                    (curr - entity.getResolveGpsTime() <= RESOLVE_GPS_INTERVAL_MS)) {
                continue;
            }

            GpsEntity gpsEntity = new GpsEntity();
            gpsEntity.setTruckId(entity.getTruckId());
            gpsEntity.setNoticeId(entity.getNotificationId());
            gpsEntity.setLatitude(entity.getLatitude());
            gpsEntity.setLongitude(entity.getLongitude());
            gpsEntities.add(gpsEntity);
        }

        if (gpsEntities.size() > 0) {
            ResolveGpsEntity resolveGpsEntity = new ResolveGpsEntity();
            resolveGpsEntity.setList(gpsEntities);
            resolveGpsEntity.setType(1);

            Bundle bundle = new Bundle();
            bundle.putParcelable("resolve_gps_entity", resolveGpsEntity);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(activity, ResolveGpsService.class);
            OsUtils.startService(activity, intent);
        }
    }

    /**
     * The flag reaches ResourceConfigService under the "flag_resource_update" extra.
     */
    public static void updateResources(Context context, int flag) {
        Intent intent = new Intent(context, ResourceConfigService.class);
        intent.putExtra("flag_resource_update", flag);
        OsUtils.startService(context, intent);
    }

    /**
     * With a violation, the editor receives from_which 1 and the truck id. With null, it starts
     * with no extras. Either way the result returns under the fixed request code 1001.
     */
    public static void openTrafficTruckEdit(Activity activity, TruckSummaryViolationEntity violation) {
        Intent intent = new Intent(activity, TrafficTruckEditActivity.class);
        if(violation!=null){
            intent.putExtra("from_which", 1);
            intent.putExtra("traffic_truck_id", violation.getTruckId());
        }
        activity.startActivityForResult(intent, 1001);
    }

    public static void openTrafficTruckDetail(Activity activity, TruckSummaryViolationEntity entity, int requestCode){
        Intent intent = new Intent(activity, TrafficTruckDetailActivity.class);
        // The entity travels as a JSON string produced by JsonUtils, not as a Parcelable.
        intent.putExtra("ViolationEntity", JsonUtils.toJsonOrNull(entity));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openTrafficBrandSearch(Activity activity,  int requestCode){
        NewTrafficBrandSearchActivity.start(activity, requestCode);
    }

    public static void openTrafficBrandEdit(Activity activity,  int requestCode){
        activity.startActivityForResult(new Intent(activity, TrafficBrandEditActivity.class), requestCode);
    }


    // =========================================================================
    // 地图导航
    // =========================================================================

    /**
     * 通过百度地图规划路线
     *
     * @param context 上下文
     * @param navi    导航参数
     */
    public static void navigateByBaiduMap(Context context, NavigateParaEntity navi) {
        String baiDuUri = "baidumap://map/direction?coord_type=bd09ll&origin=name:" + navi.startName
                + "|latlng:" + navi.startLat + "," + navi.startLng + "&destination=name:"
                + navi.endName
                + "|latlng:" + navi.endLat + "," + navi.endLng
                + "&mode=driving&car_type=HIGHWAY&src=" + context.getPackageName();
        Intent intent = new Intent();
        intent.setData(Uri.parse(baiDuUri));
        context.startActivity(intent);
    }

    /**
     * 通过高德地图规划路线
     *
     * @param context 上下文
     * @param navi    导航参数
     */
    public static void navigateByAmap(Context context, NavigateParaEntity navi) {
        String gdUri = "amapuri://route/plan/?slat=" + navi.startLat + "&slon=" + navi.startLng
                + "&sname=" + navi.startName + "&dlat=" + navi.endLat + "&dlon=" + navi.endLng
                + "&dname=" + navi.endName + "&dev=0&t=0&pkg=" + context.getPackageName();
        Intent intent = new Intent();
        intent.setData(Uri.parse(gdUri));
        context.startActivity(intent);
    }

    /**
     * 通过高德Web地图官方的规划路线
     *
     * @param context 上下文
     * @param navi    导航参数
     */
    public static void navigateByAmapWeb(Context context, NavigateParaEntity navi) {
        // Unlike the app URIs, the web URL lists each point as lng,lat,name. It opens with
        // ACTION_VIEW, so any app that handles https links can take it.
        String indUrl = "https://uri.amap.com/navigation?from=" + navi.startLng + ","
                + navi.startLat + "," + navi.startName + "&to=" + navi.endLng + ","
                + navi.endLat + "," + navi.endName + "&mode=car&policy=1" + "&src="
                + context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(indUrl)));
    }

    /**
     * 预加载城市行政区域文件（如有需要）
     *
     * @param context 上下文
     */
    public static void loadAreaFileIfNeeded(Context context) {
        // Starts the area-file loading service only when RomCacheUtils.isSwitch1Store3() returns
        // false.
        if (!RomCacheUtils.isSwitch1Store3()) {
            LoadAreaFileService.start(context);
        }
    }

    /**
     * 通过腾讯地图规划路线
     *
     * @param context 上下文
     * @param navi    导航参数
     */
    public static void navigateByQqMap(Context context, NavigateParaEntity navi) {
        String qqUri = "qqmap://map/routeplan?type=drive&from=" + navi.startName
                + "&fromcoord=" + navi.startLat + "," + navi.startLng + "&to=" + navi.endName
                + "&tocoord=" + navi.endLat + "," + navi.endLng
                + "&referer=YOUR_QQMAP_KEY";
        Intent intent = new Intent();
        intent.setData(Uri.parse(qqUri));
        context.startActivity(intent);
    }
}

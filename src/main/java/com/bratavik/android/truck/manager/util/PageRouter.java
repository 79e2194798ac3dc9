/*
 * Turns a jump request, given as module, action, JSON params and a callback string, into an Intent
 * for an app screen. getRouteIntent looks the module and action up in the two-level ROUTE_TABLE to
 * get a page key. buildIntentForPage then switches on that key to a builder, which parses params
 * with JsonUtils into an entity and copies its fields into extras. Only requests of type
 * ACTION_TYPE_1 are routed; other types, unknown modules and unknown actions yield null. The only
 * shared state is the static table, which is filled once when the class initialises and only read
 * afterwards.
 */
package com.bratavik.android.truck.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.entity.FeedbackParamEntity;
import com.bratavik.android.truck.manager.entity.JSCallParamEntity;
import com.bratavik.android.truck.manager.entity.JSPlayerDataEntity;
import com.bratavik.android.truck.manager.entity.JumpSingleTruckSummaryDataEntity;
import com.bratavik.android.truck.manager.entity.JumpSingleTruckSummaryEntity;
import com.bratavik.android.truck.manager.entity.JumpSmartEyeDataEntity;
import com.bratavik.android.truck.manager.entity.JumpSmartEyeEntity;
import com.bratavik.android.truck.manager.entity.JumpTruckEditDataEntity;
import com.bratavik.android.truck.manager.entity.JumpTruckEditEntity;
import com.bratavik.android.truck.manager.entity.PhotoEntity;
import com.bratavik.android.truck.manager.entity.PhotoPreviewDataEntity;
import com.bratavik.android.truck.manager.entity.PhotoPreviewEntity;
import com.bratavik.android.truck.manager.entity.RealTimeVideoEntity;
import com.bratavik.android.truck.manager.module.events.TruckEventListActivity;
import com.bratavik.android.truck.manager.module.events.notice.EventListResponse5;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventRequest;
import com.bratavik.android.truck.manager.module.report.fragment.SingleTruckReportsSummaryFragment;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartParamsEntity;
import com.bratavik.android.truck.manager.ui.AddTruckActivity;
import com.bratavik.android.truck.manager.ui.SmartEyeActivity;
import com.bratavik.android.truck.manager.ui.SmartEyePicturePreviewActivity;
import com.bratavik.android.truck.manager.ui.feedback.FeedBackEditActivity;
import com.bratavik.android.truck.manager.ui.traffic.TrafficTruckEditActivity;
import com.bratavik.android.truck.manager.video.VideoActivity;
import com.bratavik.android.truck.manager.web.ChaosPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageRouter {

    private static final String PAGE_SINGLE_TRUCK_SUMMARY = "SingleTruckSummaryFragment";

    private static final String PAGE_SMART_EYE = "SmartEyeActivity";

    private static final String PAGE_TRAFFIC_TRUCK_EDIT = "TrafficTruckEditActivity";

    private static final String PAGE_ADD_TRUCK = "AddTruckActivity";

    private static final String PAGE_PREVIEW_PHOTO = "previewPhotoActivity";

    private static final String PAGE_VIOLATION_TRUCK_EDIT = "violationTrafficTruckEditActivity";

    private static final String PAGE_VIOLATION_MAIN = "ViolationMainActivity";

    private static final String PAGE_VIDEO = "VideoActivity";

    private static final String PAGE_FEEDBACK_EDIT = "FeedBackEditActivity";

    private static final String PAGE_TRUCK_EVENT_LIST = "TruckEventListActivity";

    public static final int REQUEST_CODE = 0x68;

    /**
     * Extra and JSON keys shared with callers; KEY_JSON_CALLBACK is the extra under which several
     * builders here store the callback string.
     */
    public static final String KEY_JSON_CALLBACK = "json_call_back";

    public static final String KEY_JSON_PARAMS = "json_params";

    public static final String KEY_MODULE = "module";

    public static final String KEY_TARGET = "target";

    public static final String KEY_INFO = "info";

    public static final String KEY_BACK_CALLBACK = "backCallback";

    /**
     * Only ACTION_TYPE_1 leads to an Intent in getRouteIntent; the other three types are accepted
     * but return null.
     */
    public static final int ACTION_TYPE_1 = 1;

    public static final int ACTION_TYPE_2 = 2;

    public static final int ACTION_TYPE_3 = 3;

    public static final int ACTION_TYPE_4 = 4;

    private static final String MODULE_REPORT = "report";

    private static final String MODULE_SMART_EYE = "smarteye";

    private static final String MODULE_TRUCK = "truck";

    private static final String MODULE_TRAFFIC_VIOLATION = "trafficViolation";

    private static final String MODULE_REAL_TIME_VIDEO = "realTimeVideo";

    private static final String MODULE_FEEDBACK = "feedback";

    private static final String MODULE_NOTICE_CENTER = "noticecenter";

    private static final String ACTION_SINGLE_TRUCK_SUMMARY = "single_truck_summary";

    private static final String ACTION_SMART_EYE_TAKE_PHOTO = "smarteye_take_photo";

    public static final String ACTION_TRUCK_EDIT = "truck_edit";

    public static final String ACTION_TRUCK_ADD = "truck_add";

    private static final String ACTION_PREVIEW = "preview";

    public static final String ACTION_VIOLATION_TRUCK_INFO = "violation_truckInfo";

    private static final String ACTION_REAL_TIME_VIDEO = "real_time_video";

    private static final String ACTION_FEED_BACK = "feed_back";

    private static final String ACTION_NOTICE_CENTER_ALL_TRIPS = "notice_center_allTrips";

    private static final String ACTION_VIOLATION = "violation";

    /**
     * Maps each module to a map from action to page key; both levels are filled only in the static
     * initializer below.
     */
    private static final Map<String, Map<String, String>> ROUTE_TABLE = new HashMap<>();

    static {
        // A fresh inner map is created for each module before it is filled; reusing one instance
        // would give every module the same merged set of actions.
        Map<String, String> map = new HashMap<>();
        map.put(ACTION_SINGLE_TRUCK_SUMMARY, PAGE_SINGLE_TRUCK_SUMMARY);
        ROUTE_TABLE.put(MODULE_REPORT, map);
        map = new HashMap<>();
        map.put(ACTION_SMART_EYE_TAKE_PHOTO, PAGE_SMART_EYE);
        map.put(ACTION_PREVIEW, PAGE_PREVIEW_PHOTO);
        ROUTE_TABLE.put(MODULE_SMART_EYE, map);
        map = new HashMap<>();
        map.put(ACTION_TRUCK_EDIT, PAGE_TRAFFIC_TRUCK_EDIT);
        map.put(ACTION_TRUCK_ADD, PAGE_ADD_TRUCK);
        ROUTE_TABLE.put(MODULE_TRUCK, map);
        map = new HashMap<>();
        // The violation truck-info action uses a page key that buildIntentForPage sends to the
        // same builder as the add-truck page.
        map.put(ACTION_VIOLATION_TRUCK_INFO, PAGE_VIOLATION_TRUCK_EDIT);
        map.put(ACTION_VIOLATION, PAGE_VIOLATION_MAIN);
        ROUTE_TABLE.put(MODULE_TRAFFIC_VIOLATION, map);
        map = new HashMap<>();
        map.put(ACTION_REAL_TIME_VIDEO, PAGE_VIDEO);
        ROUTE_TABLE.put(MODULE_REAL_TIME_VIDEO, map);
        map = new HashMap<>();
        map.put(ACTION_FEED_BACK, PAGE_FEEDBACK_EDIT);
        ROUTE_TABLE.put(MODULE_FEEDBACK, map);
        map = new HashMap<>();
        map.put(ACTION_NOTICE_CENTER_ALL_TRIPS, PAGE_TRUCK_EVENT_LIST);
        ROUTE_TABLE.put(MODULE_NOTICE_CENTER, map);
    }

    private PageRouter() {

    }

    private static Intent buildFeedbackIntent(Context context, String params) {
        Intent intent = null;
        // Returns null when params do not parse, unlike the builders that fall back to a bare
        // Intent; the two integer arguments are fixed values handed to FeedBackEditActivity.
        FeedbackParamEntity paramEntity = JsonUtils.fromJsonOrNull(params, FeedbackParamEntity.class);
        if (paramEntity != null) {
            intent = FeedBackEditActivity.createIntent(context, 512
                    , 1024, paramEntity.getAppName(),
                    paramEntity.getAppKey());
        }
        return intent;
    }

    private static Intent buildIntentForPage(Activity activity, String page, String params, String callback) {
        // Every page key placed in ROUTE_TABLE has a case here, so default is reached only if a
        // new key is added to the table without a builder. Builders differ on failure: some return
        // null, others return an Intent without extras.
        switch (page) {
            case PAGE_SINGLE_TRUCK_SUMMARY:
                return buildSingleTruckSummaryIntent(activity, params);
            case PAGE_SMART_EYE:
                return buildSmartEyeIntent(activity, params);
            case PAGE_PREVIEW_PHOTO:
                return buildPhotoPreviewIntent(activity, params);
            case PAGE_TRAFFIC_TRUCK_EDIT:
                // Only this builder takes fromWhich, and the router always passes 0.
                return buildTrafficTruckEditIntent(activity, params, callback, 0);
            case PAGE_VIOLATION_TRUCK_EDIT:
                return buildAddTruckIntent(activity, params, callback);
            case PAGE_VIOLATION_MAIN:
                return buildViolationMainIntent(activity, params, callback);
            case PAGE_VIDEO:
                return buildVideoIntent(activity, params, callback);
            case PAGE_ADD_TRUCK:
                return buildAddTruckIntent(activity, params, callback);
            case PAGE_TRUCK_EVENT_LIST:
                return buildTruckEventListIntent(activity, params);
            case PAGE_FEEDBACK_EDIT:
                return buildFeedbackIntent(activity, params);
            default:
                return null;
        }
    }

    private static Intent buildPlayerIntent(Context context, String params) {
        Intent intent = new Intent(context, ChaosPlayerActivity.class);
        JSCallParamEntity jsCallParamEntity = JsonUtils.fromJsonOrNull(params, JSCallParamEntity.class);
        JSPlayerDataEntity playerDataEntity = JsonUtils.fromJsonNode(jsCallParamEntity
                .getDataEntity(), JSPlayerDataEntity.class);
        if (playerDataEntity != null) {
            intent.putExtra("video_player_data", playerDataEntity);
        }
        return intent;
    }

    private static Intent buildVideoIntent(Activity activity, String params, String callback) {
        RealTimeVideoEntity dataEntity = JsonUtils.fromJsonOrNull(params, RealTimeVideoEntity.class);
        // Returns null when params do not parse or carry no data block, because the three extras
        // below are read from that block.
        if (dataEntity == null || dataEntity.getData() == null) {
            return null;
        }
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra(KEY_JSON_CALLBACK, callback);
        intent.putExtra("gpsNo", dataEntity.getData().getGpsNo());
        intent.putExtra("truckId", dataEntity.getData().getTruckId());
        intent.putExtra("carnum", dataEntity.getData().getCarnum());
        return intent;
    }

    private static Intent buildPhotoPreviewIntent(Activity activity, String params) {
        PhotoPreviewEntity dataEntity = JsonUtils.fromJsonOrNull(params, PhotoPreviewEntity.class);
        // The Intent is always returned; the parcel extra is added only when the data block
        // parsed.
        Intent intent = new Intent(activity, SmartEyePicturePreviewActivity.class);
        if (dataEntity != null && dataEntity.getData() != null) {

            // toSmartParams copies the coordinates and photo URLs into the parcel object passed to
            // the preview screen.
            intent.putExtra("extra_parcel_param", toSmartParams(dataEntity.getData()));
        }
        return intent;
    }

    public static Intent getRouteIntent(Activity activity, String module, String action,
                                        String params, String callback, int type) {
        // HashMap allows a null key, so a null module or action simply finds nothing. Example:
        // module "truck", action "truck_edit" and type 1 give page "TrafficTruckEditActivity" and
        // go to buildTrafficTruckEditIntent with fromWhich 0. The same pair with type 2 returns
        // null.
        Map<String, String> ret = ROUTE_TABLE.get(module);
        String targetPage = null;
        if (null != ret) {
            targetPage = ret.get(action);
        }
        // TextUtils.isEmpty also guards against a null page key, which would otherwise throw in
        // the string switch.
        if (!TextUtils.isEmpty(targetPage) && type == ACTION_TYPE_1) {
            return buildIntentForPage(activity, targetPage, params, callback);
        }
        return null;
    }

    private static Intent buildSingleTruckSummaryIntent(Activity activity, String params) {
        Intent intent = null;
        JumpSingleTruckSummaryEntity jumpSingleTruckSummaryEntity = JsonUtils.fromJsonOrNull(params,
                JumpSingleTruckSummaryEntity.class);
        if (jumpSingleTruckSummaryEntity != null && jumpSingleTruckSummaryEntity.getEntity() != null) {
            // -1 marks a missing bound. Any time above -1, including 0, is treated as seconds and
            // scaled to milliseconds, so 1700000000 becomes 1700000000000.
            long start = -1, end = -1;
            JumpSingleTruckSummaryDataEntity entity = jumpSingleTruckSummaryEntity.getEntity();
            if (entity.getStartTime() > -1) {
                start = entity.getStartTime() * 1000L;
            }
            if (entity.getEndTime() > -1) {
                end = entity.getEndTime() * 1000L;
            }
            // The fragment's class name is given to ReportNavigator, which builds the host Intent;
            // the truck id and name are added as extras afterwards.
            String className = SingleTruckReportsSummaryFragment.class.getName();
            intent = ReportNavigator.buildIntent(activity, className, start, end, entity.getDateType());
            intent.putExtra("extra_truck_id", entity.getTruckId());
            intent.putExtra("extra_truck_name", entity.getCarNum());
        }
        return intent;
    }

    private static Intent buildSmartEyeIntent(Activity activity, String params) {
        JumpSmartEyeEntity jumpSmartEyeEntity = JsonUtils.fromJsonOrNull(params, JumpSmartEyeEntity.class);
        // Always returns an Intent; the truck id extra is set only when both JSON levels parsed.
        Intent intent = new Intent(activity, SmartEyeActivity.class);
        if (jumpSmartEyeEntity != null) {
            JumpSmartEyeDataEntity smartEyeDataEntity = jumpSmartEyeEntity.getSmartEyeDataEntity();
            if (smartEyeDataEntity != null) {
                intent.putExtra("truck_id", smartEyeDataEntity.getTruckId());
            }
        }
        return intent;
    }

    private static Intent buildViolationMainIntent(Context context, String params, String callback) {
        // Ignores params and callback; the screen always opens without extras.
        return new Intent(context, ViolationMainActivity.class);
    }

    private static Intent buildTrafficTruckEditIntent(Activity activity, String params, String callback,
                                                      int fromWhich) {
        JumpTruckEditEntity jumpTruckEditEntity = JsonUtils.fromJsonOrNull(params, JumpTruckEditEntity.class);
        Intent intent = new Intent(activity, TrafficTruckEditActivity.class);
        // The callback and from_which extras are added only together with the truck id, so a
        // request whose params do not parse opens the editor with none of them.
        if (jumpTruckEditEntity != null && jumpTruckEditEntity.getJumpTruckEditDataEntity() != null) {
            intent.putExtra("traffic_truck_id", jumpTruckEditEntity.getJumpTruckEditDataEntity().getTruckId());
            intent.putExtra(KEY_JSON_CALLBACK, callback);
            intent.putExtra("from_which", fromWhich);
        }
        return intent;
    }

    private static Intent buildTruckEventListIntent(Context context, String params) {
        Intent intent = new Intent(context, TruckEventListActivity.class);
        // Empty params skip parsing and open the list with no query extra; otherwise the request
        // data is converted to a query object for the extra.
        if (!TextUtils.isEmpty(params)) {
            EventListResponse5 response = JsonUtils.fromJsonOrNull(params, EventListResponse5.class);
            if (response != null) {
                TruckEventRequest data = response.getData();
                if (data != null) {
                    intent.putExtra("extra.data", data.toTruckEventQuery());
                }
            }
        }
        return intent;
    }

    /**
     * Instance method that covers only the feedback page key; any other key returns null.
     */
    private Intent buildFeedbackPageIntent(Context context, String page, String params, String callback) {
        switch (page) {
            case PAGE_FEEDBACK_EDIT:
                return buildFeedbackIntent(context, params);
            default:
                return null;
        }
    }

    private static Intent buildAddTruckIntent(Context context, String params, String callback) {
        Intent intent = new Intent(context, AddTruckActivity.class);
        // The callback extra is added before parsing, so it is present even when params are empty
        // or cannot be parsed; the truck id and OCR flag need the nested data block.
        intent.putExtra(KEY_JSON_CALLBACK, callback);
        if (!TextUtils.isEmpty(params)) {
            JumpTruckEditEntity entity = JsonUtils.fromJsonOrNull(params, JumpTruckEditEntity.class);
            if (entity != null) {
                JumpTruckEditDataEntity dataEntity = entity.getJumpTruckEditDataEntity();
                if (dataEntity != null) {
                    intent.putExtra("truck_id", dataEntity.getTruckId());
                    intent.putExtra("extra_edit_by_ocr", dataEntity.isEditByOcr());
                }
            }
        }
        return intent;
    }

    private static SmartParamsEntity toSmartParams(PhotoPreviewDataEntity entity) {
        SmartParamsEntity paramsEntity = new SmartParamsEntity();
        paramsEntity.setPicLng(entity.getLongitude());
        paramsEntity.setPicLat(entity.getLatitude());
        List<PhotoEntity> photos = entity.getPhotos();
        if (photos != null && photos.size() > 0) {
            // Channel 1 fills the cab URL and every other channel fills the road URL. Later photos
            // overwrite earlier ones in the same slot, so channels [1, 2, 1] leave the cab URL
            // from the third photo and the road URL from the second.
            for (int i = 0; i < photos.size(); i++) {
                PhotoEntity photoEntity = photos.get(i);
                if (photoEntity.getChannel() == 1) {
                    paramsEntity.setCabUrl(photoEntity.getUrl());
                } else {
                    paramsEntity.setRoadUrl(photoEntity.getUrl());
                }
            }
        }
        return paramsEntity;
    }

    public static Intent createIntent(Activity activity, String module, String action, String params,
                                      String callback, int type) {
        // Delegates unchanged to getRouteIntent.
        return getRouteIntent(activity, module, action, params, callback, type);
    }
}

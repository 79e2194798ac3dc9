package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.net.Uri;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.entity.ReviewMapEntity;
import com.bratavik.android.truck.manager.entity.TruckMapEntity;

/**
 * Addresses of the app's H5 pages, all under the configured web host ("/h5/..."), and the local
 * icons shown for message and event types.
 */
public class AppUrls {
    /**
     * Explanation page of the ETC bill terms.
     */
    public static final String EXPLAIN_URL = h5("etc/explain");

    /**
     * Bill kinds of the ETC repayment screens.
     */
    public enum BillType {
        TYPE_BILL_NORMAL(1),
        TYPE_BILL_OVERDUE(2);

        private final int value;

        BillType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static String host() {
        TruckApplication app = TruckApplication.getInstance();
        return app == null || app.html5Host == null ? "" : app.html5Host;
    }

    private static String h5(String path) {
        return host() + "/h5/" + path;
    }

    private static String h5(String path, String... keyValues) {
        Uri.Builder builder = Uri.parse(h5(path)).buildUpon();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        return builder.build().toString();
    }

    // ------------------------------------------------------------------ pages by id

    public static String getPageUrl(int pageId) {
        return h5("page/" + pageId);
    }

    public static String getPageUrl(int moduleTypeId, int pageId) {
        return h5("module/" + moduleTypeId + "/page/" + pageId);
    }

    /**
     * A page of the module with the given sub path or url passed on as "url".
     */
    public static String getPageUrl(int moduleTypeId, String url) {
        return h5("module/" + moduleTypeId, "url", url);
    }

    public static String getH5Url(int type, int pageId) {
        return h5("type/" + type + "/page/" + pageId);
    }

    public static String getTypeUrl(String url, int moduleTypeId) {
        return getPageUrl(moduleTypeId, url);
    }

    public static String getFeatureUrl(int featureId) {
        return h5("feature/" + featureId);
    }

    public static String getServiceUrl() {
        return h5("service");
    }

    public static String getServiceUrl(int serviceId) {
        return h5("service/" + serviceId);
    }

    public static String getRenewServiceUrl(String truckId, int moduleTypeId) {
        return h5("module/" + moduleTypeId + "/renew", "truckId", truckId);
    }

    public static String getPageUrlById(Context context, int catalogId) {
        return h5("catalog", "id", String.valueOf(catalogId));
    }

    public static String getPageUrlByName(Context context, String cityName) {
        return h5("catalog", "name", cityName);
    }

    public static String getPageUrlByCode(Context context, String catalogCode) {
        return h5("catalog", "code", catalogCode);
    }

    // ------------------------------------------------------------------ named pages

    public static String getHelpPageUrl() {
        return h5("help");
    }

    public static String getMallUrl(boolean fromMain) {
        return h5("mall", "fromMain", String.valueOf(fromMain));
    }

    public static String getAboutPageUrl(Context context) {
        return h5("about");
    }

    public static String getEnterpriseAboutPageUrl(Context context) {
        return h5("enterprise/about");
    }

    public static String getEnterpriseWebUrl(Context context) {
        return h5("enterprise");
    }

    public static String getNormalWebUrl(Context context) {
        return h5("home");
    }

    public static String getUserAgreementUrl(Context context) {
        return h5("agreement/user");
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return h5("agreement/privacy");
    }

    public static String getPrivacyUrl(Context context) {
        return getPrivacyPolicyUrl(context);
    }

    public static String getProtocolUrl(Context context) {
        return h5("agreement/service");
    }

    public static String getLegalTermsUrl(Context context) {
        return h5("agreement/legal");
    }

    public static String getInstructionsUrl(Context context) {
        return h5("instructions");
    }

    public static String getFaqUrl(Context context) {
        return h5("faq");
    }

    public static String getAccountAuthUrl(Context context) {
        return h5("account/auth");
    }

    public static String getNotifySettingUrl(Context context) {
        return h5("settings/notify");
    }

    public static String getNotificationSettingUrl(Context context, boolean enterprise) {
        return h5("settings/notification", "enterprise", String.valueOf(enterprise));
    }

    public static String getScoreUrl(Context context) {
        return h5("score");
    }

    public static String getScoreIntroUrl(Context context) {
        return h5("score/intro");
    }

    public static String getSecurityMonitorUrl(Context context) {
        return h5("security/monitor");
    }

    public static String getSecurityReporterUrl(Context context) {
        return h5("security/report");
    }

    public static String getSmartEyeUrl(Context context) {
        return h5("smarteye");
    }

    public static String getGpsUrl(Context context) {
        return h5("gps");
    }

    public static String getFleetUrl(Context context) {
        return h5("fleet");
    }

    public static String getTruckTeamUrl(Context context) {
        return h5("fleet/team");
    }

    public static String getFmsEventPageUrl(Context context) {
        return h5("fms/events");
    }

    public static String getLocationUrl(Context context) {
        return h5("location");
    }

    // ------------------------------------------------------------------ pages with parameters

    public static String getTruckDetailUrl(Context context, String carNumber, String gpsNo, String truckId) {
        return h5("truck/detail", "carNum", carNumber, "gpsNo", gpsNo, "truckId", truckId);
    }

    public static String getRiskDetailUrl(Context context, String truckId) {
        return h5("truck/risk", "truckId", truckId);
    }

    public static String getVideoPageUrl(Context context, String truckId, String carNumber) {
        return h5("video", "truckId", truckId, "carNum", carNumber);
    }

    public static String getPictureLocationUrl(Context context, double lat, double lng, String backUrl) {
        return h5("smarteye/location", "lat", String.valueOf(lat), "lng", String.valueOf(lng),
                "backUrl", backUrl);
    }

    public static String getTruckMapUrl(Context context, TruckMapEntity entity) {
        return h5("truck/map", "truckId", entity.getTruckId(), "carNum", entity.getCarNum(),
                "gpsNo", entity.getGpsNo(), "lat", entity.getLatitude(), "lng", entity.getLongitude(),
                "fromThirdPart", entity.getFromThirdPart());
    }

    public static String getReviewMapUrl(Context context, ReviewMapEntity entity) {
        return h5("truck/review", "truckId", entity.getTruckId(), "carNum", entity.getCarNum(),
                "from", entity.getFromTime(), "to", entity.getEndTime(),
                "timeSectionEnable", String.valueOf(entity.getTimeSectionEnable()),
                "fromThirdPart", String.valueOf(entity.getFromThirdPart()));
    }

    public static String getBillDetailUrl(String billNum, String billId) {
        return h5("etc/bill", "billNum", billNum, "id", billId);
    }

    public static String buildBillDetailUrl(String billNum, String billId) {
        return getBillDetailUrl(billNum, billId);
    }

    public static String getEventLocationUrl(Context context) {
        return h5("event/location");
    }

    public static String getMileagePlaybackUrl(Context context, String truckId, String truckAlias, long from, long to) {
        return h5("truck/playback", "truckid", truckId, "alias", truckAlias, "from", String.valueOf(from),
                "to", String.valueOf(to));
    }

    public static String getEtcConsumeRecordUrl(Context context, String recordId) {
        return h5("etc/consume", "id", recordId);
    }

    public static String getEtcBillDetailUrl(Context context, String billId) {
        return h5("etc/bill", "id", billId);
    }

    // ------------------------------------------------------------------ icons

    /**
     * Local icon of a message type; the types have no icons of their own here, so all use the
     * generic message icon.
     */
    public static int getTypeIconRes(int type) {
        return R.drawable.ic_notification_icon_unknown;
    }

    public static int START_CODE(int type) {
        return getTypeIconRes(type);
    }

    public static int getNotificationIcon(int type) {
        return getTypeIconRes(type);
    }

    public static int getEventTypeIcon(int eventTypeId) {
        return getTypeIconRes(eventTypeId);
    }

    public static int getTypeBackground(int type) {
        return R.drawable.grey_rounded_rectangle;
    }

    public static int getNotificationBackground(int type) {
        return R.drawable.red_rounded_rectangle;
    }

    /**
     * Code 0 is the first (start) point of a mileage segment, any other the second.
     */
    public static int getMileagePointIcon(int code) {
        return code == 0 ? R.drawable.ic_first_mileage_point : R.drawable.ic_second_mileage_point;
    }
}

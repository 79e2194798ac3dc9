/*
 * Builds GET requests for the semitrailer query endpoints, with one static method per endpoint.
 * Each call makes a fresh string parameter map, mostly just org_code for the logged-in user, and
 * passes it to the inherited getUnsigned with the application context from BaseApplication and the
 * caller's typed callback, returning the RequestHandle that getUnsigned gives. The concern and
 * subscription-status requests also send user_id, the search sends truck_no, and the mall request
 * sends paging and a user token instead of org_code. No state is kept between calls, so they may
 * be made in any order. Every method except requestMallProducts catches any exception and returns
 * null.
 */
package com.bratavik.android.truck.manager.module.trailer.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerBindingInfo;
import com.bratavik.android.truck.manager.module.trailer.model.SearchResult2;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerCount;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerInfo;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerOrderStats;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerPropertyResult;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerSubscriptionStatus;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerSevenDayMax;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerShareNetwork;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerStatusCount;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerUseStatistics;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SessionHelper;

import java.util.List;
import java.util.Map;

public class TrailerRequestHelper extends RequestHelper {

    private static final boolean DEBUG = false;

    private static final String TAG = "TrailerRequestHelper";

    //--- base path

    private static final String BASE_PATH = "/v1/g7x/truck/semitrailer/";

    /**
     * Each path is BASE_PATH plus the query name, so this one is
     * /v1/g7x/truck/semitrailer/queryConcernTrailer.
     */
    private static final String CONCERN_TRAILER_PATH = BASE_PATH + "queryConcernTrailer";

    private static final String MAINTENANCE_PATH = BASE_PATH + "queryMaintenance";

    private static final String MALL_PRODUCTS_PATH = BASE_PATH + "queryMallProductLists";

    private static final String RENT_ORDER_PATH = BASE_PATH + "queryRentOrder";

    private static final String SUBSCRIPTION_STATUS_PATH = BASE_PATH + "querySubscriptionStatus";

    private static final String TRAILER_PATH = BASE_PATH + "queryTrailer";

    private static final String STATUS_COUNT_PATH = BASE_PATH + "queryTrailerStatusCount";

    private static final String USE_STATISTICS_PATH = BASE_PATH + "queryTrailerUseStatistics";

    private static final String SEVEN_DAY_MAX_PATH = BASE_PATH + "queryTrailerSevenMax";

    private static final String PROPERTY_PATH = BASE_PATH + "queryTrailerProperty";

    private static final String SHARE_NETWORK_PATH = BASE_PATH + "queryTrailerShareNetwork";

    private static final String ALARM_COUNT_PATH = BASE_PATH + "queryTrailerAlarmCount";

    private static final String LOAD_COUNT_PATH = BASE_PATH + "queryTrailerLoadCount";

    //--- parameter keys

    private static final String USER_ID_KEY = "user_id";

    /**
     * Parameter names sent to the server; each request puts in only the keys it needs.
     */
    private static final String ORG_CODE_KEY = "org_code";

    private static final String TRUCK_NO_KEY = "truck_no";

    private static final String USER_TOKEN_KEY = "user_token";

    private static final String PAGE_NO_KEY = "page_no";

    private static final String PAGE_SIZE_KEY = "page_size";


    /**
     * Org code of the logged-in user from SessionHelper. With no current user it falls back to an
     * empty string, so org_code is still sent, just empty.
     */
    private static String currentOrgCode() {
        LoginUserEntity user = SessionHelper.getCurrentUser();
        if (null != user) {
            return user.getOrgCode();
        }
        return "";
    }

    /**
     * Asks for the concern list. Besides org_code it sends user_id, whose value comes from
     * EnvUtils.getReversedToken rather than from the session user.
     */
    @Nullable
    public static RequestHandle requestConcernTrailer(ResultCallback<TrailerBindingInfo> callback) {

        RequestHandle result = null;

        // Anything thrown while reading the session, building the map or calling getUnsigned is
        // caught and dropped, so the method returns null with no error; callers must check for
        // null.
        try {

            // A fresh map per call, so no parameters carry over between requests.
            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());
            parameters.put(USER_ID_KEY, EnvUtils.getReversedToken());

            // 获取订阅列表(挂车)
            result = getUnsigned(BaseApplication.application, CONCERN_TRAILER_PATH, parameters, callback);

        } catch (Exception e) {

        }

        // Null when an exception was caught above; otherwise whatever getUnsigned returned.
        return result;
    }

    /**
     * Maintenance count for the current org, sent with org_code alone and decoded into a
     * TrailerCount.
     */
    @Nullable
    public static RequestHandle requestMaintenance(ResultCallback<TrailerCount> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            // 挂车维保
            result = getUnsigned(BaseApplication.application, MAINTENANCE_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    public static RequestHandle requestMallProducts(ResultCallback<List<TrailerInfo>> callback) {
        RequestHandle result = null;

        Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
        // Paging values are fixed strings, so no later page can be asked for through this method.
        parameters.put(PAGE_NO_KEY, "1");
        parameters.put(PAGE_SIZE_KEY, "20");
        parameters.put(USER_TOKEN_KEY, EnvUtils.getToken());

        // 挂车商城
        result = getUnsigned(BaseApplication.application, MALL_PRODUCTS_PATH, parameters, callback);

        return result;
    }

    /**
     * Rent order and contract figures for the current org, decoded into TrailerOrderStats.
     */
    @Nullable
    public static RequestHandle requestRentOrder(ResultCallback<TrailerOrderStats> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            // 租赁订单，合同管理
            result = getUnsigned(BaseApplication.application, RENT_ORDER_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Sends the same org_code and user_id pair as requestConcernTrailer.
     */
    @Nullable
    public static RequestHandle requestSubscriptionStatus(ResultCallback<TrailerSubscriptionStatus> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());
            parameters.put(USER_ID_KEY, EnvUtils.getReversedToken());

            // 挂车订阅状况
            result = getUnsigned(BaseApplication.application, SUBSCRIPTION_STATUS_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Search: keyword goes out unchanged as truck_no, next to org_code.
     */
    @Nullable
    public static RequestHandle requestTrailer(@NonNull String keyword, ResultCallback<SearchResult2> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());
            parameters.put(TRUCK_NO_KEY, keyword);

            // 搜索
            result = getUnsigned(BaseApplication.application, TRAILER_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Alarm and load counts use the same TrailerCount type and the same parameters, org_code only;
     * only the path differs.
     */
    @Nullable
    public static RequestHandle requestAlarmCount(ResultCallback<TrailerCount> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            // 告警车辆
            result = getUnsigned(BaseApplication.application, ALARM_COUNT_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    @Nullable
    public static RequestHandle requestLoadCount(ResultCallback<TrailerCount> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            result = getUnsigned(BaseApplication.application, LOAD_COUNT_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Property statistics; findItemByType on the result picks items out by type.
     */
    @Nullable
    public static RequestHandle requestProperty(ResultCallback<TrailerPropertyResult> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            // 挂车性质统计
            result = getUnsigned(BaseApplication.application, PROPERTY_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Seven-day maximum figures, decoded as a list rather than as a single object.
     */
    @Nullable
    public static RequestHandle requestSevenDayMax(ResultCallback<List<TrailerSevenDayMax>> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            // 近7天最高总载量
            result = getUnsigned(BaseApplication.application, SEVEN_DAY_MAX_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Share network data; callers can split it by org type with filterByType on the result.
     */
    @Nullable
    public static RequestHandle requestShareNetwork(ResultCallback<TrailerShareNetwork> callback) {
        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            // 挂车共享网络
            result = getUnsigned(BaseApplication.application, SHARE_NETWORK_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Counts by trailer state for the current org.
     */
    @Nullable
    public static RequestHandle requestStatusCount(ResultCallback<TrailerStatusCount> callback) {

        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            result = getUnsigned(BaseApplication.application, STATUS_COUNT_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Use statistics for the current org, with the same org_code-only parameters.
     */
    @Nullable
    public static RequestHandle requestUseStatistics(ResultCallback<TrailerUseStatistics> callback) {

        RequestHandle result = null;

        try {

            Map<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
            parameters.put(ORG_CODE_KEY, currentOrgCode());

            result = getUnsigned(BaseApplication.application, USE_STATISTICS_PATH, parameters, callback);

        } catch (Exception e) {

        }

        return result;
    }

}

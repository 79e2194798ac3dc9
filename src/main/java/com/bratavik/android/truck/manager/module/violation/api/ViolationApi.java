/*
 * Static request builders for the truck violation endpoints. Each method fills an ArrayMap of
 * string parameters, picks a full endpoint path, and passes both to the inherited RequestHelper
 * helpers: reads go through getSigned and writes through postBodySigned. The callback's generic
 * type sets what each response is parsed into, and the returned RequestHandle refers to the
 * request in flight. Most methods take the caller's Context. The two violation queries instead
 * read BaseApplication.application and return null if building or sending the request throws.
 * Numeric values such as page indexes are sent as decimal strings.
 */
package com.bratavik.android.truck.manager.module.violation.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.module.violation.model.ShareInfo;
import com.bratavik.android.truck.manager.module.violation.model.CityViolationRule;
import com.bratavik.android.truck.manager.module.violation.model.TruckOverview;
import com.bratavik.android.truck.manager.module.violation.model.TruckInfo;
import com.bratavik.android.truck.manager.module.violation.model.TruckListPage;
import com.bratavik.android.truck.manager.module.violation.model.ViolationPage;
import com.bratavik.android.truck.manager.module.violation.model.ViolationRecord;
import com.bratavik.android.truck.manager.module.violation.model.ViolationStatistics;

import java.util.List;

public class ViolationApi extends RequestHelper {

    private static final String TAG = "ViolationRequestHelper";

    /**
     * Passed as the last argument to both postBodySigned calls here; the getSigned calls take no
     * such flag.
     */
    private static final boolean DEBUG = false;

    private static final String BASE_PATH = "/v1/g7x/violation/truckviolation";

    private static final String QUERY_CAR_INFO = "/v1/g7x/violation/truckviolation/queryCarInfo";

    private static final String SAVE_CAR_INFO = "/v1/g7x/violation/truckviolation/saveCarInfo";

    private static final String QUERY_CARNO_TYPE = "/v1/g7x/violation/truckviolation/queryCarnoType";

    private static final String QUERY_TRUCK_OVERVIEW = "/v1/g7x/violation/truckviolation/queryTruckOverview";

    private static final String QUERY_VIOLATION_OVERVIEW = "/v1/g7x/violation/truckviolation/queryViolationOverview";

    private static final String QUERY_VIOLATION_LIST = "/v1/g7x/violation/truckviolation/queryViolationList";

    private static final String QUERY_TRUCK_LIST = "/v1/g7x/violation/truckviolation/queryTruckList";

    private static final String QUERY_PROVINCE_CFG = "/v1/g7x/violation/truckviolation/queryProvinceCfg";

    private static final String ADDR_TO_LOC = "/v1/g7x/violation/truckviolation/addr2loc";

    /**
     * Parameter keys sent with the requests; changing a value changes every request that uses it.
     */
    private static final String KEY_TRUCK_NO = "truck_no";

    private static final String KEY_CARNO_TYPE = "carno_type";

    private static final String KEY_FRAME = "frame";

    private static final String KEY_ENGINE = "engine";

    private static final String KEY_PAGE_NO = "page_no";

    private static final String KEY_PAGE_SIZE = "page_size";

    private static final String KEY_ADDRESS = "address";            // 地址

    private static final String KEY_TRUCK_ID = "truck_id";          // 车辆id

    /**
     * Posts the free-text address as the address field and delivers the reply as ShareInfo.
     */
    public static RequestHandle addressToLocation(Context context, String address, ResultCallback<ShareInfo> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put(KEY_ADDRESS, address);    // 地址
        return postBodySigned(context, ADDR_TO_LOC, params, callback, DEBUG);
    }

    /**
     * Fetches a single TruckInfo, sending the given id as truck_id exactly as the caller passed
     * it.
     */
    public static RequestHandle queryCarInfo(Context context, String truckId, ResultCallback<TruckInfo> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put(KEY_TRUCK_ID, truckId); // 车辆ID
        return getSigned(context, QUERY_CAR_INFO, params, callback);
    }

    /**
     * Takes no parameters; the empty map still goes through getSigned like the parameterised
     * calls.
     */
    public static RequestHandle queryCarnoTypes(Context context, ResultCallback<List<ViolationRecord>> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        return getSigned(context, QUERY_CARNO_TYPE, params, callback);
    }

    public static RequestHandle queryProvinces(Context context, ResultCallback<List<CityViolationRule>> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        return getSigned(context, QUERY_PROVINCE_CFG, params, callback);
    }

    /**
     * Both numbers become strings for page_no and page_size; ViolationListPresenter starts page at
     * 1 and uses a size of 20.
     */
    public static RequestHandle queryTruckList(Context context, int page, int size, ResultCallback<TruckListPage> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put(KEY_PAGE_NO, String.valueOf(page));
        params.put(KEY_PAGE_SIZE, String.valueOf(size));
        return getSigned(context, QUERY_TRUCK_LIST, params, callback);
    }

    public static RequestHandle queryTruckOverview(Context context, ResultCallback<TruckOverview> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        return getSigned(context, QUERY_TRUCK_OVERVIEW, params, callback);
    }

    /**
     * Uses the application context, so it needs no Activity. Any exception while building or
     * sending is swallowed and null is returned, so callers must null-check the handle.
     */
    @Nullable
    public static RequestHandle queryViolationList(int page, int size, ResultCallback<ViolationPage> callback) {
        try {
            final Context context = BaseApplication.application;
            ArrayMap<String, String> params = new ArrayMap<>();

            params.put(KEY_PAGE_NO, String.valueOf(page));
            params.put(KEY_PAGE_SIZE, String.valueOf(size));
            return getSigned(context, QUERY_VIOLATION_LIST, params, callback);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Same context and exception handling as queryViolationList, with no query parameters.
     */
    @Nullable
    public static RequestHandle queryViolationOverview(ResultCallback<ViolationStatistics> callback) {
        try {
            final Context context = BaseApplication.application;
            ArrayMap<String, String> params = new ArrayMap<>();

            return getSigned(context, QUERY_VIOLATION_OVERVIEW, params, callback);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Posts the four form fields from carInfo. truck_id is added only when it is non-empty, so a
     * record without an id is sent without that key rather than with a blank value.
     * EditCarInfoPresenter treats the Integer reply as the save-success signal.
     */
    public static RequestHandle saveCarInfo(Context context, TruckInfo carInfo, ResultCallback<Integer> callback) {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put(KEY_TRUCK_NO, carInfo.truckNo); // 车牌号
        params.put(KEY_CARNO_TYPE, carInfo.carnoType);   // 车牌类型
        params.put(KEY_FRAME, carInfo.frame);  // 车架号
        params.put(KEY_ENGINE, carInfo.engine); // 发动机号
        if (!TextUtils.isEmpty(carInfo.truckId)) {
            params.put(KEY_TRUCK_ID, carInfo.truckId); // 车辆ID
        }
        return postBodySigned(context, SAVE_CAR_INFO, params, callback, DEBUG);
    }
}

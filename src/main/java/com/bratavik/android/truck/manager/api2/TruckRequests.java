/*
 * Builds truck-related server calls. Each static method packs its arguments into a
 * string-to-string parameter map and turns one of the "truck.truck." method-name constants into a
 * URL with buildMethodUrl. It then passes the map and URL, the response class to parse into and a
 * callback to the inherited request helper. Every method except getTruckDetail returns the
 * RequestHandle that helper gives back. No state is kept between calls; the class shares only its
 * constant endpoint names and parameter keys, and several public methods delegate to
 * package-private variants that take a ready URL so the same parameter building can be reused.
 */
package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.AutoMobileInformationResponse;
import com.bratavik.android.truck.manager.net.entity.DeviceByOrganResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.LicensePlateTypeResponse;
import com.bratavik.android.truck.manager.net.entity.MileageResponse;
import com.bratavik.android.truck.manager.net.entity.NewTruckInfoResponse;
import com.bratavik.android.truck.manager.net.entity.OilConsumptionResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResultEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleTrcukResponse;
import com.bratavik.android.truck.manager.net.entity.TrafficBlackListCityResponse;
import com.bratavik.android.truck.manager.net.entity.TrafficEditResponse;
import com.bratavik.android.truck.manager.net.entity.TruckBandSearchResponse;
import com.bratavik.android.truck.manager.net.entity.TruckCurrentStatusWithWeatherResponse;
import com.bratavik.android.truck.manager.net.entity.TruckDetailResponse;
import com.bratavik.android.truck.manager.net.entity.TruckDetailViolationResponse;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.TruckInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckInfoResponse;
import com.bratavik.android.truck.manager.net.entity.TruckListResponse;
import com.bratavik.android.truck.manager.net.entity.TruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.TruckSearchBrandResponse;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoResponse;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateResponse;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryViolationResponse;
import com.bratavik.android.truck.manager.net.entity.TruckVideoResponse;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.SessionStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TruckRequests extends BaseApi {

    /**
     * Every *_URL constant in this class is built from this prefix, so changing it moves all
     * endpoints at once.
     */
    static final String TRUCK_API_PREFIX = "truck.truck.";

    /**
     * Public, unlike the other endpoint constants, so code outside this package can refer to the
     * same method name that getTruckServiceInfo sends to.
     */
    public static final String TRUCK_SERVICE_INFO_URL = TRUCK_API_PREFIX + "getTruckServiceInfo";

    static final String TRUCK_INFO_APP_URL = TRUCK_API_PREFIX + "getTruckInfoForApp";

    static final String TRUCK_CONFIG_URL = TRUCK_API_PREFIX + "truckConfig";

    static final String DEVICE_BY_ORGAN_URL = TRUCK_API_PREFIX + "getDeviceByOrgan";

    static final String HAS_OIL_DEVICE_URL = TRUCK_API_PREFIX + "hasOilDeviceInVehicle";

    private static final String GPS_NOS_KEY = "gpsnos";

    static final String TRUCK_INFO_URL = TRUCK_API_PREFIX + "getTruckInfo";

    static final String TRUCK_MILEAGE_URL = TRUCK_API_PREFIX + "getTruckMileage";

    static final String TRUCK_LIST_PAGE_URL = TRUCK_API_PREFIX + "truckListPage";

    static final String TRUCK_DETAIL_URL = TRUCK_API_PREFIX + "truckDetail";

    static final String TRUCK_OIL_INFO_URL = TRUCK_API_PREFIX + "getTruckOilInfo";

    static final String ADD_TRUCK_URL = TRUCK_API_PREFIX + "addTruck";

    private static final String CARNO_TYPE_KEY = "carnoType";

    static final String DEVICE_BY_TRUCK_URL = TRUCK_API_PREFIX + "getDeviceByTruck";

    static final String UPDATE_TRUCK_INFO_URL = TRUCK_API_PREFIX + "updateTruckInfo122";

    private static final String TYPE_ID_KEY = "typeId";

    private static final String CAR_NUM_KEY = "carnum";

    private static final String VEHICLE_NO_KEY = "vehicleno";

    private static final String ENGINE_NO_KEY = "engineno";

    private static final String MODEL_CODE_KEY = "modelcode";

    private static final String RUN_CERT_KEY = "runcert";

    private static final String OWNER_KEY = "owner";

    private static final String USE_NATURE_KEY = "usenature";

    private static final String DRIVING_LICENSE_BRAND_KEY = "drivinglicensebrand";

    static final String PRODUCT_TYPE_BY_TRUCK_URL = TRUCK_API_PREFIX + "getProductTypeByTruck";

    static final String DO_FOLLOW_URL = TRUCK_API_PREFIX + "doFollow";

    static final String DO_UNFOLLOW_URL = TRUCK_API_PREFIX + "doUnfollow";

    static final String GSP_TRIAL_ENDTIME_URL = TRUCK_API_PREFIX + "gspTrialEndtime";

    static final String EDIT_TRUCK_URL = TRUCK_API_PREFIX + "editTruck";

    static final String ADD_FAVORITE_TRUCK_URL = TRUCK_API_PREFIX + "addFavoriteTruck";

    /**
     * The lower-case "truckids" key is what getTruckServiceInfo and getSummaryViolation send. The
     * camel-case key below is what the favourite calls and getTrucksServStatus send, so swapping
     * them changes what the server receives.
     */
    private static final String TRUCK_IDS_LOWER_KEY = "truckids";

    private static final String TRUCK_IDS_KEY = "truckIds";

    static final String UPDATE_ALIASNAME_URL = TRUCK_API_PREFIX + "updateAliasname";

    static final String SET_DRIVER_URL = TRUCK_API_PREFIX + "setDriverByTruck";

    static final String TRUCK_LIST_URL = TRUCK_API_PREFIX + "truckList";

    /**
     * Carries the favourite id in addFavoriteTruck, removeFavorite and removeFavoriteTrucks.
     */
    static final String ID_KEY = "id";

    public static final String GPS_NO_KEY = "gpsno";

    /**
     * Joins list arguments into one value, e.g. ["12","34"] becomes "12,34". getProductTypeByTruck
     * uses a literal comma, which is the same string.
     */
    static final String SEPARATOR = ",";

    static final String MODEL_KEY = "model";

    static final String VIDEO_DEVICE_INFO_URL = TRUCK_API_PREFIX + "getVideoDeviceInfo";

    static final String TRUCK_ID_KEY = "truckId";

    static final String CURRENT_STATE_WEATHER_URL = TRUCK_API_PREFIX + "currentStateWithWeather";

    static final String TRUCKS_SERV_STATUS_URL = TRUCK_API_PREFIX + "getTrucksServStatus";

    static final String CARNO_TYPE_LIST_URL = TRUCK_API_PREFIX + "carnoTypeList";

    static final String DEL_FAVORITE_URL = TRUCK_API_PREFIX + "delFavorite";

    private static final String IS_FOLLOW_KEY = "isfollow";

    static final String DEL_FAVORITE_TRUCK_URL = TRUCK_API_PREFIX + "delFavoriteTruck";

    static final String LIST_VIOLATION_URL = TRUCK_API_PREFIX + "listViolation122";

    static final String DETAIL_REAL_VIOLATION_URL = TRUCK_API_PREFIX + "detailRealViolation";

    static final String BIND_TRUCK_TYPE_KEY = "bindtrucktype";

    static final String SEARCH_BRAND_URL = TRUCK_API_PREFIX + "searchBrand";

    static final String VIOLATION_BLACK_CITY_URL = TRUCK_API_PREFIX + "carViolationBlackCity";

    private static final String KEYWORD_KEY = "keyword";

    static final String BRAND_BY_KEYWORD_URL = TRUCK_API_PREFIX + "getBrandByKeyword";

    private static final String OWN_ID_KEY = "ownId";

    /**
     * Private so the class cannot be instantiated; together with final this leaves only the static
     * request builders.
     */
    private TruckRequests() {
    }

    /**
     * Sends nine vehicle fields under fixed keys and returns the handle from request.
     */
    public static RequestHandle addTruck(Context context, String carNum, String carNoType,
            String modelCode, String vehicleNo, String engineNo, String runCert, String owner, String useNature,
            String drivingLicenseBrand, ResponseCallback<SimpleTrcukResponse> callback) {

        Map<String, String> parameters = new HashMap<String, String>();

        // keys and values are parallel arrays matched by index. The values follow the key order
        // (vehicleNo and engineNo before modelCode), not the argument order, so an entry added to
        // one array must go at the same position in the other.
        String[] keys = {
                CAR_NUM_KEY, CARNO_TYPE_KEY, VEHICLE_NO_KEY, ENGINE_NO_KEY, MODEL_CODE_KEY,
                RUN_CERT_KEY, OWNER_KEY, USE_NATURE_KEY, DRIVING_LICENSE_BRAND_KEY
        };

        String values[] = {
                carNum, carNoType, vehicleNo, engineNo, modelCode, runCert, owner, useNature, drivingLicenseBrand
        };

        // missing values are sent as empty strings, the rest trimmed
        for (int i = 0; i < keys.length; i++) {
            if (values[i] == null) {
                values[i] = "";
            }
            // E.g. a null owner is sent as "" and a carNum of " AB 123 " as "AB 123". trim only
            // strips leading and trailing whitespace, so inner spaces are kept.
            parameters.put(keys[i], values[i].trim());
        }
        String url = buildMethodUrl(ADD_TRUCK_URL, context);
        return request(context, url, parameters, SimpleTrcukResponse.class, callback, true);
    }

    /**
     * Sends the favourite id plus the trucks to drop as one comma-joined truckIds value, e.g.
     * ["3","8"] gives "3,8". It differs from removeFavorite only by that list and its endpoint.
     */
    public static RequestHandle removeFavoriteTrucks(Context context, String favoriteId, List<String> truckIds,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(ID_KEY, favoriteId);
        parameters.put(TRUCK_IDS_KEY, TextUtils.join(SEPARATOR, truckIds));
        final String url = buildMethodUrl(TruckRequests.DEL_FAVORITE_TRUCK_URL, context);
        return request(context, url, parameters, SimpleResponse.class, callback, true);
    }

    /**
     * Sends only the favourite id, with no truck list, to the delFavorite endpoint.
     */
    public static RequestHandle removeFavorite(Context context, String favoriteId,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(ID_KEY, favoriteId);
        final String url = buildMethodUrl(TruckRequests.DEL_FAVORITE_URL, context);
        return request(context, url, parameters, SimpleResponse.class, callback, true);
    }

    /**
     * Copies the entity's fields into the map under the mixed-case keys this endpoint expects,
     * e.g. "truckid", "typeId" and "carnoType". The verify code goes out under "authCode".
     */
    public static RequestHandle updateTruckInfo(Context context, TruckInfoEntity truckInfo, boolean updateArea,
            ResponseCallback<TrafficEditResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckInfo.getTruckId());
        parameters.put("brand", truckInfo.getBrand());
        parameters.put("type", truckInfo.getType());
        parameters.put(TYPE_ID_KEY, truckInfo.getTypeId());
        parameters.put(MODEL_KEY, truckInfo.getModel());
        parameters.put(VEHICLE_NO_KEY, truckInfo.getVehicleNo());
        parameters.put(ENGINE_NO_KEY, truckInfo.getEngineNo());
        parameters.put("carlength", String.valueOf(truckInfo.getLength()));
        parameters.put("carriagetype", truckInfo.getCarriageType());
        parameters.put("authCode", truckInfo.getVerifyCode());
        parameters.put(CARNO_TYPE_KEY, truckInfo.getCarNoType());
        // When updateArea is false the "queryAreaCode" key is left out of the map entirely rather
        // than sent empty.
        if (updateArea)
            parameters.put("queryAreaCode", truckInfo.getQueryAreaCode());
        final String url = buildMethodUrl(TruckRequests.UPDATE_TRUCK_INFO_URL, context);
        // Unlike the other calls this one goes through requestWithTimeout, which takes one more
        // boolean after the usual flag.
        return requestWithTimeout(context, url, parameters, TrafficEditResponse.class, callback, true,
                true);
    }

    /**
     * No caller input is needed, so the map is sent empty. getBlackListCity, getDeviceByOrgan,
     * getCarNoTypeList and checkOilDevice follow the same pattern.
     */
    public static RequestHandle getTruckConfig(Context context, ResponseCallback<AutoMobileInformationResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        final String url = buildMethodUrl(TRUCK_CONFIG_URL, context);
        return request(context, url, parameters, AutoMobileInformationResponse.class, callback, true);
    }

    public static RequestHandle getBlackListCity(Context context, ResponseCallback<TrafficBlackListCityResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        final String url = buildMethodUrl(VIOLATION_BLACK_CITY_URL, context);
        return request(context, url, parameters, TrafficBlackListCityResponse.class, callback, true);
    }

    /**
     * Identifies the truck by its GPS number under "gpsno", the same key getVideoDeviceInfo uses.
     */
    public static RequestHandle getCurrentStatusWithWeather(Context context, String gpsNo,
            ResponseCallback<TruckCurrentStatusWithWeatherResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(GPS_NO_KEY, gpsNo);
        final String url = buildMethodUrl(TruckRequests.CURRENT_STATE_WEATHER_URL, context);
        return request(context, url, parameters, TruckCurrentStatusWithWeatherResponse.class, callback, true);
    }

    public static RequestHandle getDeviceByOrgan(Context context, ResponseCallback<DeviceByOrganResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        final String url = buildMethodUrl(DEVICE_BY_ORGAN_URL, context);
        return request(context, url, parameters, DeviceByOrganResponse.class, callback, true);
    }

    /**
     * Uses the camel-case "truckId" key, whereas getTruckInfo and most other single-truck calls
     * send "truckid".
     */
    public static RequestHandle getTruckInfoForApp(Context context, String truckId,
            ResponseCallback<NewTruckInfoResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(TRUCK_ID_KEY, truckId);
        final String url = buildMethodUrl(TruckRequests.TRUCK_INFO_APP_URL, context);
        return request(context, url, parameters, NewTruckInfoResponse.class, callback, true);
    }

    /**
     * Sends a time range for one truck together with the app's version name from BaseApplication.
     */
    public static RequestHandle getTruckOilInfo(Context context, String truckId, long from, long to,
            ResponseCallback<OilConsumptionResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckId);
        // min and max put the smaller bound under "from" whatever order the caller passes. For
        // example, from=2000 and to=1000 is sent as from "1000" and to "2000".
        parameters.put("from", String.valueOf(Math.min(from, to)));
        parameters.put("to", String.valueOf(Math.max(from, to)));
        parameters.put("version",
                BaseApplication.getVersionName());
        final String url = buildMethodUrl(TruckRequests.TRUCK_OIL_INFO_URL, context);
        return request(context, url, parameters, OilConsumptionResponse.class, callback, true);
    }

    /**
     * The signature takes pageSize before pageNo, so callers passing both as plain ints must keep
     * that order or the paging values swap.
     */
    public static RequestHandle searchBrandByKeyword(Context context, String keyword, int pageSize, int pageNo,
            ResponseCallback<TruckBandSearchResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(KEYWORD_KEY, keyword);
        parameters.put("pageNo", String.valueOf(pageNo));
        parameters.put("pageSize", String.valueOf(pageSize));
        final String url = buildMethodUrl(TruckRequests.BRAND_BY_KEYWORD_URL, context);
        return request(context, url, parameters, TruckBandSearchResponse.class, callback, true);
    }

    /**
     * Builds the truckDetail URL and delegates. It is declared void, so callers get no
     * RequestHandle for this request.
     */
    public static void getTruckDetail(Context context, String truckId, ResponseCallback<TruckDetailResponse> callback) {
        getTruckDetailWithUrl(context, truckId, callback, BaseApi.buildMethodUrl(TruckRequests.TRUCK_DETAIL_URL, context));
    }

    /**
     * Takes the URL from the caller so the single "truckid" parameter can be sent to any endpoint;
     * getTruckDetail passes the truckDetail one.
     */
    static RequestHandle getTruckDetailWithUrl(Context context, String truckId,
            ResponseCallback<TruckDetailResponse> callback, String url) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckId);
        return request(context, url, parameters, TruckDetailResponse.class, callback, true);
    }

    public static RequestHandle getTruckInfo(Context context, String truckId,
            ResponseCallback<TruckInfoResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckId);
        String url = buildMethodUrl(TruckRequests.TRUCK_INFO_URL, context);
        return request(context, url, parameters, TruckInfoResponse.class, callback, true);
    }

    public static RequestHandle getCarNoTypeList(Context context,
            ResponseCallback<LicensePlateTypeResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        final String url = buildMethodUrl(CARNO_TYPE_LIST_URL, context);
        return request(context, url, parameters, LicensePlateTypeResponse.class, callback, true);
    }

    /**
     * Builds the truckList URL and delegates, returning the variant's handle.
     */
    public static RequestHandle getTruckList(Context context, boolean autoLogin,
            ResponseCallback<TruckListResponse> callback) {
        return getTruckListWithUrl(context, autoLogin, callback, buildMethodUrl(TRUCK_LIST_URL, context));
    }

    public static RequestHandle getDeviceByTruck(Context context, String truckId,
            ResponseCallback<TruckDeviceResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid",
                truckId);
        final String url = buildMethodUrl(DEVICE_BY_TRUCK_URL, context);
        return request(context, url, parameters, TruckDeviceResponse.class, callback, true);
    }

    /**
     * With autoLogin the current SessionStore token is sent under "cc"; without it no "cc" key is
     * added at all. "isfollow" is always "1" in either case.
     */
    static RequestHandle getTruckListWithUrl(Context context, boolean autoLogin,
            ResponseCallback<TruckListResponse> callback, String url) {
        Map<String, String> parameters = new HashMap<String, String>();
        String token = null;
        if (autoLogin) {
            token = SessionStore.getToken();
            parameters.put("cc", token);
        }
        parameters.put(IS_FOLLOW_KEY, "1");
        return request(context, url, parameters, TruckListResponse.class, callback, true);
    }

    /**
     * Page number and size are converted to decimal strings, e.g. pageNo 2 becomes "2".
     */
    public static RequestHandle getTruckListPage(Context context, int pageNo, int pageSize,
            ResponseCallback<TruckListResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("pageNo", String.valueOf(pageNo));
        parameters.put("pageSize", String.valueOf(pageSize));
        String url = buildMethodUrl(TruckRequests.TRUCK_LIST_PAGE_URL, context);
        return request(context, url, parameters, TruckListResponse.class, callback, true);
    }

    /**
     * Several ids are joined into the single-truck "truckid" key, e.g. ["5","6"] becomes "5,6".
     */
    public static RequestHandle getProductTypeByTruck(Context context, List<String> truckIds,
            ResponseCallback<TruckProduceTypeResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", TextUtils.join(",", truckIds));
        String url = buildMethodUrl(PRODUCT_TYPE_BY_TRUCK_URL, context);
        return request(context, url, parameters, TruckProduceTypeResponse.class, callback, true);
    }

    /**
     * Note the callback comes before the truck id and the int range in this signature, unlike most
     * methods here.
     */
    public static RequestHandle getTruckMileage(Context context, ResponseCallback<MileageResponse> callback, String id,
            int from, int to) {
        return getTruckMileageWithUrl(context, callback, id, from, to, BaseApi.buildMethodUrl(
                TruckRequests.TRUCK_MILEAGE_URL, context));
    }

    static RequestHandle getTruckMileageWithUrl(Context context, ResponseCallback<MileageResponse> callback, String id,
            int from, int to,
            String url) {
        Map<String, String> parameters = new HashMap<String, String>();
        // Same reordering as the oil call: from=50 and to=10 is sent as from "10" and to "50".
        parameters.put("from", String.valueOf(Math.min(from, to)));
        parameters.put("to", String.valueOf(Math.max(from, to)));
        parameters.put("truckid", id);
        return request(context, url, parameters, MileageResponse.class, callback, true);
    }

    public static RequestHandle getTrucksServStatus(Context context, List<String> truckIds,
            ResponseCallback<TruckServiceOutOfDateResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        // The list is encoded by JsonUtils.toJsonOrNull instead of being comma-joined like the
        // other list parameters, and it goes under the camel-case truckIds key.
        parameters.put(TruckRequests.TRUCK_IDS_KEY, JsonUtils.toJsonOrNull(truckIds));
        String url = buildMethodUrl(TRUCKS_SERV_STATUS_URL, context);
        return request(context, url, parameters, TruckServiceOutOfDateResponse.class, callback, true);
    }

    public static RequestHandle getTruckServiceInfo(Context context, List<String> truckIds, List<String> gpsIds,
            ResponseCallback<TruckServiceInfoResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        // truck ids take precedence; gps numbers are only sent when no truck ids are given
        if (truckIds != null && !truckIds.isEmpty()) {
            parameters.put(TRUCK_IDS_LOWER_KEY,
                    TextUtils.join(SEPARATOR, truckIds));
        } else if (gpsIds != null) {
            parameters.put(GPS_NOS_KEY,
                    TextUtils.join(SEPARATOR, gpsIds));
        }
        String url = BaseApi.buildMethodUrl(TRUCK_SERVICE_INFO_URL, context);
        return request(context, url, parameters, TruckServiceInfoResponse.class, callback, true);
    }

    public static RequestHandle getVideoDeviceInfo(Context context, String gpsNo,
            ResponseCallback<TruckVideoResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(GPS_NO_KEY, gpsNo);
        String url = buildMethodUrl(VIDEO_DEVICE_INFO_URL, context);
        return request(context, url, parameters, TruckVideoResponse.class, callback, true);
    }

    /**
     * Sends the same nine trimmed fields as addTruck, plus the owner id and truck id, to the
     * editTruck endpoint.
     */
    public static RequestHandle editTruck(Context context, String truckId, String ownId, String carNum, String carNoType,
            String modelCode,
            String vehicleNo, String engineNo, String runCert, String owner, String useNature,
            String drivingLicenseBrand,
            ResponseCallback<SimpleResponse> callback) {

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(OWN_ID_KEY, ownId);
        parameters.put("truckid", truckId);
        // TextUtils.isEmpty treats null and "" alike. If either id is missing, nothing is sent and
        // the map built so far is discarded.
        if (!TextUtils.isEmpty(ownId) && !TextUtils.isEmpty(truckId)) {
            String[] keys = {
                    CAR_NUM_KEY, CARNO_TYPE_KEY, VEHICLE_NO_KEY, ENGINE_NO_KEY, MODEL_CODE_KEY,
                    RUN_CERT_KEY, OWNER_KEY, USE_NATURE_KEY, DRIVING_LICENSE_BRAND_KEY
            };

            String values[] = {
                    carNum, carNoType, vehicleNo, engineNo, modelCode,
                    runCert, owner, useNature, drivingLicenseBrand
            };
            // missing values are sent as empty strings, the rest trimmed
            for (int i = 0; i < keys.length; i++) {
                if (values[i] == null) {
                    values[i] = "";
                }
                parameters.put(keys[i], values[i].trim());
            }
            String url = BaseApi.buildMethodUrl(EDIT_TRUCK_URL, context);
            return BaseApi.request(context, url, parameters, SimpleResponse.class, callback, true);
        }
        // Null here means no request was issued and the callback will never be invoked, so callers
        // must check the handle before using it.
        return null;
    }

    public static RequestHandle getDetailRealViolation(Context context, String truckId,
            ResponseCallback<TruckDetailViolationResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckId);
        final String url = buildMethodUrl(DETAIL_REAL_VIOLATION_URL, context);
        return BaseApi.request(context, url, parameters, TruckDetailViolationResponse.class, callback,
                true);
    }

    /**
     * The ids are comma-joined under "truckid", e.g. ["1","2"] becomes "1,2".
     */
    public static RequestHandle getGspTrialEndtime(Context context, List<String> ids,
            ResponseCallback<GSPTruckProduceTypeResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", TextUtils.join(SEPARATOR, ids));
        String url = buildMethodUrl(GSP_TRIAL_ENDTIME_URL, context);
        return BaseApi.request(context, url, parameters, GSPTruckProduceTypeResponse.class, callback,
                true);
    }

    public static RequestHandle getSummaryViolation(Context context, List<String> truckIds,
            ResponseCallback<TruckSummaryViolationResponse> callback) {
        final Map<String, String> parameters = new HashMap<String, String>();
        // A null or empty list leaves out the truckids key, and the request is still sent without
        // it.
        if (truckIds != null && truckIds.size() > 0) {
            // The list is copied to an array before joining; the joined value is the same as
            // joining the list directly.
            final String[] targetTruckIds = truckIds.toArray(new String[truckIds.size()]);
            parameters.put(TRUCK_IDS_LOWER_KEY, TextUtils.join(SEPARATOR, targetTruckIds));
        }
        final String url = BaseApi.buildMethodUrl(LIST_VIOLATION_URL, context);
        return BaseApi.request(context, url, parameters, TruckSummaryViolationResponse.class,
                callback, true);
    }

    /**
     * The keyword goes under the "model" key, with no paging, unlike searchBrandByKeyword, which
     * sends "keyword", "pageNo" and "pageSize".
     */
    public static RequestHandle searchBrand(Context context, String keyword,
            ResponseCallback<TruckSearchBrandResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put(MODEL_KEY, keyword);
        String url = buildMethodUrl(SEARCH_BRAND_URL, context);
        return BaseApi.request(context, url, parameters, TruckSearchBrandResponse.class, callback,
                true);
    }

    /**
     * Links a driver to a truck. The int bind type is sent as its decimal string, e.g. 2 becomes
     * "2".
     */
    public static RequestHandle setDriverByTruck(Context context, String truckId, String driverId, int bindTruckType,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckId);
        parameters.put("driverid", driverId);
        parameters.put(BIND_TRUCK_TYPE_KEY, String.valueOf(bindTruckType));
        String url = buildMethodUrl(SET_DRIVER_URL, context);
        return BaseApi.request(context, url, parameters, SimpleResponse.class, callback, true);
    }

    /**
     * isFollow only selects the doFollow or doUnfollow endpoint; both go through postTruckRequest
     * with the same single parameter.
     */
    public static RequestHandle followTruck(Context context, String truckId, boolean isFollow,
            ResponseCallback<SimpleResponse> callback) {
        String url;
        if (isFollow) {
            url = BaseApi.buildMethodUrl(TruckRequests.DO_FOLLOW_URL, context);
        } else {
            url = BaseApi.buildMethodUrl(TruckRequests.DO_UNFOLLOW_URL, context);
        }
        return postTruckRequest(context, truckId, url, callback);
    }

    /**
     * Shared by follow and unfollow. It sends only "truckid", so it suits any endpoint that needs
     * nothing else.
     */
    static RequestHandle postTruckRequest(Context context, String truckId, String url,
            ResponseCallback<SimpleResponse> callback) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckId);
        return BaseApi.request(context, url, parameters, SimpleResponse.class, callback, true);
    }

    public static RequestHandle updateAliasName(Context context, String truckId, String aliasName,
            ResponseCallback<SimpleResponse> callback) {
        String url = BaseApi.buildMethodUrl(UPDATE_ALIASNAME_URL, context);
        return updateAliasNameWithUrl(context, truckId, aliasName, callback, url);
    }

    /**
     * Sends the truck id and the new alias under "aliasname" to whatever URL the caller supplies.
     */
    static RequestHandle updateAliasNameWithUrl(Context context, String truckId, String aliasName,
            ResponseCallback<SimpleResponse> callback, String url) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("truckid", truckId);
        parameters.put("aliasname", aliasName);
        return BaseApi.request(context, url, parameters, SimpleResponse.class, callback, true);
    }

    /**
     * Wraps the caller's callback in a delegate so the result can be stored in SessionStore as
     * well as passed on.
     */
    public static RequestHandle checkOilDevice(Context context, final ResponseCallback<SimpleResponse> callback) {
        ResponseCallback<SimpleResponse> delegate = new ResponseCallback<SimpleResponse>() {
            @Override
            public void onResult(int code, SimpleResponse response) {
                // The caller is notified before the flag is saved, so the caller's onResult runs
                // while the new value is not yet stored. With a null context the caller is not
                // notified at all.
                if (context != null && callback != null) {
                    callback.onResult(code, response);
                }

                // A null context or response stops here, and so does a response without data, so
                // nothing is saved in those cases.
                if (context == null || response == null) {
                    return;
                }

                SimpleResultEntity responseData = response.getData();
                if (responseData == null) {
                    return;
                }

                // The response data's success value is written through saveSessionFlag; this is
                // the only place in the class that writes session state.
                SessionStore.saveSessionFlag(responseData.isSuccess());
            }

            @Override
            public void onError2(int code, Throwable error) {
                // Errors are forwarded unchanged and never touch the saved flag.
                if(callback != null ){
                    callback.onError2(code, error);
                }
            }
        };

        Map<String, String> parameters = new HashMap<String, String>();
        String url = buildMethodUrl(TruckRequests.HAS_OIL_DEVICE_URL, context);
        return BaseApi.request(context, url, parameters, SimpleResponse.class, delegate, true);
    }

    /**
     * Uses the same id and truckIds keys and the same comma join as removeFavoriteTrucks, but
     * sends to the add endpoint.
     */
    public static RequestHandle addFavoriteTruck(Context context, String favoriteId, List<String> truckIds,
            ResponseCallback<SimpleResponse> callback) {
        Map<String,String> parameters = new HashMap<String,String>();
        parameters.put(ID_KEY, favoriteId);
        parameters.put(TruckRequests.TRUCK_IDS_KEY, TextUtils.join(SEPARATOR, truckIds));
        final String url = BaseApi.buildMethodUrl(ADD_FAVORITE_TRUCK_URL, context);
        return BaseApi.request(context, url, parameters, SimpleResponse.class, callback, true);
    }
}

/*
 * Static request builders for truck endpoints, with no mutable state and only constant paths and
 * keys. Each method puts its arguments into a string map, joining id lists with commas. It then
 * picks a URL: a dotted method path through buildMethodUrl, a slash path through buildApiUrl, or
 * the cold-chain URL built from the host. The map goes to the inherited request or requestAsync
 * with the response class and callback, and the returned handle comes back to the caller. The
 * live-state and cold-chain methods return null without sending when there is nothing to query, so
 * callers must allow a null handle.
 */
package com.bratavik.android.truck.manager.api2;

import androidx.collection.ArrayMap;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.module.myteam.model.TeamMileageResponse;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateResponse;
import com.bratavik.android.truck.manager.net.entity.ElectricTruckResponse;
import com.bratavik.android.truck.manager.net.entity.OrgSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckResponse;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.coldchain.ColdChainResponse;
import com.bratavik.android.truck.manager.net.entity.gps.FuelSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.gps.GenDataResponse;
import com.bratavik.android.truck.manager.net.entity.gps.GspTrialEndTimeListResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckAddFavoriteResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckGroupListResponse;
import com.bratavik.android.truck.manager.net.entity.gps.TruckOilInfoResponse;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.utils.NumberUtils;

import java.util.List;
import java.util.Map;

public final class TruckApi extends BaseApi {

    /**
     * Dotted method names below are formed from this prefix and are resolved only through
     * buildMethodUrl.
     */
    private static final String truckPathPrefix = "truck.truck.";

    private static final String canbusPath = truckPathPrefix + "canbus";

    private static final String gspTrialEndtimePath = truckPathPrefix + "gspTrialEndtime";

    private static final String CURRENT_MOBILE_STATE_PATH = truckPathPrefix + "currentStateMobile";

    private static final String SEARCH_TRUCK_PATH = truckPathPrefix + "searchTruck";

    private static final String FAVORITES_PATH = truckPathPrefix + "getFavorites";

    /**
     * Unlike the dotted paths, this path is slash-separated and goes through buildApiUrl.
     */
    private static final String ELECTRIC_TRUCK_PATH = "truck/truck/getElectricTruck";

    private static final String ADD_FAVORITE_PATH = truckPathPrefix + "addFavorite";

    private static final String TRUCK_SUMMARY_PATH = truckPathPrefix + "getTruckSummary";

    private static final String SUMMARY_MILEAGE_PATH = truckPathPrefix + "getSummaryMileage";

    private static final String GET_TRUCK_OIL_INFO_PATH = truckPathPrefix + "getTruckOilInfo";

    private static final String ORG_SUMMARY_PATH = truckPathPrefix + "getOrgSummary";

    private static final String TRUCK_DAILY_MILEAGE_PATH = truckPathPrefix + "getTruckDailyMileage";

    private static final String FUEL_SUMMARY_PATH = truckPathPrefix + "getFuelSummary";

    /**
     * The "from" and "to" keys are shared by the oil-info and fuel-summary requests, which treat
     * zero values differently.
     */
    private static final String fromKey = "from";

    private static final String toKey = "to";

    private static final String daysKey = "days";

    private static final String idKey = "id";

    private static final String nameKey = "name";

    private static final String truckIdsParamKey = "truckIds";

    private static final String versionKey = "version";

    private static final String searchKey = "key";

    /**
     * Builds the cold-chain URL from the HTTP host rather than from a method path.
     */
    protected static String getColdChainUrl(Context context) {
        final String url = UrlUtils.getHttpHostUrl(context, false) + "/api/truck/truck/coldchain";
        // The rebuilt URI string is percent-decoded twice, so a doubly encoded escape also ends as
        // a literal character. For example, "%2520" becomes "%20" and then a space.
        return Uri.decode(Uri.decode(Uri.parse(url).buildUpon().build().toString()));
    }

    /**
     * Sends the live state only for trucks that have a usable GPS number.
     */
    public static RequestHandle getCurrentMobileState(Context context, List<Truck> trucks,
            ResponseCallback<CurrentMobileStateResponse> callback) {
        // Returns null and sends nothing when there are no trucks.
        if (trucks == null || trucks.isEmpty()) {
            return null;
        }
        Map<String, String> params = new ArrayMap<>();
        final StringBuilder gpsnsBuilder = new StringBuilder();
        for (Truck truck : trucks) {
            final String gpsn = truck.getGpsn();
            // A gpsn that NumberUtils.parseInt turns into 0 or less, with 0 as the fallback, is
            // skipped. For example, gpsns "12", "0" and "34" give "12,34".
            if (NumberUtils.parseInt(gpsn, 0) <= 0) {
                continue;
            }
            // A comma is written only before the second and later entries, so the list has no
            // leading or trailing separator.
            if (gpsnsBuilder.length() > 0) {
                gpsnsBuilder.append(",");
            }
            gpsnsBuilder.append(gpsn);
        }
        // If every truck was skipped, the method also returns null instead of sending an empty
        // list.
        if (gpsnsBuilder.length() == 0) {
            return null;
        }
        params.put("gpsnos", gpsnsBuilder.toString());
        params.put("noSurplusOil", "1");
        return request(context, buildMethodUrl(CURRENT_MOBILE_STATE_PATH, context), params, CurrentMobileStateResponse.class, callback, true);
    }

    public static RequestHandle getColdChain(Context context, List<String> truckIds, ResponseCallback<ColdChainResponse> callback) {
        // Returns null without a request when the id list is null or empty.
        if (truckIds == null || truckIds.isEmpty()) {
            return null;
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("truckids", TextUtils.join(",", truckIds));
        return request(context, getColdChainUrl(context), params, ColdChainResponse.class, callback, true);
    }

    public static RequestHandle getElectricTruck(Context context, List<Truck> trucks, ResponseCallback<ElectricTruckResponse> callback) {
        Map<String, String> param = new ArrayMap<>();
        StringBuilder truckIdsBuilder = new StringBuilder();
        // This uses the same comma-joining rule as the gpsn list, but with no filtering. An empty
        // list therefore sends truckId as an empty string.
        for (Truck truck : trucks) {
            if (truckIdsBuilder.length() > 0)
                truckIdsBuilder.append(",");
            truckIdsBuilder.append(truck.getTruckId());
        }
        param.put("truckId", truckIdsBuilder.toString());
        return request(context, buildApiUrl(context, ELECTRIC_TRUCK_PATH), param, ElectricTruckResponse.class, callback, true);
    }

    public static RequestHandle getCanbusInfo(Context context, List<String> gpsnos, ResponseCallback<GenDataResponse> callback) {

        Map<String, String> params = new ArrayMap<>();
        final String gpsnoKey = "gpsnos";
        // When gpsnos is null, the key is left out and the request is still sent with an empty
        // map.
        if (gpsnos != null) {
            params.put(gpsnoKey, TextUtils.join(",", gpsnos));
        }

        return request(context, buildMethodUrl(canbusPath, context), params, GenDataResponse.class, callback, true);
    }

    /**
     * 获取卫星接收信号体验到期时间
     * 
     * @param context 上下文
     * @param truckIds 车id数组
     */
    public static RequestHandle getGspTrialEndTimes(Context context, List<String> truckIds,
            ResponseCallback<GspTrialEndTimeListResponse> callback) {

        // The ids are sent under the lower-case key "truckid" as one comma-separated string.
        Map<String, String> params = new ArrayMap<>();
        final String key = "truckid";
        params.put(key, TextUtils.join(",", truckIds));

        return request(context, buildMethodUrl(gspTrialEndtimePath, context), params, GspTrialEndTimeListResponse.class, callback, true);
    }

    public static RequestHandle getSummaryMileage(Context context, List<Truck> trucks, String startDate, String endDate,
            ResponseCallback<TeamMileageResponse> callback) {

        Map<String, String> params = new ArrayMap<>();

        // The truckids parameter is added only for a non-empty list, so the request can go out
        // without it.
        if (trucks != null && !trucks.isEmpty()) {
            StringBuilder truckIdsBuilder = new StringBuilder();
            for (Truck truck : trucks) {
                // Each id is followed by a comma, and the last comma is removed afterwards. The
                // list has at least one entry here, so the deletion is always in range. For
                // example, ids 7 and 9 give "7,9," and then "7,9".
                truckIdsBuilder.append(truck.getTruckId() + ",");
            }
            truckIdsBuilder.deleteCharAt(truckIdsBuilder.length() - 1);
            params.put("truckids", truckIdsBuilder.toString());
        }
        // An empty start or end date is replaced with the current time in whole seconds. If both
        // are empty, the request covers a single instant.
        if (TextUtils.isEmpty(startDate)) {
            startDate = "" + System.currentTimeMillis() / 1000;
        }
        if (TextUtils.isEmpty(endDate)) {
            endDate = "" + System.currentTimeMillis() / 1000;
        }
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        return request(context, buildMethodUrl(SUMMARY_MILEAGE_PATH, context), params, TeamMileageResponse.class, callback, true);
    }

    /**
     * The summary, favorites and truck-summary requests send no parameters and pass a null map.
     */
    public static RequestHandle getOrgSummary(Context context, ResponseCallback<OrgSummaryResponse> callback) {
        return request(context, buildMethodUrl(ORG_SUMMARY_PATH, context), null, OrgSummaryResponse.class, callback, true);
    }

    public static RequestHandle getTruckSummary(Context context, ResponseCallback<TruckSummaryResponse> callback) {
        return request(context, buildMethodUrl(TRUCK_SUMMARY_PATH, context), null, TruckSummaryResponse.class, callback, true);
    }

    /**
     * Only the search uses requestAsync instead of request, and it always asks for a fixed page of
     * 15 results.
     */
    public static RequestHandle searchTruck(Context context, String keyword, ResponseCallback<SearchedTruckResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(searchKey, keyword);
        params.put("pageSize", "15");
        return requestAsync(context, buildMethodUrl(SEARCH_TRUCK_PATH, context), params, SearchedTruckResponse.class, callback, true);
    }

    public static RequestHandle addFavorite(Context context, String id, String name, List<String> truckIds,
            ResponseCallback<TruckAddFavoriteResponse> callback) {
        // All three values are always sent, and the truck ids are joined with commas under
        // "truckIds".
        Map<String, String> params = new ArrayMap<>();
        params.put(idKey, id);
        params.put(nameKey, name);
        params.put(truckIdsParamKey, TextUtils.join(",", truckIds));
        return request(context, buildMethodUrl(ADD_FAVORITE_PATH, context), params, TruckAddFavoriteResponse.class, callback, true);
    }

    public static RequestHandle getFavorites(Context context, ResponseCallback<TruckGroupListResponse> callback) {
        return request(context, buildMethodUrl(FAVORITES_PATH, context), null, TruckGroupListResponse.class, callback, true);
    }

    public static RequestHandle getTruckDailyMileage(Context context, String truckId, int days, ResponseCallback<GenDataResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        // The truck id is omitted when empty, and the day count is omitted when it is zero or
        // negative. For example, days 0 sends only truckid.
        if (!TextUtils.isEmpty(truckId)) {
            params.put("truckid", truckId);
        }
        if (days > 0) {
            params.put(daysKey, String.valueOf(days));
        }

        return request(context, buildMethodUrl(TRUCK_DAILY_MILEAGE_PATH, context), params, GenDataResponse.class, callback, true);
    }

    public static RequestHandle getTruckOilInfo(Context context, String truckId, long startTime, long endTime, String version,
            ResponseCallback<TruckOilInfoResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        // Both time bounds are always sent, even when zero. Only the version is optional, and it
        // is added only when it is non-empty.
        params.put("truckid", truckId);
        params.put(fromKey, String.valueOf(startTime));
        params.put(toKey, String.valueOf(endTime));
        if (!TextUtils.isEmpty(version)) {
            params.put(versionKey, version);
        }
        return request(context, buildMethodUrl(GET_TRUCK_OIL_INFO_PATH, context), params, TruckOilInfoResponse.class, callback, true);
    }

    public static RequestHandle getFuelSummary(Context context, String truckId, long from, long to, ResponseCallback<FuelSummaryResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put("truckid", truckId);
        // Unlike getTruckOilInfo, a bound of zero or less is left out of the request. For example,
        // from 0 and to 1700 send only truckid and "to".
        if (from > 0) {
            params.put(fromKey, String.valueOf(from));
        }
        if (to > 0) {
            params.put(toKey, String.valueOf(to));
        }
        return request(context, buildMethodUrl(FUEL_SUMMARY_PATH, context), params, FuelSummaryResponse.class, callback, true);
    }

}

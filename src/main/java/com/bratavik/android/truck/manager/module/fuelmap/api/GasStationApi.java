/*
 * Builds request parameters for the gas-station endpoints and hands them to the inherited
 * RequestHelper calls. Each call returns a RequestHandle and reports its parsed result through a
 * ResultCallback typed to the matching entity. Detail-by-name and brand lookups go through
 * getUnsigned, while detail-by-id and the nearby list go through postBodyUnsigned. Optional
 * nearby-list filters are added only when non-null, so an absent filter is left out of the request
 * rather than sent empty.
 */
package com.bratavik.android.truck.manager.module.fuelmap.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStation;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationBrand;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationDetail;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;

import java.util.List;
import java.util.Map;

public class GasStationApi extends RequestHelper {

    /**
     * Each endpoint path is this prefix plus a suffix, so PATH_LIST becomes
     * "/v1/g7x/oil/gas-station/list".
     */
    private static final String PATH_PREFIX = "/v1/g7x/oil/gas-station/";
    private static final String PATH_LIST = PATH_PREFIX + "list";
    private static final String PATH_DETAIL_BY_ID = PATH_PREFIX + "get-detail-by-id";
    private static final String PATH_DETAIL_BY_NAME = PATH_PREFIX + "get-detail-by-name";
    private static final String PATH_BRAND = PATH_PREFIX + "get-brand";

    private static final String PARAM_COORDINATE = "coordinate";
    private static final String PARAM_CITY = "city";
    private static final String PARAM_NAME = "name";
    private static final String PARAM_MODEL = "model";
    private static final String PARAM_BRAND_CODE = "brand_code";
    private static final String PARAM_ADDRESS = "address";
    private static final String PARAM_RADIUS = "radius";
    private static final String PARAM_SORT = "sort";
    private static final String PARAM_ID = "id";

    /**
     * Sends city and name as the two parameters; their NonNull annotations are not checked at
     * runtime here.
     */
    public static RequestHandle fetchDetailByName(@NonNull Context context, @NonNull String city, @NonNull String name, ResultCallback<GasStationDetail> listener) {
        Map<String, String> params = new androidx.collection.ArrayMap<>();
        params.put(PARAM_CITY, city);
        params.put(PARAM_NAME, name);
        return getUnsigned(context, PATH_DETAIL_BY_NAME, params, listener);
    }

    /**
     * Passes null in place of a parameter map, because the brand lookup takes no parameters.
     */
    public static RequestHandle fetchBrands(@NonNull Context context, ResultCallback<List<GasStationBrand>> listener) {
        return getUnsigned(context, PATH_BRAND, null, listener);
    }

    /**
     * The id is sent as text, so 42 becomes "42"; the trailing true is passed to postBodyUnsigned
     * as given.
     */
    public static RequestHandle fetchDetailById(@NonNull Context context, int id, ResultCallback<GasStation> listener) {
        Map<String, String> params = new androidx.collection.ArrayMap<>();
        params.put(PARAM_ID, String.valueOf(id));
        return postBodyUnsigned(context, PATH_DETAIL_BY_ID, params, listener, true);
    }

    /**
     * city, coordinate and model are always put; brand codes, address, radius and sort are put
     * only when present.
     */
    public static RequestHandle fetchNearbyList(@NonNull Context context, @NonNull String city, @NonNull String coordinate, @NonNull String model,
                                                @Nullable int[] brandCode, @Nullable String address, @Nullable Integer radius, @Nullable String sort,
                                                ResultCallback<List<GasStationEntity>> listener) {
        Map<String, String> params = new androidx.collection.ArrayMap<>();
        params.put(PARAM_CITY, city);
        params.put(PARAM_COORDINATE, coordinate);
        params.put(PARAM_MODEL, model);
        String allCodes = null;
        // A null or empty array sends no brand_code key at all rather than an empty value.
        if (null != brandCode && 0 != brandCode.length) {
            StringBuilder allBrand = new StringBuilder();
            // Each code is written with a leading comma, and substring(1) drops the first one: {3,
            // 7} builds ",3,7" and sends "3,7".
            for (int item : brandCode) {
                allBrand.append(",").append(item);
            }
            allCodes = allBrand.substring(1);
        }
        putIfPresent(params, PARAM_BRAND_CODE, allCodes);
        putIfPresent(params, PARAM_ADDRESS, address);
        // radius is boxed, so it is sent through toString: 5000 becomes "5000".
        putIfPresent(params, PARAM_RADIUS, radius);
        putIfPresent(params, PARAM_SORT, sort);
        return postBodyUnsigned(context, PATH_LIST, params, listener, true);
    }

    /**
     * Stores value.toString() under key only for a non-null value; otherwise the map is left as it
     * was.
     */
    private static <T> void putIfPresent(Map<String, String> params, String key, T value) {
        if (null == value) {
            return;
        }
        params.put(key, value.toString());
    }
}

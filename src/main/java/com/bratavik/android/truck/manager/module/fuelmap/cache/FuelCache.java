/*
 * Package-level accessors for the fuel map's persisted settings and data, all read and written
 * through the single FuelCacheStore. Serializable values (selected city, brand catalog,
 * station-brand list, per-city station map, recent selections) go through object-cache entries
 * looked up by key and protection level on every call. The fuel-model index, last fetch time and
 * welcome flag go through preference caches. Each getter and its saver pass the same key and
 * protection level. The fuel-model index is the only value that copes with an absent preference
 * cache, reading 0 and skipping the write.
 */
package com.bratavik.android.truck.manager.module.fuelmap.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.fuelmap.CityChoiceActivity;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationBrand;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.overlay.PlaceSearchResult;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;

import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*package*/ abstract class FuelCache {

    /**
     * Map from city name to that city's stations; FuelDataCache reads it and writes it back as a
     * whole.
     */
    @NonNull
    static ObjectCache<HashMap<String,ArrayList<GasStationEntity>>> getFuelMapEntry(){
        return FuelCacheStore.getSerializableEntry(KR_MAP_GUIDE_DATA_BY_CITY,3,null);
    }

    /**
     * Declared nullable, so FuelDataCache checks for null before reading or writing the history.
     */
    @Nullable
    static ObjectCache<ArrayList<PlaceSearchResult>> getRecentBrandsEntry(){
        return FuelCacheStore.getSerializableEntry(KR_RECENT_SELECT_OIL_HISTORY_LIST,2,null);
    }

    public static final String KR_SELECTED_CITY = "k1";

    public static final String KR_BRAND_LIST = "k2";

    public static final String KR_FUEL_MODEL_INDEX = "k1";

    public static final String KR_FUEL_STATION_LIST = "k1";

    public static final String KR_MAP_GUIDE_DATA_BY_CITY = "k2";

    public static final String KR_RECENT_SELECT_OIL_HISTORY_LIST = "h1";

    static final String KR_LAST_FETCH_TIME = "nt1";

    static final String KR_WELCOME_MESSAGE_ALREADY_DISPLAYED = "s1";

    @Nullable
    public static CityChoiceActivity.CityListData getSelectedCity(){
        ObjectCache<CityChoiceActivity.CityListData> entry = FuelCacheStore.getSerializableEntry(KR_SELECTED_CITY,3,null);
        return entry.getData();
    }

    @Nullable
    public static ArrayList<GasStationBrand> getFuelStationList(){
        ObjectCache<ArrayList<GasStationBrand>> entry = FuelCacheStore.getSerializableEntry(KR_FUEL_STATION_LIST,1,null);
        return entry.getData();
    }

    /**
     * Returns 0 when the protection-2 preference cache is unavailable, and 0 as the stored default
     * when no index was ever saved.
     */
    public static int getFuelModelIndex(){
        PreferenceCache cache = FuelCacheStore.getPreferences(2);
        if(cache == null) {
            return 0;
        }
        return cache.getInt(KR_FUEL_MODEL_INDEX,0);
    }

    /**
     * Defaults to 0L when never saved, which FuelUtils treats as not fetched today and therefore
     * as expired.
     */
    public static long getLastFetchTime() {
        return FuelCacheStore.getPreferences(1).getLong(KR_LAST_FETCH_TIME, 0L);
    }

    @Nullable
    public static BrandCatalog getBrandList(){
        ObjectCache<BrandCatalog> entry = FuelCacheStore.getSerializableEntry(KR_BRAND_LIST,1,null);
        return entry.getData();
    }

    public static boolean isWelcomeShown(){
        return FuelCacheStore.getPreferences(1).getBoolean(KR_WELCOME_MESSAGE_ALREADY_DISPLAYED,false);
    }

    public static void saveSelectedCity(CityChoiceActivity.CityListData cityListData){
        FuelCacheStore.getSerializableEntry(KR_SELECTED_CITY,3,null).put(cityListData);
    }

    /**
     * An ArrayList argument is stored as that same instance and any other List is copied into a
     * new ArrayList, because the entry holds an ArrayList; a null argument is cast through and
     * passed to put as null.
     */
    public static void saveFuelStationList(List<GasStationBrand> fuelTypeList){
        ArrayList<GasStationBrand> bakingList ;
        if(fuelTypeList == null || fuelTypeList instanceof ArrayList){
            bakingList = (ArrayList<GasStationBrand>) fuelTypeList;
        } else {
            bakingList = new ArrayList<>(fuelTypeList);
        }
        FuelCacheStore.getSerializableEntry(KR_FUEL_STATION_LIST,1,null).put(bakingList);
    }

    /**
     * Without a preference cache the index is dropped, matching getFuelModelIndex reading 0 in
     * that case.
     */
    public static void saveFuelModelIndex(int index){
        PreferenceCache cache = FuelCacheStore.getPreferences(2);
        if(cache == null){
            return;
        }
        cache.setInt(KR_FUEL_MODEL_INDEX,index);
    }

    public static void saveLastFetchTime(long val) {
        FuelCacheStore.getPreferences(1).setLong(KR_LAST_FETCH_TIME, val);
    }

    public static void setWelcomeShown(boolean shown){
        FuelCacheStore.getPreferences(1).setBoolean(KR_WELCOME_MESSAGE_ALREADY_DISPLAYED,shown);
    }

    public static void saveBrandList(BrandCatalog brandCatalog){
        FuelCacheStore.getSerializableEntry(KR_BRAND_LIST,1,null).put(brandCatalog);
    }
}

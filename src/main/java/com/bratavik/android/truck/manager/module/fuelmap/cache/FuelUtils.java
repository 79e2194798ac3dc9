/*
 * Loads, caches and formats fuel-map data for the screens. The station-brand list comes from the
 * cache when fresh enough and from GasStationApi otherwise; the network path saves results and the
 * fetch time back to FuelCache and falls back to the cached list on failure. Nearby-station
 * queries check FuelDataCache's per-city map on a worker thread, sort a hit by distance and post
 * it to the main thread, or else fetch from the network and cache the result through
 * FuelListCallback. The remaining helpers pair stations with a fuel model's price entry, format
 * distances, pick brand icons and show the fuel-model popup.
 */
package com.bratavik.android.truck.manager.module.fuelmap.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bratavik.android.truck.manager.module.fuelmap.R;
import com.bratavik.android.truck.manager.module.fuelmap.api.GasStationApi;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasInfo;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationBrand;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.view.FuelModelPopup;

import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FuelUtils {

    /**
     * Returns null for a null or empty station list or an empty model. Otherwise it returns a
     * list, possibly empty, pairing each non-null station with its first price entry whose model
     * equals fuelModel; stations without such an entry are left out.
     */
    public static List<Pair<GasStationEntity, GasInfo>> pairFuelsWithBrand(List<GasStationEntity> fuelList, String fuelModel) {
        if(fuelList == null || fuelList.isEmpty() || TextUtils.isEmpty(fuelModel)){
            return null;
        }
        List<Pair<GasStationEntity,GasInfo>> paired = new ArrayList<>();
        for(GasStationEntity fuel : fuelList){
            if(fuel == null){
                continue;
            }
            GasInfo oil = findStationBrand(fuel,fuelModel);
            if(oil == null){
                continue;
            }
            paired.add(Pair.create(fuel,oil));
        }
        return paired;
    }

    /**
     * A successful non-null result is delivered first, then saved along with the current time as
     * the fetch time. Errors, failures and a null result fall back to the cached list and deliver
     * it only if it is non-empty, so the callback may never be called.
     */
    private static void loadFuelDataFromNetwork(@NonNull final Context context, @NonNull final FuelAdListener callback){
        GasStationApi.fetchBrands(context, new RequestHelper.ResultCallback<List<GasStationBrand>>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                useCachedBrands();
            }

            @Override
            public void onSuccess(List<GasStationBrand> result) {
                if(result == null){
                    useCachedBrands();
                }else {
                    callback.onAdsLoaded(result);
                    FuelCache.saveFuelStationList(result);
                    FuelCache.saveLastFetchTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(int reqId, int statusCode, String error, boolean internetError) {
                useCachedBrands();
            }

            private void useCachedBrands(){
                ArrayList<GasStationBrand> cachedEntry = FuelCache.getFuelStationList();
                if(cachedEntry != null && !cachedEntry.isEmpty()){
                    callback.onAdsLoaded(cachedEntry);
                }
            }
        });
    }

    /**
     * With checkExpire set, a fetch time outside today goes straight to the network; a never-saved
     * time of 0 always does. Otherwise a non-null cached list, even an empty one, is delivered at
     * once, and only a null cache goes to the network.
     */
    public static void loadFuelDataCached(@NonNull Context context, @NonNull FuelAdListener callback, boolean checkExpire){
        long lastFetch = FuelCache.getLastFetchTime();
        if(checkExpire && !DateUtils.isToday(lastFetch)){
            loadFuelDataFromNetwork(context,callback);
            return;
        }
        ArrayList<GasStationBrand> cached = FuelCache.getFuelStationList();
        if(cached != null){
            callback.onAdsLoaded(cached);
            // Reading from cache refreshes the fetch time only when the data was already fetched
            // today, so older data still counts as expired for expiry checks.
            if(DateUtils.isToday(lastFetch)){
                FuelCache.saveLastFetchTime(System.currentTimeMillis());
            }
            return;
        }
        loadFuelDataFromNetwork(context,callback);
    }

    /**
     * Writes the city's stations into the cached map on the pool's serial executor at priority 40,
     * off the calling thread.
     */
    public static void saveStationsAsync(@NonNull final String cityName, @NonNull final ArrayList<GasStationEntity> stations){
        ThreadPoolManager.executeSerialWithPriority(new Runnable() {
            @Override
            public void run() {
                FuelDataCache.putStationsByCity(cityName,stations);
            }
        },40);
    }

    /**
     * Runs on a parallel pool thread, and only the application context is captured by it. A cache
     * hit for the city is delivered through queryListener on the main thread. A miss goes to the
     * network and reports through callback instead, so callers must handle both listeners.
     */
    public static void queryNearbyStations(@NonNull final Context context, @NonNull final String cityName, @NonNull final String location, @NonNull final String centerAddress, @NonNull final RequestHelper.ResultCallback<List<GasStationEntity>> callback, @NonNull final FuelListListener queryListener){
        final Context appContext = context.getApplicationContext();
        ThreadPoolManager.executeParallelWithPriority(new Runnable() {
            @Override
            public void run() {
                ArrayList<GasStationEntity> cachedList = FuelDataCache.getStationsByCity(cityName);
                if(cachedList != null){
                    // location is given as "longitude,latitude"
                    final String[] locationArray = location.split(",");
                    // Distances are recomputed and the list sorted only when it is non-empty and
                    // location splits into exactly two parts; otherwise the cached list is posted
                    // unchanged.
                    if(!cachedList.isEmpty() && locationArray.length == 2) {
                        // LatLng takes latitude first, so the second part of location is passed
                        // first.
                        final LatLng localizedCenter = new LatLng(Double.valueOf(locationArray[1]), Double.valueOf(locationArray[0]));
                        for (GasStationEntity fuel : cachedList) {
                            if(fuel == null){
                                continue;
                            }
                            fuel.distance = DistanceUtil.getDistance(localizedCenter, new LatLng(fuel.latitude, fuel.longitude));
                        }
                        Collections.sort(cachedList, new GasStationEntity.GasStationComparator(true));
                    }
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            queryListener.onListLoaded(cachedList);
                        }
                    });
                    return;
                }
                // The network result is cached for this city by FuelListCallback once it succeeds.
                GasStationApi.fetchNearbyList(appContext,cityName,location,centerAddress,SCALE_STEPS,null,null,null,new FuelListCallback(cityName,callback));
            }
        },20);

    }

    /**
     * Returns the first non-null price entry whose model equals fuelModel, or null when the
     * station is null, the model is empty or no entry matches.
     */
    public static GasInfo findStationBrand(GasStationEntity gasStationEntity, String fuelModel) {
        if(gasStationEntity == null || TextUtils.isEmpty(fuelModel)){
            return null;
        }
        List<GasInfo> priceList = gasStationEntity.priceData;
        if(priceList != null && !priceList.isEmpty()){
            for(GasInfo info : priceList){
                if(info == null){
                    continue;
                }
                if(info.model.equals(fuelModel)){
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the caller's callback and forwards each outcome unchanged. A successful list is kept
     * in cachedStations and then written for cityKey by run on the serial executor, after the
     * caller has been notified.
     */
    private static class FuelListCallback implements RequestHelper.ResultCallback<List<GasStationEntity>>,Runnable{

        private RequestHelper.ResultCallback<List<GasStationEntity>> callback;
        private List<GasStationEntity> cachedStations;
        private String cityKey;

        FuelListCallback(@NonNull String cityName, @NonNull RequestHelper.ResultCallback<List<GasStationEntity>> callback) {
            this.callback = callback;
            this.cityKey = cityName;
        }

        @Override
        public void onError2(int statusCode, Throwable error) {
            callback.onError2(statusCode,error);
        }

        @Override
        public void onSuccess(@NonNull List<GasStationEntity> gasStationEntities) {
            callback.onSuccess(gasStationEntities);
            cachedStations = gasStationEntities;
            ThreadPoolManager.executeSerial(this);
        }

        @Override
        public void onFailure(int reqId, int statusCode, String error, boolean internetError) {
            callback.onFailure(reqId,statusCode,error,internetError);
        }

        @Override
        public void run() {
            // Null or empty results are not written, so they leave the stored map as it was.
            if(cachedStations != null && !cachedStations.isEmpty()){
                ArrayList<GasStationEntity> bakingList;
                // Reuses an ArrayList instance and copies any other List, since the map stores
                // ArrayLists.
                if(cachedStations instanceof ArrayList){
                    bakingList = (ArrayList<GasStationEntity>) cachedStations;
                }else {
                    bakingList = new ArrayList<>(cachedStations);
                }
                FuelDataCache.putStationsByCity(cityKey,bakingList);
            }
        }
    }

    /**
     * Treats distance as metres and shows kilometres with one decimal: 1234 gives "1.2" and 500
     * gives "0.5", the 0 in the pattern keeping a leading zero.
     */
    public static String formatDistanceKm(double distance){
        DecimalFormat formatter = new DecimalFormat(DECIMAL_PATTERN);
        double distanceInKM = distance / 1000;
        return formatter.format(distanceInKM);
    }

    public static String formatDistanceLabel(double distance, Context context){
        String diplay ;
        // Only distances above 1000 use the kilometre string, so 2500 gives "2.5". Exactly 1000
        // falls to the metre string as "1000", and the metre branch truncates, so 999.9 shows 999.
        if(distance > 1000){
            DecimalFormat formatter = new DecimalFormat("#.0");
            String formatDistance = formatter.format(distance / 1000);
            diplay = context.getString(R.string.label_distance_away_from_u_km,formatDistance);
        }else {
            diplay = context.getString(R.string.label_distance_away_from_u_m,String.valueOf((int)distance));
        }
        return diplay;
    }

    @DrawableRes
    public static int getBrandIconRes(int brand){
        int iconRes;
        switch (brand) {
            case 1:
                iconRes = R.drawable.img_brand_sinopec;
                break;
            case 2:
                iconRes = R.drawable.img_brand_cnpc;
                break;
            case 3:
                iconRes = R.drawable.img_brand_cb;
                break;
            case 4:
                iconRes = R.drawable.img_brand_sb;
                break;
            case 5:
                iconRes = R.drawable.img_brand_shell;
                break;
            case 6:
                iconRes = R.drawable.img_brand_nooc;
                break;
            case 7:
                iconRes = R.drawable.img_brand_ts;
                break;
            default:
                iconRes = R.drawable.img_brand_placeholder;
                break;
        }
        return iconRes;
    }

    /**
     * Returns the part before the first '#', so "abc#2" gives "abc". An id without '#' comes back
     * whole, and null or empty gives "".
     */
    public static String extractBaseId(String compositeId){
        if(!TextUtils.isEmpty(compositeId)){
            String[] result = compositeId.split("#");
            return result[0];
        }
        return "";
    }

    /**
     * Lists the fuel models from the string-array resource, preselects selectedIndex, and shows
     * the popup below anchor shifted by yOffset.
     */
    public static void showFuelModelPopup(Activity owner, View anchor, int selectedIndex, int yOffset, FuelModelPopup.OnModelSelectedListener listener){
        String[] fuelModelArray = owner.getResources().getStringArray(R.array.label_fuel_model);
        List<String> fuelModelList = Arrays.asList(fuelModelArray);
        FuelModelPopup popup = new FuelModelPopup(owner,fuelModelList,selectedIndex,listener);
        popup.setYOffset(yOffset);
        popup.showAsDropDown(anchor);
    }

    /**
     * Same popup with no vertical offset.
     */
    public static void showFuelModelPopupDefault(Activity owner, View anchor, int selectedIndex, FuelModelPopup.OnModelSelectedListener listener){
        showFuelModelPopup(owner,anchor,selectedIndex,0,listener);
    }

    /**
     * Receives the station-brand list from either the cache path or the network path.
     */
    public interface FuelAdListener {
        void onAdsLoaded(List<GasStationBrand> fuelList);
    }

    /**
     * Receives cache hits from queryNearbyStations, posted to the main thread.
     */
    public interface FuelListListener {
        void onListLoaded(List<GasStationEntity> fuelList);
    }

    private static final boolean DEBUG = false;
    private static final String TAG = "FuelUtils";
    /**
     * Passed as is to the nearby-station request.
     */
    private static final int[] SCALE_STEPS = new int[]{1,2,5};
    private static final String DECIMAL_PATTERN = "##0.0";
}

/*
 * Public entry point for fuel-map cache data. It adds the recent-brand history and the per-city
 * station map on top of FuelCache and passes the remaining getters and savers straight through to
 * it. Recent brands are kept newest first: a repeated brand moves to the front instead of being
 * added twice, and the list is capped at MAX_RECENT_BRANDS. The station map is one serialized
 * HashMap that putStationsByCity reads, updates and writes back whole, and getStationsByCity
 * returns a list only while the entry reports it was cached today. FuelUtils calls both station
 * methods off the main thread.
 */
package com.bratavik.android.truck.manager.module.fuelmap.cache;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.fuelmap.CityChoiceActivity;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.overlay.PlaceSearchResult;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;

import app.cache.ObjectCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuelDataCache extends FuelCache {

    public static void addRecentBrand(PlaceSearchResult brand){
        if(brand == null){
            return;
        }
        ObjectCache<ArrayList<PlaceSearchResult>> entry = FuelCache.getRecentBrandsEntry();
        if(entry == null){
            return;
        }
        List<PlaceSearchResult> old = entry.getData();
        if(old == null){
            old = new ArrayList<>();
        }
        // A non-empty history drops the first entry matching on both name and address, then
        // inserts the new object at index 0. Example: [A, B, C] plus B gives [B, A, C].
        if(!old.isEmpty()){
            List<PlaceSearchResult> matches = new ArrayList<>();
            for(PlaceSearchResult result : old){
                if(result == null){
                    continue;
                }
                if(result.name.equals(brand.name) && result.address.equals(brand.address)){
                    matches.add(result);
                    break;
                }
            }
            if(!matches.isEmpty()){
                old.remove(matches.get(0));
            }
            old.add(0,brand);
        }else {
            old.add( brand );
        }
        // Once the list exceeds the limit it is trimmed to MAX_RECENT_BRANDS entries. With a
        // limit of 6, a seventh brand leaves 6.
        if(old.size() > MAX_RECENT_BRANDS){
            old = old.subList(0,MAX_RECENT_BRANDS);
        }
        // subList returns a view that is not an ArrayList, so a trimmed list is copied into a new
        // ArrayList before storing. An untrimmed list that is already an ArrayList is stored as
        // is.
        entry.put(old instanceof ArrayList ? (ArrayList<PlaceSearchResult>) old : new ArrayList(old));
    }

    public static void clearRecentBrands(){
        ObjectCache.clear(FuelCache.getRecentBrandsEntry());
    }

    @Nullable
    static ArrayList<GasStationEntity> getStationsByCity(String cityName){
        HashMap<String,ArrayList<GasStationEntity>> guideList;
        ObjectCache<HashMap<String,ArrayList<GasStationEntity>>> mapEntry = FuelCache.getFuelMapEntry();
        // Data not cached today counts as a miss, so callers fetch again; a city absent from the
        // map also gives null.
        if(mapEntry.isCachedToday()){
            guideList = mapEntry.getData();
            if(guideList == null){
                return null;
            }
            ArrayList<GasStationEntity> cachedList = guideList.get(cityName);
            return cachedList;
        }
        return null;
    }

    public static List<PlaceSearchResult> getRecentBrands(){
        // Callers always get a list, empty when nothing is stored.
        List<PlaceSearchResult> option = ObjectCache.unwrap(FuelCache.getRecentBrandsEntry());
        return option == null ? new ArrayList<PlaceSearchResult>() : option;
    }

    static void putStationsByCity(String cityName, ArrayList<GasStationEntity> stations){
        HashMap<String,ArrayList<GasStationEntity>> guideList;
        ObjectCache<HashMap<String,ArrayList<GasStationEntity>>> mapEntry = FuelCache.getFuelMapEntry();
        // Reads the whole map, replaces this city's list (overwriting any earlier one) and writes
        // the map back.
        guideList = mapEntry.getData();
        if(guideList == null){
            guideList = new HashMap<>();
        }
        guideList.put(cityName,stations);
        mapEntry.put(guideList);
    }

    private FuelDataCache(){}

    /**
     * These static methods hide the FuelCache ones of the same name and delegate to them
     * unchanged.
     */
    @Nullable
    public static CityChoiceActivity.CityListData getSelectedCity(){
        return FuelCache.getSelectedCity();
    }

    public static int getFuelModelIndex(){
        return FuelCache.getFuelModelIndex();
    }

    @Nullable
    public static BrandCatalog getBrandList(){
        return FuelCache.getBrandList();
    }

    public static boolean isWelcomeShown(){
        return FuelCache.isWelcomeShown();
    }

    public static void saveSelectedCity(CityChoiceActivity.CityListData city){
        FuelCache.saveSelectedCity(city);
    }

    public static void saveFuelModelIndex(int index){
        FuelCache.saveFuelModelIndex(index);
    }

    public static void setWelcomeShown(boolean shown){
        FuelCache.setWelcomeShown(shown);
    }

    public static void saveBrandList(BrandCatalog brandCatalog){
        FuelCache.saveBrandList(brandCatalog);
    }

    /**
     * This is the threshold that triggers a trim. The list is trimmed back to this length in
     * addRecentBrand.
     */
    final static private int MAX_RECENT_BRANDS = 6;
}

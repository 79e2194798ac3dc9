/*
 * Gives the city-choice screen its activity-scoped request entry, fetched from the shared
 * FuelCacheStore under the key CN_CITY_LIST; the private constructor keeps the class static-only.
 */
package com.bratavik.android.truck.manager.module.fuelmap.cache;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.module.fuelmap.CityChoiceActivity;

import app.cache.ActivityScopedRequest;

public final class CityChoiceCache {

    private CityChoiceCache(){}

    @NonNull
    public static ActivityScopedRequest<CityChoiceActivity.CityListData> getCityChoiceEntry(){
         return FuelCacheStore.getCacheEntry(CN_CITY_LIST);
    }

    private final static String CN_CITY_LIST = "m1";
}

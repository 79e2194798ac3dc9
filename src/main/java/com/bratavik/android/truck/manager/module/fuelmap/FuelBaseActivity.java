/*
 * Base for the fuel screens. On create it reads the fuel model labels and selects the one at the
 * index saved in FuelDataCache. A TitleHolder event is handled once and then closes the screen.
 */
package com.bratavik.android.truck.manager.module.fuelmap;

import android.os.Bundle;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelDataCache;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;

/**
 * @description 柴油优惠基类
 *
 */

abstract class FuelBaseActivity<S extends ServerResponse> extends ServerResponseFragment<S> {

    /**
     * Subclasses pass this string unchanged as the filter argument of queryNearbyStations.
     */
    protected static final String FILTER_OFFSETS = "0,-10,-20,-35,5,10";

    protected String[] fuelModels;
    protected String selectedModel;
    protected int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fuelModels = getResources().getStringArray(FuelMapResources.ArrayRes.label_fuel_model);
        selectedIndex = FuelDataCache.getFuelModelIndex();
        // The cached index must fall inside the label array, or this lookup throws.
        selectedModel = fuelModels[selectedIndex];
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        handleEventOnce(holder);
        // The screen closes after every TitleHolder event.
        finish();
    }
}

package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import com.chinawayltd.saas.gscc.map.model.CarInfo;

/**
 * A row of the car-monitor list for a vehicle pinned to the top.
 */
public class PinnedCarItem {
    private CarInfo carInfo;

    public PinnedCarItem(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }
}

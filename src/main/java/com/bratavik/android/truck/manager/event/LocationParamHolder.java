/*
 * Wraps one LocationParamEntity so it can be passed as a single object; the reference is stored as
 * given and starts null.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.entity.LocationParamEntity;

public class LocationParamHolder {
    private LocationParamEntity locationParam;

    public LocationParamEntity getLocationParam() {
        return locationParam;
    }

    public void setLocationParam(LocationParamEntity locationParam) {
        this.locationParam = locationParam;
    }
}

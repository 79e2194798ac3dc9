package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.net.entity.GpsEntity;

import java.util.Map;

/**
 * Posted when addresses of GPS positions were resolved (type 0), keyed by truck.
 */
public class GpsUpdateEvent {

    private int mType;

    public Map<String, GpsEntity> gpsEntityMap;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}

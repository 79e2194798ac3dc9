/*
 * Holds two image links for an event snapshot, a driver capture URL and a road URL, as plain
 * fields with getters and setters and no Jackson annotations.
 */
package com.bratavik.android.truck.manager.net.entity;

/**
 * 事件快照图片链接实体
 */
public class EventPhotoUrlEntity {

    private String mDriverCapUrl;

    private String mRoadUrl;

    public String getDriverCapUrl() {
        return mDriverCapUrl;
    }

    public String getRoadUrl() {
        return mRoadUrl;
    }

    public void setDriverCapUrl(String driverCapUrl) {
        this.mDriverCapUrl = driverCapUrl;
    }

    public void setRoadUrl(String roadUrl) {
        this.mRoadUrl = roadUrl;
    }
}

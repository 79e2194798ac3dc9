/*
 * Holds one home-screen app entry: its id, parent id, name, icon and target URL, category, two
 * order values and an attached HomeAppSettingEntity. It has no ORMLite annotations, so despite its
 * package it is not mapped to a table; its Jackson annotations govern how it is serialized.
 */
package com.bratavik.android.truck.manager.database;

import com.bratavik.android.truck.manager.net.entity.HomeAppSettingEntity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL leaves null fields, such as an unset icon URL, out of Jackson output, and the
 * visibility setting stops Jackson from finding properties through the getters and setters below.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class HomeAppConfigure {

    private int mAppId;

    private String mAppName;

    private int mParentAppId;

    private String mIconUrl;

    private String mUrl;

    private int mCategory;

    /**
     * Two independent order values, named for four and three columns; an order that is never set
     * reads 0, so such entries tie.
     */
    private int mFourColumnOrder;

    private int mThreeColumnOrder;

    /**
     * Set and returned as the same reference; nothing in this class copies it.
     */
    private HomeAppSettingEntity mHomeAppSettingEntity;

    public int getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getFourColumnOrder() {
        return mFourColumnOrder;
    }

    public HomeAppSettingEntity getHomeAppSettingEntity() {
        return this.mHomeAppSettingEntity;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getParentAppId() {
        return mParentAppId;
    }

    public int getThreeColumnOrder() {
        return mThreeColumnOrder;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    public void setFourColumnOrder(int fourColumnOrder) {
        this.mFourColumnOrder = fourColumnOrder;
    }

    public void setHomeAppSettingEntity(HomeAppSettingEntity homeAppSettingEntity) {
        this.mHomeAppSettingEntity = homeAppSettingEntity;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public void setParentAppId(int parentAppId) {
        this.mParentAppId = parentAppId;
    }

    public void setThreeColumnOrder(int threeColumnOrder) {
        this.mThreeColumnOrder = threeColumnOrder;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

}

/*
 * Describes one home-screen app entry: name, category, icon and target URL, id and pid, two
 * ordering values and an optional nested setting object. Fields are filled only through their JSON
 * annotations, so the JSON keys, not the Java names, decide what is read.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HomeAppEntity {

    @JsonProperty("appname")
    private String mAppName;

    /**
     * Int fields here stay 0 when their key is absent, so a 0 cannot be told apart from a missing
     * value.
     */
    @JsonProperty("category")
    private int mCategory;

    /**
     * Read from the key order12, while mThreeColumnOrder below comes from the key order; neither
     * key matches its field name.
     */
    @JsonProperty("order12")
    private int mFourColumnOrder;

    @JsonProperty("order")
    private int mThreeColumnOrder;

    /**
     * Nested object from the key setting, deserialized as HomeAppSettingEntity; it is null when
     * the key is absent, so check it before reading the badge or new flag.
     */
    @JsonProperty("setting")
    private HomeAppSettingEntity mHomeAppSettingEntity;

    @JsonProperty("iconurl")
    private String mIconUrl;

    @JsonProperty("id")
    private int mId;

    @JsonProperty("pid")
    private int mPid;

    @JsonProperty("url")
    private String mUrl;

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
        return mHomeAppSettingEntity;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getId() {
        return mId;
    }

    public int getPid() {
        return mPid;
    }

    public int getThreeColumnOrder() {
        return mThreeColumnOrder;
    }

    public String getUrl() {
        return mUrl;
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

    public void setId(int id) {
        this.mId = id;
    }

    public void setPid(int pid) {
        this.mPid = pid;
    }

    public void setThreeColumnOrder(int threeColumnOrder) {
        this.mThreeColumnOrder = threeColumnOrder;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}

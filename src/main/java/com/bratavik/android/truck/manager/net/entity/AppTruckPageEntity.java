/*
 * JSON-mapped entry for one app tile: ids, name and code, module id and order, large and small
 * icons, a url and an extra url, a user order, a category and a nested Badge. toApp converts it
 * into a database App, taking the module id from the AppModule passed in and the user id from
 * EnvUtils. isUrlInvalid reports whether neither link is set.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.util.EnvUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@SuppressWarnings("unused")
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AppTruckPageEntity {

    /**
     * Mapped from the JSON id key.
     */
    @JsonProperty("id")
    private int mAppId;
    @JsonProperty("appname")
    private String mAppName;
    @JsonProperty("appcode")
    private String mAppCode;
    @JsonProperty("moduleId")
    private int mModuleId;
    @JsonProperty("moduleOrder")
    private int mModuleOrder;
    /**
     * bigIcon and smallIcon arrive as strings and are handed to App unchanged.
     */
    @JsonProperty("bigIcon")
    private String mLargeImage;
    @JsonProperty("smallIcon")
    private String mSmallImage;
    @JsonProperty("url")
    private String mUrl;
    @JsonProperty("exturl")
    private String mExtraUrl;
    /**
     * userOrder feeds App's app order, while moduleOrder feeds its order within the module.
     */
    @JsonProperty("userOrder")
    private int mAppOrder;
    @JsonProperty("category")
    private int mCategory;
    /**
     * May be null when badge is absent, which toApp does not allow.
     */
    @JsonProperty("badge")
    private Badge mBadge;

    public String getAppCode() {
        return mAppCode;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public int getAppOrder() {
        return mAppOrder;
    }

    public Badge getBadge() {
        return mBadge;
    }

    public int getCategory() {
        return mCategory;
    }

    public String getExtraUrl() {
        return mExtraUrl;
    }

    public String getLargeImage() {
        return mLargeImage;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public int getModuleOrder() {
        return mModuleOrder;
    }

    public String getSmallImage() {
        return mSmallImage;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * True only when both links are null or empty: url null with exturl "x" gives false, and both
     * "" gives true.
     */
    public boolean isUrlInvalid() {
        return TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(mExtraUrl);
    }

    public void setAppCode(String code) {
        mAppCode = code;
    }

    public void setAppId(int id) {
        mAppId = id;
    }

    public void setAppName(String name) {
        mAppName = name;

    }

    public void setAppOrder(int order) {
        mAppOrder = order;

    }

    public void setBadge(Badge badge) {
        mBadge = badge;

    }

    public void setCategory(int category) {
        mCategory = category;

    }

    public void setExtraUrl(String url) {
        mExtraUrl = url;

    }

    public void setLargeImage(String url) {
        mLargeImage = url;
    }

    public void setModuleId(int id) {
        mModuleId = id;
    }

    public void setModuleOrder(int order) {
        mModuleOrder = order;
    }

    public void setSmallImage(String url) {
        mSmallImage = url;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Requires a non-null badge and appModule, since both are dereferenced without checks; the
     * App's module id comes from appModule, not from this entity's moduleId.
     */
    public App toApp(AppModule appModule) {

        App app = new App();
        app.setAppOrder(getAppOrder());
        app.setAppBadge(getBadge().getValue());
        app.setAppCategory(getCategory());
        app.setAppId(getAppId());
        app.setAppName(getAppName());
        app.setAppCode(getAppCode());
        app.setType(getBadge().getType());
        app.setLargerImage(getLargeImage());
        // Both links go into one call, so App receives url and exturl together.
        app.setLinkUrl(getUrl(), getExtraUrl());
        // The user id is looked up at conversion time rather than stored in the entity.
        app.setUserId(EnvUtils.getReversedToken());
        app.setOrderInModule(getModuleOrder());
        app.setSmallImage(getSmallImage());
        app.setModuleId(appModule.getModuleId());

        return app;
    }

    /**
     * Lists every field; the badge prints through Badge's default toString, since Badge defines
     * none.
     */
    @Override
    public String toString() {
        return "AppTruckPageEntity{" +
                "mAppId=" + mAppId +
                ", mAppName='" + mAppName + '\'' +
                ", mModuleId=" + mModuleId +
                ", mModuleOrder=" + mModuleOrder +
                ", mLargeImage='" + mLargeImage + '\'' +
                ", mSmallImage='" + mSmallImage + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mExtraUrl='" + mExtraUrl + '\'' +
                ", mAppCode='" + mAppCode + '\'' +
                ", mAppOrder=" + mAppOrder +
                ", mCategory=" + mCategory +
                ", mBadge=" + mBadge +
                '}';
    }

    /**
     * Nested badge carrying an int value and an int type, both 0 when their keys are absent; toApp
     * copies them into App's badge and type.
     */
    @SuppressWarnings("ConstantConditions")
    public static class Badge {

        @JsonProperty("value")
        private int mValue;
        @JsonProperty("type")
        private int mType;

        public int getType() {
            return mType;
        }

        public int getValue() {
            return mValue;
        }

        public void setType(int type) {
            mType = type;
        }

        public void setValue(int value) {
            mValue = value;
        }
    }
}

/*
 * Maps one row of the app table through ORMLite and also passes between Android components as a
 * Parcelable. The link_url column holds a small JSON object that setLinkUrl builds from a url and
 * an extUrl entry, and getUrl and getExtraUrl parse it again on every call. The parcel constructor
 * and writeToParcel both let the base class handle its state first, then move the same fields in
 * the same order, so they must be changed together. The selection flag lives only in memory.
 */
package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = App.TABLE_NAME)
public class App extends BaseTable {
    /**
     * COLUMN_APP_ORDER_ID and COLUMN_APP_CODE repeat the literal names in the app_order and
     * app_code annotations, so renaming either column means editing both places.
     */
    public static final String COLUMN_APP_ID = "app_id";
    public static final String COLUMN_PID = "group_id";
    public static final String COLUMN_APP_CODE = "app_code";
    public static final String COLUMN_APP_ORDER_ID = "app_order";
    public static final String COLUMN_ORDER_IN_MODULE = "order_in_module";

    /**
     * 在线应用
     */
    public static final int STATUS_APP_ONLINE = 1;
    /**
     * 离线应用
     */
    public static final int STATUS_APP_OFFLINE = 2;
    /**
     * 未知
     */
    public static final int STATUS_APP_UNKNOWN = 3;

    /**
     * 当前应用没有提示小红点
     */
    public static final int BADGE_TYPE_NONE = 0;

    /**
     * 最新小红点
     */
    public static final int BADGE_TYPE_HOT = 1;
    /**
     * 有更新小红点
     */
    public static final int BADGE_TYPE_NEW = 2;

    /**
     * 计数类小红点
     */
    public static final int BADGE_TYPE_NUMBER = 3;

    /**
     * 签到类小红点
     */
    public static final int BADGE_TYPE_SIGN = 4;

    /**
     * 无效顺序
     */
    public static final int INVALID_ORDER = -1;

    static final String TABLE_NAME = "app";

    private static final String TAG = "_App";

    private static final boolean DEBUG = false;

    /**
     * Keys of the JSON object kept in mLinkUrl: setLinkUrl writes both keys, getUrl reads url and
     * getExtraUrl reads extUrl.
     */
    private static final String JSON_EXT_URL = "extUrl";

    private static final String JSON_URL = "url";

    /**
     * uniqueCombo puts app_id into the table's combined unique constraint, so the database refuses
     * a second row that repeats the combination.
     */
    @DatabaseField(columnName = COLUMN_APP_ID, uniqueCombo = true)
    private int mAppId;
    @DatabaseField(columnName = COLUMN_PID)
    private int mModuleId;

    @DatabaseField(columnName = "app_name")
    private String mAppName;

    @DatabaseField(columnName = "app_code")
    private String mAppCode;

    /**
     * Usually holds the JSON text built by setLinkUrl, not a plain address, though getUrl also
     * copes with a plain string stored here.
     */
    @DatabaseField(columnName = "link_url")
    private String mLinkUrl;

    @DatabaseField(columnName = "app_order")
    private int mAppOrder;

    @DatabaseField(columnName = "category")
    private int mAppCategory;

    @DatabaseField(columnName = "app_badge")
    private int mAppBadge;

    @DatabaseField(columnName = "type")
    private int mType;

    @DatabaseField(columnName = "larger_image")
    private String mLargerImage;

    @DatabaseField(columnName = "small_image")
    private String mSmallImage;

    @DatabaseField(columnName = "app_status")
    private int mAppStatus;

    @DatabaseField(columnName = COLUMN_ORDER_IN_MODULE)
    private int mOrderInModule;

    public static final Parcelable.Creator<App> CREATOR = new Parcelable.Creator<App>() {
        @Override
        public App createFromParcel(Parcel source) {
            return new App(source);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, with mAppCode last in both. A
     * new field must go at the same position in both methods, or every later value is read into
     * the wrong field.
     */
    protected App(Parcel in) {
        super(in);
        mAppId = in.readInt();
        mModuleId = in.readInt();
        mAppName = in.readString();
        mLinkUrl = in.readString();
        mAppOrder = in.readInt();
        mAppCategory = in.readInt();
        mAppBadge = in.readInt();
        mType = in.readInt();
        mLargerImage = in.readString();
        mSmallImage = in.readString();
        mAppStatus = in.readInt();
        mOrderInModule = in.readInt();
        mAppCode = in.readString();
    }

    /**
     * Has no DatabaseField and is not parceled, so an App loaded from the table or rebuilt from a
     * parcel starts unselected.
     */
    private boolean mIsSelected = false;

    public App() {

    }

    public int getAppBadge() {
        return mAppBadge;
    }

    public int getAppCategory() {
        return mAppCategory;
    }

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

    public int getAppStatus() {
        return mAppStatus;
    }

    /**
     * If mLinkUrl cannot be parsed as a JSON object, the catch leaves extraUrl null and null is
     * returned. Parsed JSON without an extUrl entry gives an empty string from optString. For
     * example, after setLinkUrl("a", "b") this returns "b".
     */
    public String getExtraUrl() {
        String extraUrl = null;
        try {
            JSONObject object = new JSONObject(mLinkUrl);
            extraUrl = object.optString(JSON_EXT_URL);
        } catch (Exception e) {
            // link url is not JSON: no extra url
        }
        return extraUrl;
    }

    public String getLargerImage() {
        return mLargerImage;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public int getOrderInModule() {
        return mOrderInModule;
    }

    /**
     * Falls back to the larger image only when the small one is null; an empty string is returned
     * unchanged.
     */
    public String getSmallImage() {
        if (mSmallImage == null) {
            return mLargerImage;
        }
        return mSmallImage;

    }

    public int getType() {
        return mType;
    }

    /**
     * Parsed JSON yields its url entry, or an empty string if that entry is missing. When parsing
     * fails, the raw value is returned instead, unless it is null or empty, which gives null. So a
     * stored "page1" gives "page1", and {"url":"a"} gives "a".
     */
    public String getUrl() {
        String url = null;
        try {
            JSONObject object = new JSONObject(mLinkUrl);
            url = object.optString(JSON_URL);
        } catch (Exception e) {
            // link url is not JSON: treat the raw value as the url
            if (!TextUtils.isEmpty(mLinkUrl)) {
                url = mLinkUrl;
            }
        }
        return url;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setAppBadge(int appBadge) {
        mAppBadge = appBadge;
    }

    public void setAppCategory(int appCategory) {
        mAppCategory = appCategory;
    }

    public void setAppCode(String appCode) {
        mAppCode = appCode;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setAppOrder(int appOrder) {
        mAppOrder = appOrder;
    }

    public void setAppStatus(int appStatus) {
        mAppStatus = appStatus;
    }

    public void setLargerImage(String largerImage) {
        mLargerImage = largerImage;
    }

    /**
     * Stores both values as one JSON object, so ("a", "b") becomes {"url":"a","extUrl":"b"}.
     * org.json drops a null value from the object, and getExtraUrl then returns an empty string.
     * If building throws, the previous mLinkUrl is kept.
     */
    public void setLinkUrl(String url, String extraUrl) {
        try {
            JSONObject object = new JSONObject();
            object.put(JSON_URL, url);
            object.put(JSON_EXT_URL, extraUrl);
            mLinkUrl = object.toString();
        } catch (JSONException e) {
        }
    }

    public void setModuleId(int moduleId) {
        this.mModuleId = moduleId;
    }

    public void setOrderInModule(int orderInModule) {
        mOrderInModule = orderInModule;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public void setSmallImage(String smallImage) {
        mSmallImage = smallImage;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "App{" +
                "mAppId=" + mAppId +
                ", mModuleId=" + mModuleId +
                ", mAppName='" + mAppName + '\'' +
                ", mAppCode='" + mAppCode + '\'' +
                ", mLinkUrl='" + mLinkUrl + '\'' +
                ", mAppOrder=" + mAppOrder +
                ", mAppCategory=" + mAppCategory +
                ", mAppBadge=" + mAppBadge +
                ", mType=" + mType +
                ", mLargerImage='" + mLargerImage + '\'' +
                ", mSmallImage='" + mSmallImage + '\'' +
                ", mAppStatus=" + mAppStatus +
                ", mOrderInModule=" + mOrderInModule +
                ", mIsSelected=" + mIsSelected +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class state goes first, to match super(in) in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mAppId);
        dest.writeInt(this.mModuleId);
        dest.writeString(this.mAppName);
        dest.writeString(this.mLinkUrl);
        dest.writeInt(this.mAppOrder);
        dest.writeInt(this.mAppCategory);
        dest.writeInt(this.mAppBadge);
        dest.writeInt(this.mType);
        dest.writeString(this.mLargerImage);
        dest.writeString(this.mSmallImage);
        dest.writeInt(this.mAppStatus);
        dest.writeInt(this.mOrderInModule);
        dest.writeString(this.mAppCode);
    }
}

/*
 * Holds one truck's notification summary as parsed from a server JSON object: truck and
 * organisation codes, unread and day counts, and details of the latest event such as type, driver,
 * time, position, address and content. Getter and setter detection is off, so Jackson reads and
 * writes the annotated fields directly and leaves null fields out on output. toDao copies most
 * fields into a NotificationSummary database object; the type name, extra description, update time
 * and resolve time stay only on this object.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.database.NotificationSummary;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Entity of unread msg.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NotificationSummaryEntity {

    /**
     * Value of "isfollow" meaning followed; isFollowed tests for exactly this value, so any other
     * number, not only STATUS_UNFOLLOWED, reads as not followed.
     */
    public static final int STATUS_FOLLOWED = 1;

    public static final int STATUS_UNFOLLOWED = 0;

    @JsonProperty("id")
    private long mId;

    @JsonProperty("truckid")
    private String mTruckId;

    @JsonProperty("carnum")
    private String mCarNum;

    @JsonProperty("aliasname")
    private String mCarAlias;

    @JsonProperty("orgcode")
    private String mOrgCode;

    @JsonProperty("orgroot")
    private String mOrgRootCode;

    @JsonProperty("unreadcount")
    private int mUnreadCnt;

    @JsonProperty("daycount")
    private int mTodayCnt;

    @JsonProperty("latesttype")
    private int mLatestType;

    @JsonProperty("latestdrivername")
    private String mLatestDriverName;

    @JsonProperty("latestcreatetime")
    private long mLatestCreateTime;

    /**
     * Raw "types" text, stored and copied to the database object as is; this class does not split
     * or parse it.
     */
    @JsonProperty("types")
    private String mTypes;

    /**
     * Kept as the raw int from JSON rather than a boolean, so the exact server value survives
     * until isFollowed or toDao reduces it to followed or not.
     */
    @JsonProperty("isfollow")
    private int mIsFollowed;

    @JsonProperty("latestdriverid")
    private String mLatestDriverId;

    @JsonProperty("latestlat")
    private double mLatitude;

    /**
     * Longitude of the latest position from "latestlng"; read through getLongtidue and written to
     * the database object's longitude by toDao.
     */
    @JsonProperty("latestlng")
    private double mLongtidue;

    @JsonProperty("latestaddress")
    private String mAddress;

    @JsonProperty("latestcontent")
    private String mContent;

    /**
     * Update time is kept as text, unlike the numeric create time, and toDao does not copy it.
     */
    @JsonProperty("updatetime")
    private String mUpdatetime;

    /**
     * Name of the latest event's type, for the drive-event list.
     */
    @JsonProperty("latesttypename")
    private String mLastTypeName;

    /**
     * Extra text the server adds to the latest event, shown after it in the drive-event list.
     */
    @JsonProperty("additionaldescription")
    private String mAdditionalDescription;

    /**
     * When (ms) the address of the latest position was last asked for; local only.
     */
    private long mResolveGpsTime;

    public String getAddress() {
        return mAddress;
    }

    public String getCarAlias() {
        return mCarAlias;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public String getContent() {
        return mContent;
    }

    public long getId() {
        return mId;
    }

    public long getLatestCreateTime() {
        return mLatestCreateTime;
    }

    public String getLatestDriverId() {
        return mLatestDriverId;
    }

    public String getLatestDriverName() {
        return mLatestDriverName;
    }

    public int getLatestType() {
        return mLatestType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongtidue() {
        return mLongtidue;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public String getOrgRootCode() {
        return mOrgRootCode;
    }

    public int getTodayCnt() {
        return mTodayCnt;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public String getTypes() {
        return mTypes;
    }

    public int getUnreadCnt() {
        return mUnreadCnt;
    }

    public String getUpdatetime() {
        return mUpdatetime;
    }

    public boolean isFollowed() {
        return mIsFollowed == STATUS_FOLLOWED;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setCarAlias(String carAlias) {
        this.mCarAlias = carAlias;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setId(long id) {
        this.mId = id;
    }

    /**
     * Stores the value unchecked: setIsFollowed(2) is accepted, and isFollowed then returns false
     * because 2 is not STATUS_FOLLOWED.
     */
    public void setIsFollowed(int isFollowed) {
        this.mIsFollowed = isFollowed;
    }

    /**
     * Boolean form that writes only the two known constants, 1 for true and 0 for false.
     */
    public void setIsFollowed(boolean isFollowed) {
        this.mIsFollowed = isFollowed ? STATUS_FOLLOWED : STATUS_UNFOLLOWED;
    }

    /**
     * Maps a missing type name to the empty string so the list can show it without a null check;
     * the field itself stays null.
     */
    public String getMLastTypeName() {
        return mLastTypeName == null ? "" : mLastTypeName;
    }

    public String getMAdditionalDescription() {
        return mAdditionalDescription == null ? "" : mAdditionalDescription;
    }

    /**
     * The address of the latest position, "" while it is not known.
     */
    public String getMyAddress() {
        // Unlike getAddress, which returns the field as is and may give null, this turns null into
        // the empty string.
        return mAddress == null ? "" : mAddress;
    }

    /**
     * Returns the local resolve time in ms; the field has no JSON property, so it is not among the
     * keys this class names, and toDao does not copy it.
     */
    public long getmResolveGpsTime() {
        return mResolveGpsTime;
    }

    public void setLatestCreateTime(long latestCreateTime) {
        this.mLatestCreateTime = latestCreateTime;
    }

    public void setLatestDriverId(String latestDriverId) {
        this.mLatestDriverId = latestDriverId;
    }

    public void setLatestDriverName(String latestDriverName) {
        this.mLatestDriverName = latestDriverName;
    }

    public void setLatestType(int latestType) {
        this.mLatestType = latestType;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongtidue(double longitude) {
        this.mLongtidue = longitude;
    }

    public void setOrgCode(String orgCode) {
        this.mOrgCode = orgCode;
    }

    public void setOrgRootCode(String orgRootCode) {
        this.mOrgRootCode = orgRootCode;
    }

    public void setTodayCnt(int todayCnt) {
        this.mTodayCnt = todayCnt;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setTypes(String types) {
        this.mTypes = types;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.mUnreadCnt = unreadCnt;
    }

    public void setUpdatetime(String updatetime) {
        this.mUpdatetime = updatetime;
    }

    /**
     * Convert notification summary entity to database table dao.
     *
     * @return Get {@link com.bratavik.android.truck.manager.database.NotificationSummary}
     */
    public NotificationSummary toDao() {
        // Builds a new NotificationSummary on each call, so later setter calls on this entity do
        // not reach a database object already returned.
        final NotificationSummary dao = new NotificationSummary();
        dao.setId(getId());
        dao.setTruckId(getTruckId());
        dao.setCarNum(getCarNum());
        dao.setCarAlias(getCarAlias());
        dao.setOrgCode(getOrgCode());
        dao.setOrgRootCode(getOrgRootCode());
        dao.setUnreadCount(getUnreadCnt());
        dao.setTodayCount(getTodayCnt());
        dao.setLatestType(getLatestType());
        dao.setLatestDriverName(getLatestDriverName());
        dao.setLatestCreateTime(getLatestCreateTime());
        dao.setTypes(getTypes());
        // Normalises the raw follow value: a stored 1 gives 1, while 0, 2 or any other value gives
        // 0.
        dao.setIsFollowed(isFollowed() ? 1 : 0);
        dao.setLatestDriverId(getLatestDriverId());
        dao.setLatitude(getLatitude());
        dao.setLongitude(getLongtidue());
        // Uses getAddress, not getMyAddress, so a missing address reaches the database object as
        // null rather than as the empty string.
        dao.setAddress(getAddress());
        dao.setContent(getContent());

        return dao;
    }
}

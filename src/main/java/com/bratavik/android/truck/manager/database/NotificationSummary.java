/*
 * Maps one row of the notification summary table through ORMLite: each persisted field carries a
 * @DatabaseField column, and the public COLUMN_ constants repeat those column names so query and
 * update builders can refer to them without string literals. Follow and deletion states are stored
 * as ints but exposed as booleans: isFollowed and getIsDeleted compare against the STATUS_
 * constants, and setIsDeleted turns a boolean back into 1 or 0. Rows are keyed per vehicle by the
 * truckId column, which takes part in ORMLite's uniqueCombo constraint.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 车辆通知摘要
 */
@DatabaseTable(tableName = NotificationSummary.TABLE_NAME)
public class NotificationSummary extends BaseTable {
    public static final String TABLE_NAME = "notificationSummary";

    /**
     * Three follow states share the isFollow column; only STATUS_FOLLOWED makes isFollowed()
     * return true, so both -1 and 0 read back as not followed.
     */
    public final static int STATUS_FOLLOWED_INVALID = -1;
    public final static int STATUS_FOLLOWED = 1;
    public final static int STATUS_UN_FOLLOWED = 0;

    /**
     * These are the only two values setIsDeleted writes into the deleted column; any stored value
     * other than 1 reads back as not deleted.
     */
    public final static int STATUS_DELETED = 1;
    public final static int STATUS_UNDELETED = 0;

    /**
     * These values are the column names the field annotations below map to, so changing one
     * changes the stored column, and every query that uses the constant must agree with it.
     */
    public static final String COLUMN_LATEST_CREATE_TIME = "latestCreateTime";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TRUCK_ID = "truckId";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_CAR_ALIAS = "carAlias";
    /**
     * The column key isFollow differs from the Java field name mIsFollowed; builders work on
     * column names, so queries must use this constant rather than the field name.
     */
    public static final String COLUMN_FOLLOW_STATUS = "isFollow";
    public static final String COLUMN_IS_DELETED = "deleted";
    public static final String COLUMN_RESOLVE_GPS_TIME = "resolveGpsTime";
    public static final String COLUMN_UNREAD_COUNT = "unreadCount";

    /**
     * orgCode and orgRootCode have no public constant, so their column names appear only as
     * literals in these annotations.
     */
    @DatabaseField(columnName = "orgCode")
    private String mOrgCode;

    @DatabaseField(columnName = "orgRootCode")
    private String mOrgRootCode;

    // 车牌号
    @DatabaseField(columnName = "carNum")
    private String mCarNum;

    // type 最近一条消息类型
    @DatabaseField(columnName = "latestType")
    private int mLatestType;

    // types 最近三条信息的类型，逗号分隔
    @DatabaseField(columnName = "types")
    private String mTypes;

    // content 通知内容
    @DatabaseField(columnName = COLUMN_CONTENT)
    private String mContent;

    // todayCount 今日报警次数
    @DatabaseField(columnName = "todayCount")
    private int mTodayCount;

    // latestCreateTime
    @DatabaseField(columnName = COLUMN_LATEST_CREATE_TIME)
    private long mLatestCreateTime;

    // 经度
    @DatabaseField(columnName = COLUMN_LONGITUDE)
    private double mLongitude;

    // 纬度
    @DatabaseField(columnName = COLUMN_LATITUDE)
    private double mLatitude;

    // 地址
    @DatabaseField(columnName = COLUMN_ADDRESS)
    private String mAddress;

    // truckId
    @DatabaseField(columnName = COLUMN_TRUCK_ID, uniqueCombo = true)
    private String mTruckId;

    /**
     * The latest driver's id and name are separate columns with separate setters; nothing in this
     * class keeps the two consistent.
     */
    @DatabaseField(columnName = "latestDriverId")
    private String mLatestDriverId;

    @DatabaseField(columnName = "latestDriverName")
    private String mLatestDriverName;

    // 自定义车辆显示名字
    @DatabaseField(columnName = COLUMN_CAR_ALIAS)
    private String mCarAlias;

    // 通知关注状态
    @DatabaseField(columnName = COLUMN_FOLLOW_STATUS)
    private int mIsFollowed = STATUS_UN_FOLLOWED;

    // 逻辑删除
    @DatabaseField(columnName = COLUMN_IS_DELETED)
    private int mIsDeleted;

    // 地址解析对应的 gps 时间
    @DatabaseField(columnName = COLUMN_RESOLVE_GPS_TIME)
    private long mResolveGpsTime;

    // 未读消息数
    @DatabaseField(columnName = COLUMN_UNREAD_COUNT)
    private int mUnreadCount;

    /**
     * ORMLite creates row objects by reflection and needs this no-argument constructor, so it must
     * stay if other constructors are added.
     */
    public NotificationSummary() {

    }

    /**
     * 客户组织id
     * @return
     */
    public String getOrgCode() {
        return mOrgCode;
    }

    /**
     * 车组id
     * @return
     */
    public String getOrgRootCode() {
        return mOrgRootCode;
    }

    /**
     * 车牌号
     * @return
     */
    public String getCarNum() {
        return mCarNum;
    }

    /**
     * 通知类别
     * @return
     */
    public int getLatestType() {
        return mLatestType;
    }

    /**
     * 最近三条类型 用逗号分隔
     * @return
     */
    public String getTypes() {
        // Returned unparsed; splitting the comma-separated types is left to the caller.
        return mTypes;
    }

    /**
     * 通知内容
     * @return
     */
    public String getContent() {
        return mContent;
    }

    /**
     * 今日通知数
     * @return
     */
    public int getTodayCount() {
        return mTodayCount;
    }

    /**
     * 最近创建时间
     * @return
     */
    public long getLatestCreateTime() {
        return mLatestCreateTime;
    }

    /**
     * 经度
     * @return
     */
    public double getLongitude() {
        return mLongitude;
    }

    /**
     * 地址
     * @return
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * 车辆id
     * @return
     */
    public String getTruckId() {
        return mTruckId;
    }

    /**
     * 纬度
     * @return
     */
    public double getLatitude() {
        return mLatitude;
    }

    /**
     * 最近司机
     * @return
     */
    public String getLatestDriverId() {
        return mLatestDriverId;
    }

    /**
     * 最近司机
     * @return
     */
    public String getLatestDriverName() {
        return mLatestDriverName;
    }

    /**
     * 车牌号昵称
     * @return
     */
    public String getCarAlias() {
        return mCarAlias;
    }

    /**
     * 关注状态
     * @return
     */
    public boolean isFollowed() {
        // The check compares against STATUS_FOLLOWED rather than testing for non-zero, so the
        // invalid state -1 gives false; the field starts at STATUS_UN_FOLLOWED (0), so a new
        // unsaved object reads as not followed.
        return mIsFollowed == STATUS_FOLLOWED;
    }

    /**
     * 逻辑删除
     * @return
     */
    public boolean getIsDeleted() {
        // True only when the stored int is exactly STATUS_DELETED (1).
        return mIsDeleted == STATUS_DELETED;
    }

    /**
     * 地址解析对应的 gps 时间
     * @return
     */
    public long getResolveGpsTime() {
        return mResolveGpsTime;
    }

    /**
     * 未读消息数
     * @return
     */
    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setOrgCode(String orgCode) {
        this.mOrgCode = orgCode;
    }

    public void setOrgRootCode(String orgRootCode) {
        this.mOrgRootCode = orgRootCode;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setLatestType(int latestType) {
        this.mLatestType = latestType;
    }

    public void setTypes(String types) {
        this.mTypes = types;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setTodayCount(int todayCount) {
        this.mTodayCount = todayCount;
    }

    public void setLatestCreateTime(long latestCreateTime) {
        this.mLatestCreateTime = latestCreateTime;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLatestDriverId(String latestDriverId) {
        this.mLatestDriverId = latestDriverId;
    }

    public void setLatestDriverName(String latestDriverName) {
        this.mLatestDriverName = latestDriverName;
    }

    public void setCarAlias(String carAlias) {
        this.mCarAlias = carAlias;
    }

    /**
     * Takes the raw int so a caller can store STATUS_FOLLOWED_INVALID, which the boolean getter
     * cannot express; the value is not range-checked.
     */
    public void setIsFollowed(int isFollowed) {
        this.mIsFollowed = isFollowed;
    }

    /**
     * true stores STATUS_DELETED (1) and false stores STATUS_UNDELETED (0), so rows written
     * through this setter hold only those two values.
     */
    public void setIsDeleted(boolean isDeleted) {
        if (isDeleted) {
            this.mIsDeleted = STATUS_DELETED;
        } else {
            this.mIsDeleted = STATUS_UNDELETED;
        }
    }

    public void setResolveGpsTime(long resolveGpsTime) {
        this.mResolveGpsTime = resolveGpsTime;
    }

    public void setUnreadCount(int unreadCount) {
        this.mUnreadCount = unreadCount;
    }
}

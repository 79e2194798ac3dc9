/*
 * Represents a driver. The phone, name, id, truck id and foreign truck are ORMLite columns in
 * "driver". The ranks, scores, distance, drive time, alarm count and bound-truck fields have no
 * @DatabaseField and live only on the object. Lists of drivers are sorted by name through the
 * Sortable methods and grouped by the index letter of the name unless group sorting is off. The
 * truck link is kept twice, as a plain truckId string and as a foreign Truck in foreign_truck_id,
 * and nothing here keeps the two in step.
 */
package com.bratavik.android.truck.manager.database;

import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 司机
 */
@DatabaseTable(tableName = "driver")
public class Driver extends BaseTable implements NameSortUtil.Sortable, Serializable {

    /**
     * 司机与车主车的绑定类型-主车
     */
    public static final int BIND_TRUCK_TYPE_MAIN = 1;

    /**
     * 司机与车主车的绑定类型-附车
     */
    public static final int BIND_TRUCK_TYPE_MINOR = 2;

    /**
     * The phone and driver id annotations use these constants, so queries built from them always
     * name the real columns.
     */
    public static final String COLUMN_PHONE_NUM = "phoneNum";

    public static final String COLUMN_DRIVER_ID = "driverId";

    public static final String COLUMN_DRIVER_NAME = "drivername";

    private static final long serialVersionUID = 1L;

    /**
     * 司机的电话号码
     */
    @DatabaseField(canBeNull = false, columnName = COLUMN_PHONE_NUM)
    private String mPhoneNum;

    /**
     * 司机的姓名
     */
    @DatabaseField(canBeNull = false, columnName = COLUMN_DRIVER_NAME)
    private String mDriverName;

    /**
     * 司机id
     */
    @DatabaseField(columnName = COLUMN_DRIVER_ID, uniqueCombo = true)
    private String mDriverId;

    /**
     * 排名
     */
    private int mRank;

    /**
     * 安全排名
     */
    private int mSafetyRank;

    /**
     * 高效排名
     */
    private int mEfficientRank;

    /**
     * 总分数
     */
    private float mGradeCount;

    /**
     * 安全分数
     */
    private float mSafetyScore;

    /**
     * 高效分数
     */
    private float mEfficientScore;

    /**
     * 总里程
     */
    private String mTotalDistance;

    /**
     * 本次驾驶时长
     */
    private long mDriveTime;

    /**
     * 今日报警数
     */
    private int mTodayNoticeCount;

    /**
     * 与车牌号绑定车辆的 ManagerId
     */
    private String mBindTruckId;

    /**
     * 与车牌号绑定的车辆类型: 1 主车 2 附车
     */
    private int mBindTruckType;

    /**
     * 司机的所车的 id
     */
    @DatabaseField(columnName = "truckId")
    private String mTruckId;

    /**
     * 司机的所车
     */
    @DatabaseField(columnName = "foreign_truck_id", foreign = true, canBeNull = true)
    public Truck mTruck;

    /**
     * 是否支持通讯录分组排序模式
     */
    private boolean mEnableGroupSort = true;

    public String getBindTruckId() {
        return mBindTruckId;
    }

    /**
     * Returns BIND_TRUCK_TYPE_MAIN (1) or BIND_TRUCK_TYPE_MINOR (2) once set, and 0 if never set.
     */
    public int getBindTruckType() {
        return mBindTruckType;
    }

    public long getDriveTime() {
        return mDriveTime;
    }

    /**
     * 获取司机Id
     * 
     * @return
     */
    public String getDriverId() {
        return mDriverId;
    }

    /**
     * 获取司机名称
     * 
     * @return
     */
    public String getDriverName() {
        return mDriverName;
    }

    public float getEfficientRank() {
        return mEfficientRank;
    }

    public float getEfficientScore() {
        return mEfficientScore;
    }

    /**
     * The index letter comes from the driver name, so a null or changed name changes the group
     * this driver falls in.
     */
    public String getFirstSpelt() {
        return SortLetterUtils.getIndexLetter(mDriverName);
    }

    public float getGradeCount() {
        return mGradeCount;
    }

    /**
     * Returns null when group sorting is disabled; that flag is not stored, so drivers loaded from
     * the database always have it on.
     */
    @Override
    public String getGroupKey() {
        return mEnableGroupSort ? getFirstSpelt() : null;
    }

    /**
     * 获取电话号码
     * 
     * @return
     */
    public String getPhoneNum() {
        return mPhoneNum;
    }

    public int getRank() {
        return mRank;
    }

    public int getSafetyRank() {
        return mSafetyRank;
    }

    public float getSafetyScore() {
        return mSafetyScore;
    }

    @Override
    public String getSortKey() {
        // Drivers are ordered by full name, and the group key uses only the first index letter of
        // that name.
        return mDriverName;
    }

    public int getTodayNoticeCount() {
        return mTodayNoticeCount;
    }

    public String getTotalDistance() {
        return mTotalDistance;
    }

    /**
     * As an ORMLite foreign field without auto refresh, a Truck loaded with a driver has only its
     * id filled until it is refreshed from its own DAO.
     */
    public Truck getTruck() {
        return mTruck;
    }

    /**
     * 获取车id
     * 
     * @return
     */
    public String getTruckId() {
        return mTruckId;
    }

    /**
     * 设置
     * 
     * @param bindTruckId
     */
    public void setBindTruckId(final String bindTruckId) {
        mBindTruckId = bindTruckId;
    }

    /**
     * 设置
     * 
     * @param bindTruckType
     */
    public void setBindTruckType(final int bindTruckType) {
        mBindTruckType = bindTruckType;
    }

    /**
     * 设置
     * 
     * @param driveTime
     */
    public void setDriveTime(final long driveTime) {
        mDriveTime = driveTime;
    }

    /**
     * 设置司机Id
     * 
     * @param driverId
     */
    public void setDriverId(final String driverId) {
        mDriverId = driverId;
    }

    /**
     * 设置司机名称
     * 
     * @param driverName
     */
    public void setDriverName(final String driverName) {
        // The name column is NOT NULL (canBeNull = false), so saving a driver whose name is null
        // fails.
        mDriverName = driverName;
    }

    public void setEfficientRank(final int efficientRank) {
        mEfficientRank = efficientRank;
    }

    public void setEfficientScore(final float efficientScore) {
        mEfficientScore = efficientScore;
    }

    public void setGradeCount(int gradeCount) {
        mGradeCount = gradeCount;
    }

    /**
     * 设置
     * 
     * @param todayNoticeCount
     */
    public void setNoticeCount(final int todayNoticeCount) {
        // Sets the value read by getTodayNoticeCount, despite the shorter method name.
        mTodayNoticeCount = todayNoticeCount;
    }

    /**
     * 设置电话号码
     * 
     * @param phoneNum
     */
    public void setPhoneNum(final String phoneNum) {
        // The phone column is NOT NULL (canBeNull = false), so a driver must have a phone number
        // before it is saved.
        mPhoneNum = phoneNum;
    }

    public void setRank(final int rank) {
        mRank = rank;
    }

    public void setSafetyRank(final int safetyRank) {
        mSafetyRank = safetyRank;
    }

    public void setSafetyScore(final float safetyScore) {
        mSafetyScore = safetyScore;
    }

    public void setTotalDistance(final String totalDistance) {
        mTotalDistance = totalDistance;
    }

    /**
     * This sets only the foreign object; the separate truckId string is left unchanged.
     */
    public void setTruck(final Truck truck) {
        mTruck = truck;
    }

    /**
     * 设置车id
     * 
     * @param truckId
     */
    public void setTruckId(final String truckId) {
        mTruckId = truckId;
    }
}

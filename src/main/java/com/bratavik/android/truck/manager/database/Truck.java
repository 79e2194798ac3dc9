/*
 * Vehicle record used both as an ORMLite row and as an item in name-sorted lists through
 * NameSortUtil.Sortable. Only the fields with @DatabaseField (truck id, plate number, alias, GPS
 * number, follow flag) and the foreign driver collection are persisted. Mileage, drive age, brand,
 * fuel and notice-count fields live only in memory and must be filled through setters after each
 * load. The sort key is the plate number's index letter, computed once and then cached.
 */
package com.bratavik.android.truck.manager.database;

import android.annotation.SuppressLint;

import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 车辆对象
 */
@DatabaseTable(tableName = Truck.TABLE_NAME)
@SuppressLint("ParcelCreator")
public class Truck extends BaseTable implements NameSortUtil.Sortable, Serializable {
    public static final String TABLE_NAME      = "truck";

    public static final String COLUMN_TRUCK_ID = "truckId";
    public static final String COLUMN_CAR_NUM  = "carNum";
    public static final String COLUMN_ALIAS  = "alias";
    public static final String COLUMN_IS_FOLLOW = "isFollow";

    // 车辆所连接的司机
    private static final String COLUMN_DRIVERS = "drivers";

    /**
     * Fixed version id for Java serialization; changing it makes Truck objects serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    // 车辆id
    @DatabaseField(columnName = COLUMN_TRUCK_ID, uniqueCombo = true)
    private String mTruckId;

    // 车牌号
    @DatabaseField(columnName = COLUMN_CAR_NUM)
    private String mCarNum;

    // 车别名
    @DatabaseField(columnName = COLUMN_ALIAS)
    private String mAlias;

    // gps号
    @DatabaseField(columnName = "gpsNum")
    private String mGpsn;

    // 总里程
    private int mTotalMile;

    // 驾驶时长
    private int mDriveAge;

    // 品牌
    private String mBrand;

    // 平均油耗
    private String mAvgOil;

    // 里程等级
    private int mMileGrade;

    // 油耗参考
    private String mOilrefer;

    /**
     * ORMLite fills this collection with the Driver rows whose foreign field points at this truck;
     * it is public and has no setter.
     */
    @ForeignCollectionField(columnName = COLUMN_DRIVERS)
    public ForeignCollection<Driver> mDrivers;

    /**
     * Caches the first result of getFirstSpelt(). setCarNum does not clear it, so changing the
     * plate after the first getSortKey call keeps the old key.
     */
    private String mSortKey;

    // 今日通知数
    private int mTodayNoticeCount;

    // 关注状态
    @DatabaseField(columnName = COLUMN_IS_FOLLOW, defaultValue = "0")
    private int mIsFollow;


    public String getTruckId() {
        return mTruckId;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getGpsn() {
        return mGpsn;
    }

    /**
     * 首字母
     *
     * @return
     */
    public String getFirstSpelt() {
        // The index letter comes from the plate number, not the alias.
        return SortLetterUtils.getIndexLetter(mCarNum);
    }

    public int getDriveAge() {
        return mDriveAge;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getAvgOil() {
        return mAvgOil;
    }

    public int getMileGrade() {
        return mMileGrade;
    }

    public String getOilrefer() {
        return mOilrefer;
    }

    /**
     * 获取车的总公里数
     *
     * @return
     */
    public int getTotalMile() {
        return mTotalMile;
    }


    @Override
    public String getSortKey() {
        if (null == mSortKey) {
            mSortKey = getFirstSpelt();
        }
        return mSortKey;
    }

    @Override
    public String getGroupKey() {
        return null;
    }

    /**
     * 今日通知数
     *
     * @return
     */
    public int getToadyNoticeCount() {
        return mTodayNoticeCount;
    }

    public boolean isFollow() {
        // Only the stored value 1 counts as followed; the column's schema default is 0, so rows
        // inserted without it read as not followed.
        return mIsFollow == 1;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setAlias(String alias) {
        this.mAlias = alias;
    }

    public void setGpsn(String gpsn) {
        this.mGpsn = gpsn;
    }

    public void setDriveAge(int driveAge) {
        this.mDriveAge = driveAge;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public void setAvgOil(String avgOil) {
        this.mAvgOil = avgOil;
    }

    public void setMileGrade(int mileGrade) {
        this.mMileGrade = mileGrade;
    }

    public void setOilrefer(String oilrefer) {
        this.mOilrefer = oilrefer;
    }
    public void setTotalMile(int totalMile) {
        this.mTotalMile = totalMile;
    }

    public void setTodayNoticeCount(int todayNoticeCount) {
        this.mTodayNoticeCount = todayNoticeCount;
    }

    public void setIsFollow(int isFollow) {
        this.mIsFollow = isFollow;
    }
}

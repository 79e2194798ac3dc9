/*
 * ORMLite row for one truck search history entry, holding the searched plate number, the truck id
 * and a long timestamp. The truck id is marked uniqueCombo, and the public COLUMN_ constants
 * expose the column names for query builders. Fields change only through plain setters, with no
 * validation.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 车辆搜索历史记录
 */
@DatabaseTable(tableName = TruckSearchHistory.TABLE_NAME)
public class TruckSearchHistory extends BaseTable{
    public static final String TABLE_NAME = "search_history_truck";

    public static final String COLUMN_CAR_NUM = "carNum";
    public static final String COLUMN_TRUCK_ID = "truckId";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    //车牌号
    @DatabaseField(columnName = COLUMN_CAR_NUM)
    private String mCarNum;

    //车辆Id
    @DatabaseField(columnName = COLUMN_TRUCK_ID, uniqueCombo = true)
    private String mTruckId;

    //时间戳
    @DatabaseField(columnName = COLUMN_TIMESTAMP)
    private long mTimestamp;


    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }
}

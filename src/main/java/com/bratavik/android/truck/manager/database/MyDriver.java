/*
 * Stores one driver in the driver_added table with id, name, phone number and RFID, and supplies
 * name-based keys for NameSortUtil sorting and grouping. Grouping uses the index letter
 * SortLetterUtils derives from the name and can be switched off per object, and the object can be
 * passed in a Parcel.
 */
package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 司机信息
 */
@DatabaseTable(tableName = "driver_added")
public class MyDriver extends BaseTable implements NameSortUtil.Sortable {

    /**
     * Column names shared with the annotations below; driverName is declared canBeNull = false, so
     * inserting a row without a name fails the NOT NULL constraint.
     */
    public static final String COLUMN_DRIVER_ID = "driverId";

    public static final String COLUMN_DRIVER_NAME = "driverName";

    public static final String COLUMN_PHONE_NUM = "phoneNum";

    public static final String COLUM_RFID = "rfid";

    /**
     * Not a database column, so it starts as true for rows loaded from the table; it is carried
     * through parcels.
     */
    private boolean mEnableGroupSort = true;

    /**
     * 司机id
     */
    @DatabaseField(columnName = COLUMN_DRIVER_ID, uniqueCombo = true)
    private String mDriverId;

    /**
     * 司机名称
     */
    @DatabaseField(columnName = COLUMN_DRIVER_NAME, canBeNull = false)
    private String mDriverName;

    /**
     * 电话
     */
    @DatabaseField(columnName = COLUMN_PHONE_NUM)
    private String mPhoneNum;

    /**
     * 电子驾驶员标识
     */
    @DatabaseField(columnName = COLUM_RFID)
    private String mRFID;

    /**
     * No-argument constructor for ORMLite.
     */
    public MyDriver() {

    }

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public String getFirstSpelt() {
        return SortLetterUtils.getIndexLetter(mDriverName);
    }

    @Override
    public String getGroupKey() {
        // With grouping switched off, every driver returns null here whatever its name.
        return mEnableGroupSort ? getFirstSpelt() : null;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public String getRFID() {
        return mRFID;
    }

    @Override
    public String getSortKey() {
        // Sorting uses the full name, while grouping uses only its index letter.
        return mDriverName;
    }

    public boolean isEnableGroupSort() {
        return mEnableGroupSort;
    }

    public void setDriverId(String driverId) {
        this.mDriverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.mDriverName = driverName;
    }

    public void setEnableGroupSort(boolean enableGroupSort) {
        this.mEnableGroupSort = enableGroupSort;
    }

    public void setPhoneNum(String phoneNum) {
        this.mPhoneNum = phoneNum;
    }

    public void setRFID(String rfid) {
        this.mRFID = rfid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mDriverId);
        dest.writeString(mDriverName);
        dest.writeString(mPhoneNum);
        dest.writeString(mRFID);
        // The flag is stored as a byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (mEnableGroupSort ? 1 : 0));
    }

    public static final Parcelable.Creator<MyDriver> CREATOR = new Parcelable.Creator<MyDriver>() {
        @Override
        public MyDriver createFromParcel(Parcel source) {
            return new MyDriver(source);
        }

        @Override
        public MyDriver[] newArray(int size) {
            return new MyDriver[size];
        }
    };

    public MyDriver(Parcel source) {
        this.mDriverId = source.readString();
        this.mDriverName = source.readString();
        this.mPhoneNum = source.readString();
        this.mRFID = source.readString();
        this.mEnableGroupSort = source.readByte() != 0;
    }

}

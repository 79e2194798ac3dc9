/*
 * Holds one alarm event for a truck and its driver. It is mapped to an ORMLite table and passed
 * between Android components as a Parcelable. Besides ids, location and start and end times, it
 * stores three display slots (left, middle, right), each with a label, value, unit and timestamp,
 * and the is*Empty checks report whether a slot holds nothing. @DatabaseTable has no tableName, so
 * ORMLite names the table after the concrete class, and each subclass gets its own table with all
 * these inherited columns. writeToParcel and the Parcel constructor list the fields in the same
 * order, after the BaseTable part, so that a round trip restores every field.
 */
package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * notificationId区关注和订阅的报警唯一标识
 * endTimeStamp区分 今日报警和历史报警的字段 为0表示今日报警
 */
@DatabaseTable
public class BaseNotificationDetail extends BaseTable {

    /**
     * The notification id field is marked uniqueCombo, so ORMLite puts it in one unique index
     * together with any other uniqueCombo fields of the table, and inserting a duplicate
     * combination fails.
     */
    public static final String COLUMN_NOTIFICATION_ID = "notification_id";

    public static final String COLUMN_TRUCK_ID = "truckid";

    /**
     * This value is the same literal as the column of mType, so queries that use this constant
     * filter on the numeric alarm type.
     */
    public static final String COLUMN_EVENT_TYPE = "type";

    public static final String COLUMN_ADDRESS = "address";

    /**
     * The mDriverId annotation uses the literal "driverid" directly, so this constant and that
     * annotation must stay equal for queries to hit the column.
     */
    public static final String COLUMN_DRIVER_ID = "driverid";
    
    /**
     * Used as the column name of mResolveGpsTime, so queries and the stored field share this one
     * definition.
     */
    public static final String COLUMN_RESOLVE_GPS_TIME = "resolveGpsTime";
    
    public static final String COLUMN_NOTIFICATION_CONTENT = "content";
    
    public static final String COLUMN_TYPE_NAME = "typename";
    
    /**
     * The point data is stored and parceled as an opaque string; nothing in this class parses it.
     */
    public static final String COLUMN_POINT_DATA = "pointdata";

	/**
	 * The same spelling appears as a literal on mStartTimeStamp, so the two must match for queries
	 * on the start time to work.
	 */
	public static final String COLUMN_START_TIMESTAMP = "starttimesstamp";


    /**
     * 报警id
     */
    @DatabaseField(columnName = COLUMN_NOTIFICATION_ID, uniqueCombo = true)
    private String mNotificationId;

    /**
     * 车id
     */
    @DatabaseField(columnName = COLUMN_TRUCK_ID)
    private String mTruckId;

    /**
     * 车牌
     */
    @DatabaseField(columnName = "carnum")
    private String mCarNum;

    /**
     * 司机id
     */
    @DatabaseField(columnName = "driverid")
    private String mDriverId;

    /**
     * 司机名称
     */
    @DatabaseField(columnName = "drivername")
    private String mDriverName;

    /**
     * 报警类型
     */
    @DatabaseField(columnName = "type")
    private int mType;

    /**
     * 经度
     */
    @DatabaseField(columnName = "longtitude")
    private double mLongtitude;

    /**
     * 纬度
     */
    @DatabaseField(columnName = "latitude")
    private double mLatitude;

    /**
     * 地址
     */
    @DatabaseField(columnName = COLUMN_ADDRESS)
    private String mAddress;

    /**
     * 开始事件 时间 从1970年1月1号0点开始到空前时间的毫秒数(北京时间)
     */
    @DatabaseField(columnName = "starttimesstamp")
    private long mStartTimeStamp;

    /**
     * 结束事件 时间 从1970年1月1号0点开始到空前时间的毫秒数(北京时间) ==0为今日报警,否则为历史报警
     */
    @DatabaseField(columnName = "endtimestamp")
    private long mEndTimeStamp;

    /**
     * 是否已经读过
     */
    @DatabaseField(columnName = "isread")
    private int mIsRead;

    /**
     * 左侧 汉字描述
     */
    @DatabaseField(columnName = "leftlabel")
    private String mLeftLabel;

    /**
     * 左侧 值
     */
    @DatabaseField(columnName = "leftvalue")
    private String mLeftValue;

    /**
     * 左侧 发生时间
     */
    @DatabaseField(columnName = "lefttimestamp")
    private long mLeftTimestamp;

    /**
     * 左侧 单位(的值)
     */
    @DatabaseField(columnName = "leftunit")
    private String mLeftUnit;

    /**
     * 中间 汉字描述
     */
    @DatabaseField(columnName = "middlelabel")
    private String mMiddleLabel;

    /**
     * 中间 值
     */
    @DatabaseField(columnName = "middlevalue")
    private String mMiddleValue;

    /**
     * 中间 发生时间
     */
    @DatabaseField(columnName = "middletimestamp")
    private long mMiddleTimestamp;

    /**
     * 中间 单位(的值)
     */
    @DatabaseField(columnName = "middleunit")
    private String mMiddleUnit;

    /**
     * 右侧 汉字描述
     */
    @DatabaseField(columnName = "rightlabel")
    private String mRightLabel;

    /**
     * 右侧 值
     */
    @DatabaseField(columnName = "rightvalue")
    private String mRightValue;

    /**
     * 右侧 发生时间
     */
    @DatabaseField(columnName = "righttimestamp")
    private long mRightTimestamp;

    /**
     * 右侧 单位(的值)
     */
    @DatabaseField(columnName = "rightunit")
    private String mRightUnit;

    /**
     * The create time is persisted and parceled right after the right-hand slot fields.
     */
    @DatabaseField(columnName = "createtime")
    private long mCreateTime;
    
	/**
	 * 内容描述
	 */
	@DatabaseField(columnName = BaseNotificationDetail.COLUMN_NOTIFICATION_CONTENT)
	private String mContentDesc;
	/**
	 * 类型名称
	 */
	@DatabaseField(columnName = BaseNotificationDetail.COLUMN_TYPE_NAME)
	private String mTypeName;
	
	/**
	 * pointdata(事件点数据)
	 */
	@DatabaseField(columnName = BaseNotificationDetail.COLUMN_POINT_DATA)
	private String mPointData;
	
    /**
     * GPS反解地址时间
     */
    @DatabaseField(columnName = COLUMN_RESOLVE_GPS_TIME)
    private long mResolveGpsTime;
	
    /**
     * 获取详细地址
     * 
     * @return
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * 车牌
     * 
     * @return
     */
    public String getCarNum() {
        return mCarNum;
    }

    public String getContentDesc() {
		return mContentDesc;
	}

	public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * 司机id
     * 
     * @return
     */
    public String getDriverId() {
        return mDriverId;
    }

    /**
     * 司机名称
     * 
     * @return
     */
    public String getDriverName() {
        return mDriverName;
    }

    public long getEndTimeStamp() {
        return mEndTimeStamp;
    }

    /**
     * 是否已经读过
     * 
     * @return
     */
    public int getIsRead() {
        return mIsRead;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getLeftLabel() {
        return mLeftLabel;
    }

    public long getLeftTimestamp() {
        return mLeftTimestamp;
    }

    public String getLeftUnit() {
        return mLeftUnit;
    }

    public String getLeftValue() {
        return mLeftValue;
    }

    /**
     * This reads the field stored in the column named "longtitude", so any raw query by column
     * name must use that spelling.
     */
    public double getLongitude() {
        return mLongtitude;
    }

    public String getMiddleLabel() {
        return mMiddleLabel;
    }

    public long getMiddleTimestamp() {
        return mMiddleTimestamp;
    }

    public String getMiddleUnit() {
        return mMiddleUnit;
    }

    /**
     * Returns the middle slot value; setMiddleValue is its setter.
     */
    public String getMiddletValue() {
        return mMiddleValue;
    }

    public String getNotificationId() {
        return mNotificationId;
    }

    public String getPointData() {
		return mPointData;
	}

    /**
     * The GPS resolve time is the last value written to and read from the Parcel.
     */
    public long getResolveGpsTime() {
        return mResolveGpsTime;
    }

    public String getRightLabel() {
        return mRightLabel;
    }

    public long getRightTimestamp() {
        return mRightTimestamp;
    }

    public String getRightUnit() {
        return mRightUnit;
    }

    public String getRightValue() {
        return mRightValue;
    }

    public long getStartTimeStamp() {
        return mStartTimeStamp;
    }

    /**
     * 获取车Id
     * 
     * @return
     */
    public String getTruckId() {
        return mTruckId;
    }

    public int getType() {
        return mType;
    }

    public String getTypeName() {
		return mTypeName;
	}

	/**
	 * A slot counts as empty only when its label, unit and value are all null or "" and its
	 * timestamp is 0. For example, a label of "速度" with everything else unset gives false, and so
	 * does a timestamp of 1 with all three strings empty.
	 */
	public boolean isLeftEmpty() {
        return TextUtils.isEmpty(mLeftLabel) && TextUtils.isEmpty(mLeftUnit) && TextUtils.isEmpty(mLeftValue)
                && mLeftTimestamp == 0;
    }

    /**
     * The middle slot uses the same all-fields-unset rule as isLeftEmpty.
     */
    public boolean isMiddleEmpty() {
        return TextUtils.isEmpty(mMiddleLabel) && TextUtils.isEmpty(mMiddleUnit) && TextUtils.isEmpty(mMiddleValue)
                && mMiddleTimestamp == 0;
    }

    /**
     * The right slot uses the same all-fields-unset rule as isLeftEmpty.
     */
    public boolean isRightEmpty() {
        return TextUtils.isEmpty(mRightLabel) && TextUtils.isEmpty(mRightUnit) && TextUtils.isEmpty(mRightValue)
                && mRightTimestamp == 0;
    }

    /**
     * 设置详细地址
     * 
     * @param address
     */
    public void setAddress(final String address) {
        mAddress = address;
    }

    /**
     * 设置车牌
     * 
     * @param carNum
     */
    public void setCarNum(final String carNum) {
        mCarNum = carNum;
    }

    public void setContentDesc(String contentDesc) {
		mContentDesc = contentDesc;
	}

	public void setCreateTime(final long createTime) {
        mCreateTime = createTime;
    }

    /**
     * 设置司机id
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
        mDriverName = driverName;
    }

    public void setEndTimeStamp(final long endTimeStamp) {
        mEndTimeStamp = endTimeStamp;
    }

    /**
     * 设置是否已经读过
     * 
     * @param isRead
     */
    public void setIsRead(final int isRead) {
        mIsRead = isRead;
    }

    public void setLatitude(final double latitude) {
        mLatitude = latitude;
    }

    public void setLeftLabel(final String leftLabel) {
        mLeftLabel = leftLabel;
    }

    public void setLeftTimestamp(final long leftTimestamp) {
        mLeftTimestamp = leftTimestamp;
    }

    public void setLeftUnit(final String leftUnit) {
        mLeftUnit = leftUnit;
    }

    public void setLeftValue(final String leftValue) {
        mLeftValue = leftValue;
    }

    public void setLongitude(final double longitude) {
        mLongtitude = longitude;
    }

    public void setMiddleLabel(final String middleLabel) {
        mMiddleLabel = middleLabel;
    }

    public void setMiddleTimestamp(final long middleTimestamp) {
        mMiddleTimestamp = middleTimestamp;
    }

    public void setMiddleUnit(final String middleUnit) {
        mMiddleUnit = middleUnit;
    }

    public void setMiddleValue(final String middleValue) {
        mMiddleValue = middleValue;
    }

    public void setNotificationId(final String notificationId) {
        mNotificationId = notificationId;
    }

    public void setPointData(String pointData) {
		mPointData = pointData;
	}

    public void setResolveGpsTime(final long time) {
        mResolveGpsTime = time;
    }

    public void setRightLabel(final String rightLabel) {
        mRightLabel = rightLabel;
    }

    public void setRightTimestamp(final long rightTimestamp) {
        mRightTimestamp = rightTimestamp;
    }

    public void setRightUnit(final String rightUnit) {
        mRightUnit = rightUnit;
    }

    public void setRightValue(final String rightValue) {
        mRightValue = rightValue;
    }

    public void setStartTimeStamp(final long startTimeStamp) {
        mStartTimeStamp = startTimeStamp;
    }

    /**
     * 设置车id
     * 
     * @param truckId
     */
    public void setTruckId(final String truckId) {
        mTruckId = truckId;
    }

    public void setType(final int type) {
        mType = type;
    }

    public void setTypeName(String typeName) {
		mTypeName = typeName;
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data goes first because the Parcel constructor calls super(in) before
        // reading this class's fields, which keeps both sides aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(mNotificationId);
        dest.writeString(mTruckId);
        dest.writeString(mCarNum);
        dest.writeString(mDriverId);
        dest.writeString(mDriverName);
        // Each write must use the same type and position as the matching read in the constructor;
        // a String read where an int was written shifts every later field.
        dest.writeInt(mType);
        dest.writeDouble(mLongtitude);
        dest.writeDouble(mLatitude);
        dest.writeString(mAddress);
        dest.writeLong(mStartTimeStamp);
        dest.writeLong(mEndTimeStamp);
        dest.writeInt(mIsRead);
        dest.writeString(mLeftLabel);
        dest.writeString(mLeftValue);
        dest.writeLong(mLeftTimestamp);
        dest.writeString(mLeftUnit);
        dest.writeString(mMiddleLabel);
        dest.writeString(mMiddleValue);
        dest.writeLong(mMiddleTimestamp);
        dest.writeString(mMiddleUnit);
        dest.writeString(mRightLabel);
        dest.writeString(mRightValue);
        dest.writeLong(mRightTimestamp);
        dest.writeString(mRightUnit);
        dest.writeLong(mCreateTime);
        dest.writeString(mContentDesc);
        dest.writeString(mTypeName);
        dest.writeString(mPointData);
        dest.writeLong(mResolveGpsTime);
    }
	   /**
	    * This creator always builds the base type. Subclasses such as DriversNotificationDetail
	    * declare their own CREATOR, so unparceling by class name returns the subclass.
	    */
	   public static final Parcelable.Creator<BaseNotificationDetail> CREATOR = new Parcelable.Creator<BaseNotificationDetail>() {
	        @Override
	        public BaseNotificationDetail createFromParcel(Parcel source) {
	            return new BaseNotificationDetail(source);
	        }

	        @Override
	        public BaseNotificationDetail[] newArray(int size) {
	            return new BaseNotificationDetail[size];
	        }
	    };
	    /**
	     * Reads the fields in exactly the order writeToParcel writes them; a field added to one
	     * list must go in the same position in the other.
	     */
	    protected BaseNotificationDetail(Parcel in) {
	        super(in);
	        mNotificationId = in.readString();
	        mTruckId = in.readString();
	        mCarNum = in.readString();
	        mDriverId = in.readString();
	        mDriverName = in.readString();
	        mType = in.readInt();
	        mLongtitude = in.readDouble();
	        mLatitude = in.readDouble();
	        mAddress = in.readString();
	        mStartTimeStamp = in.readLong();
	        mEndTimeStamp = in.readLong();
	        mIsRead = in.readInt();
	        mLeftLabel = in.readString();
	        mLeftValue = in.readString();
	        mLeftTimestamp = in.readLong();
	        mLeftUnit = in.readString();
	        mMiddleLabel = in.readString();
	        mMiddleValue = in.readString();
	        mMiddleTimestamp = in.readLong();
	        mMiddleUnit = in.readString();
	        mRightLabel = in.readString();
	        mRightValue = in.readString();
	        mRightTimestamp = in.readLong();
	        mRightUnit = in.readString();
	        mCreateTime = in.readLong();
	        mContentDesc = in.readString();
	        mTypeName = in.readString();
	        mPointData = in.readString();
	        mResolveGpsTime = in.readLong();
	    }
	    
	    /**
	     * The no-argument constructor serves the subclasses' default constructors and ORMLite,
	     * which builds objects through a no-argument constructor when loading rows.
	     */
	    protected BaseNotificationDetail(){}
}

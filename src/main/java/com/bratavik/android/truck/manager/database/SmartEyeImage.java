/*
 * ORMLite entity for one cached smart-eye image tied to a push message and a truck, holding its
 * URL, camera channel, capture status, location, and read and newest flags. SmartEyeCacheHelper
 * filters and updates rows through the COLUMN_ constants and the STATUS_ values, so these must
 * match the field annotations.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 智能眼缓存表
 */
@DatabaseTable(tableName = SmartEyeImage.TABLE_NAME)
public class SmartEyeImage extends BaseTable {
    /**
     * 表名
     */
    public static final String TABLE_NAME                 = "smartEyeInfo";
    /**
     * 图片链接
     */
    public static final String COLUMN_IMAGE_URL           = "iamgeUrl";

    /**
     * 图片状态 PHOTOGRAPHING 表示正在拍照中的图片
     * PHOTOGRAPH_SUCCESS表示该图片已经拍照完成
     */
    public static final String COLUMN_IMAGE_STATUS        = "status";

    /**
     * 图片所属的车辆信息
     */
    public static final String COLUMN_IMAGE_TRUCK_ID      = "truckId";

    /**
     * 图片信息是否已读
     */
    public static final String COLUMN_IMAGE_HAS_READ      = "hasRead";
    /**
     * 当前图片的纬度
     */
    public static final String COLUMN_IMAGE_LATITUDE      = "latitude";
    /**
     * 当前图片的经度
     */
    public static final String COLUMN_IMAGE_LONGITUDE     = "longitude";
    /**
     * 当前图片所属的地址信息
     */
    public static final String COLUMN_IMAGE_ADDRESS       = "address";
    /**
     * 图片所属的推送消息ID
     */
    public static final String COLUMN_IMAGE_MESSAGE_ID    = "messageId";

    /**
     * 当前正在拍照状态
     */
    public static final int    STATUS_PHOTOGRAPHING       = 0;

    /**
     * 表示拍照成功,数据库中对应的状态为1
     */
    public static final int    STATUS_PHOTOGRAPH_SUCCESS  = 1;

    /**
     * 表示拍照失败，数据库中的状态为-1
     */
    public static final int    STATUS_PHOTOGRAPH_FAILED   = -1;

    /**
     * 是否是最新数据，重置时将该标志位设为false
     */
    public static final String COLUMN_IS_NEWEST           = "isNewest";

    /**
     * 摄像头ID，代表是CAB还是道路摄像头
     */
    public static final String COLUMN_CHANNEL_ID          = "channelId";

    /**
     * 图片路径
     */
    @DatabaseField(columnName = COLUMN_IMAGE_URL)
    private String             mImageUrl;

    /**
     * 摄像头ID
     */
    @DatabaseField(columnName = COLUMN_CHANNEL_ID)
    private int                mChannelId;
    /**
     * 图片地址状态
     */
    @DatabaseField(columnName = COLUMN_IMAGE_STATUS)
    private int                mStatus;

    /**
     * 图片所属的车辆
     */
    @DatabaseField(columnName = COLUMN_IMAGE_TRUCK_ID, uniqueCombo = true)
    private String             mTruckId;

    /**
     * 当前图片的纬度
     */
    @DatabaseField(columnName = COLUMN_IMAGE_LATITUDE)
    private double             mLatitude;

    /**
     * 当前图片的经度
     */
    @DatabaseField(columnName = COLUMN_IMAGE_LONGITUDE)
    private double             mLongitude;

    /**
     * 当前图片数据所属的地址信息
     */
    @DatabaseField(columnName = COLUMN_IMAGE_ADDRESS)
    private String             mAddress;
    /**
     * 该图片信息是否已经读取过
     */
    @DatabaseField(columnName = COLUMN_IMAGE_HAS_READ)
    private boolean            mHasRead;
    /**
     * 图片数据所属的推送消息ID
     */
    @DatabaseField(columnName = COLUMN_IMAGE_MESSAGE_ID, uniqueCombo = true)
    private long               mMessageId;

    /**
     * 该图片是否是最新数据
     */
    @DatabaseField(columnName = COLUMN_IS_NEWEST)
    private boolean            mIsNewest;

    public String getAddress() {
        return mAddress;
    }

    public int getChannelId() {
        return mChannelId;
    }

    /**
     * The column constant for this field is spelled iamgeUrl; updateReadStatus looks rows up
     * through that constant, so changing it changes the stored column name as well.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * messageId and truckId are both marked uniqueCombo, so ORMLite makes their combination
     * unique; createOrUpdateDB deletes any row with the same pair before inserting, which keeps
     * inserts within this constraint.
     */
    public long getMessageId() {
        return mMessageId;
    }

    /**
     * Holds STATUS_PHOTOGRAPHING (0), STATUS_PHOTOGRAPH_SUCCESS (1) or STATUS_PHOTOGRAPH_FAILED
     * (-1), and the cache helper queries only the first two. The int default is 0, so an object
     * whose status was never set counts as in progress.
     */
    public int getStatus() {
        return mStatus;
    }

    public String getTruckId() {
        return mTruckId;
    }

    /**
     * hasRead is set for one row by updateReadStatus and set to true in bulk by
     * resetAllNewestAndReadStatus.
     */
    public boolean isHasRead() {
        return mHasRead;
    }

    /**
     * isNewest is read by getNewestSmartEyeImage and cleared in bulk by
     * resetAllNewestAndReadStatus. It defaults to false, so it must be set before saving for a row
     * to appear in the newest query.
     */
    public boolean isNewest() {
        return mIsNewest;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public void setHasRead(boolean hasRead) {
        this.mHasRead = hasRead;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setMessageId(long messageId) {
        this.mMessageId = messageId;
    }

    public void setNewest(boolean isNewest) {
        this.mIsNewest = isNewest;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

}

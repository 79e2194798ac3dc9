/*
 * Maps one captured photo record to the event_smart_photo table through ORMLite and also carries
 * it between Android components as a Parcelable. The row links to a TrucksNotificationDetail
 * through the notice_id foreign column, and the channel and status columns take the CODE_* and
 * STATUS_* integer codes defined here. writeToParcel and the Parcel constructor must write and
 * read the nine fields in the same order, since a Parcel has no field names.
 */
package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = EventSmartPhoto.TABLE_NAME)
public class EventSmartPhoto implements Parcelable {

    public static final String TABLE_NAME = "event_smart_photo";

    /** 外勤通道 */
    public static final int CODE_DRIVER_CAP_CHANNEL = 0x01;

    /** 道路通道 */
    public static final int CODE_ROAD_CHANNEL = 0x02;

    /**
     * 企业智能预警中对应的通道 ID
     */
    public static final String COLUMN_CHANNCLE_ID = "channel_id";

    /**
     * 企业智能预警 ID
     */
    public static final String COLUMN_NOTICE_ID = "notice_id";

    /**
     * 疑似疲劳驾驶拍照得到的照片
     */
    public static final int STATUS_AMBIGUOUS_SMART_EYE_PHOTO = 0x00;

    /**
     * 智能拍照拍成功得到的照片
     */
    public static final int STATUS_SMART_PHOTO_SUCCESS = 0x01;

    /**
     * 智能拍照拍照超时得到的照片
     */
    public static final int STATUS_SMART_PHOTO_TIMEOUT = 0x02;

    /**
     * 唯一标识本地数据库中记录
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mId;

    @DatabaseField(columnName = "truck_id")
    private String mTruckId;

    /**
     * The column stores only the id of the linked detail row; with foreignAutoRefresh ORMLite runs
     * an extra query to fill in the whole object each time this row is loaded.
     */
    @DatabaseField(columnName = COLUMN_NOTICE_ID, foreign = true, foreignAutoRefresh = true)
    private TrucksNotificationDetail mNoticeDetail;

    @DatabaseField(columnName = "event_type_id")
    private int mEventTypeId;

    /**
     * 事件发生的时间
     */
    @DatabaseField(columnName = "event_time")
    private long mEventTime;

    /**
     * 照片保存到本地的路径
     */
    @DatabaseField(columnName = "file_path")
    private String mFilePath;

    /**
     * 拍照的时间
     */
    @DatabaseField(columnName = "photograph_time")
    private long mTakePhotoTime;

    /**
     * 照片的状态，分为：疑似疲劳驾驶拍照的照片、智能拍照拍成功得到的照片、智能拍照拍照超时得到的照片
     */
    @DatabaseField(columnName = "photo_status")
    private int mPhotoStatus;

    /**
     * 拍照的通道标识：道路通道和外勤通道
     */
    @DatabaseField(columnName = COLUMN_CHANNCLE_ID)
    private int mChannelId;

    /**
     * ORMLite builds rows through this no-argument constructor before setting the annotated
     * fields.
     */
    public EventSmartPhoto() {
    }

    public int getChannelId() {
        return mChannelId;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public int getEventTypeId() {
        return mEventTypeId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getId() {
        return mId;
    }

    public TrucksNotificationDetail getNoticeDetail() {
        return mNoticeDetail;
    }

    public int getPhotoStatus() {
        return mPhotoStatus;
    }

    public long getTakePhotoTime() {
        return mTakePhotoTime;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public void setEventTime(long eventTime) {
        this.mEventTime = eventTime;
    }

    public void setEventTypeId(int eventTypeId) {
        this.mEventTypeId = eventTypeId;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setNoticeDetail(TrucksNotificationDetail noticeDetail) {
        this.mNoticeDetail = noticeDetail;
    }

    public void setPhotoStatus(int photoStatus) {
        this.mPhotoStatus = photoStatus;
    }

    public void setTakePhotoTime(long takePhotoTime) {
        this.mTakePhotoTime = takePhotoTime;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTruckId);
        // Written with its class name, so a null detail is written as a null marker and read back
        // as null; the detail type must itself be Parcelable.
        dest.writeParcelable(this.mNoticeDetail, flags);
        dest.writeInt(this.mEventTypeId);
        dest.writeLong(this.mEventTime);
        dest.writeString(this.mFilePath);
        dest.writeLong(this.mTakePhotoTime);
        dest.writeInt(this.mPhotoStatus);
        dest.writeInt(this.mChannelId);
    }

    /**
     * Android calls this to rebuild single objects and arrays from a Parcel, for example when one
     * is passed in an Intent extra.
     */
    public static final Creator<EventSmartPhoto> CREATOR = new Creator<EventSmartPhoto>() {
        @Override
        public EventSmartPhoto createFromParcel(Parcel parcel) {
            return new EventSmartPhoto(parcel);
        }

        @Override
        public EventSmartPhoto[] newArray(int i) {
            return new EventSmartPhoto[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding a field means adding
     * it at the same position in both methods.
     */
    protected EventSmartPhoto(Parcel parcel) {
        this.mId = parcel.readInt();
        this.mTruckId = parcel.readString();
        // The detail class's own loader is passed so the nested object's class can be found when
        // unparceling.
        this.mNoticeDetail = parcel.readParcelable(TrucksNotificationDetail.class.getClassLoader());
        this.mEventTypeId = parcel.readInt();
        this.mEventTime = parcel.readLong();
        this.mFilePath = parcel.readString();
        this.mTakePhotoTime = parcel.readLong();
        this.mPhotoStatus = parcel.readInt();
        this.mChannelId = parcel.readInt();
    }
}

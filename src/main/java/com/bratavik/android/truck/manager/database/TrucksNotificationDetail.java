/*
 * Stores one truck notification detail as an ORMLite row and passes it between Android components
 * as a Parcelable. It adds media, smart-photo, channel and precision columns to the fields of
 * BaseNotificationDetail. The parcel carries the superclass data and then five scalar fields. The
 * smart-photo foreign collection is not parceled, and the fold list is neither parceled nor
 * stored. Folded events are other detail objects grouped under this one in memory through
 * addFoldEvent.
 */
package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = TrucksNotificationDetail.TABLE_NAME)
public class TrucksNotificationDetail extends BaseNotificationDetail {

    public static final String TABLE_NAME = "trucksnotificationdetail";

    public static final String COLUMN_MEDIA = "media";

    public static final String COLUMN_SMART_PHOTO_DOWN = "smart_photo_down";

    public static final String COLUMN_SHOW_SMART_PHOTO = "show_photo";

    public static final String COLUMN_PHOTO_CHANNEL = "channel";

    public static final String COLUMN_PRECISION = "precision";

    public static final String PRECISION_INVALID = "-1";

    /**
     * 事件包含多媒体信息
     */
    public static final int CODE_EVENT_HAS_MEDIA = 1;

    /**
     * 事件不包含多媒体信息
     */
    public static final int CODE_EVENT_NOT_HAS_MDDIA = 0;

    /**
     * 需要显示智能相册
     */
    public static final int CODE_NEED_SHOW_PHOTO = 1;

    /**
     * 不需要显示智能相册
     */
    public static final int CODE_NOT_SHOW_PHOTO = 0;

    /**
     * 已经查询过智能相册是否下载完成
     */
    public static final int STATUS_SMART_PHOTO_QUERY = 0;

    /**
     * 没有查询过智能相册是否下载完成
     */
    public static final int STATUS_SMART_PHOTO_NOT_QUERY = 1;

    /**
     * Rows inserted without a value get 0, the same value as CODE_EVENT_NOT_HAS_MDDIA.
     */
    @DatabaseField(columnName = COLUMN_MEDIA, defaultValue = "0")
    private int mMedia;

    @DatabaseField(columnName = COLUMN_SMART_PHOTO_DOWN, defaultValue = "0")
    private int mSmartPhoto;

    @DatabaseField(columnName = COLUMN_SHOW_SMART_PHOTO)
    private int mShowPhoto;

    @DatabaseField(columnName = COLUMN_PHOTO_CHANNEL)
    private String mChannel;

    @DatabaseField(columnName = COLUMN_PRECISION)
    private String mPrecision;

    /**
     * ORMLite fills this from EventSmartPhoto rows linked to this detail. It is not written to the
     * parcel, so a copy rebuilt through CREATOR has it null.
     */
    @ForeignCollectionField
    private ForeignCollection<EventSmartPhoto> mEventPhoto;

    /**
     * Memory-only list with no column. It stays null until the first addFoldEvent call.
     */
    private List<TrucksNotificationDetail> mFoldEventList;

    public TrucksNotificationDetail() {

    }

    /**
     * Creates the list lazily, so a detail that never folds anything keeps a null field.
     */
    public void addFoldEvent(TrucksNotificationDetail detail) {
        if (mFoldEventList == null) {
            mFoldEventList = new ArrayList<>();
        }
        mFoldEventList.add(detail);
    }

    public String getChannel() {
        return mChannel;
    }

    public ForeignCollection<EventSmartPhoto> getEventPhoto() {
        return mEventPhoto;
    }

    /**
     * When the field is null, each call returns a new empty list that is not stored, so anything
     * added to it is lost. Use addFoldEvent to add entries.
     */
    public List<TrucksNotificationDetail> getFoldEventList() {
        return mFoldEventList == null ? new ArrayList<TrucksNotificationDetail>() : mFoldEventList;
    }

    public int getMedia() {
        return mMedia;
    }

    public String getPrecision() {
        return mPrecision;
    }

    public int getShowPhoto() {
        return mShowPhoto;
    }

    public int getSmartPhoto() {
        return mSmartPhoto;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void setEventPhoto(ForeignCollection<EventSmartPhoto> eventPhoto) {
        mEventPhoto = eventPhoto;
    }

    public void setMedia(int media) {
        mMedia = media;
    }

    public void setPrecision(String precision) {
        mPrecision = precision;
    }

    public void setShowPhoto(int showPhoto) {
        mShowPhoto = showPhoto;
    }

    public void setSmartPhoto(int smartPhoto) {
        mSmartPhoto = smartPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in this order: superclass data, then media, smart photo, show photo,
     * channel and precision. The Parcel constructor must read them in exactly the same order, or
     * every later field gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mMedia);
        dest.writeInt(this.mSmartPhoto);
        dest.writeInt(this.mShowPhoto);
        dest.writeString(this.mChannel);
        dest.writeString(this.mPrecision);
    }

    /**
     * Reads back what writeToParcel wrote, in the same order. mEventPhoto and mFoldEventList are
     * left null.
     */
    protected TrucksNotificationDetail(Parcel in) {
        super(in);
        this.mMedia = in.readInt();
        this.mSmartPhoto = in.readInt();
        this.mShowPhoto = in.readInt();
        this.mChannel = in.readString();
        this.mPrecision = in.readString();
    }

    /**
     * Parcelable uses this to rebuild single instances through the Parcel constructor and to
     * create typed arrays.
     */
    public static final Parcelable.Creator<TrucksNotificationDetail> CREATOR = new Parcelable.Creator<TrucksNotificationDetail>() {
        @Override
        public TrucksNotificationDetail createFromParcel(Parcel source) {
            return new TrucksNotificationDetail(source);
        }

        @Override
        public TrucksNotificationDetail[] newArray(int size) {
            return new TrucksNotificationDetail[size];
        }
    };
}

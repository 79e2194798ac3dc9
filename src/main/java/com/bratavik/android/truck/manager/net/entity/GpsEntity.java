/*
 * Holds a resolved position for one notice: notice id, truck id, coordinates and address, mapped
 * from JSON through annotated fields only. It can be passed through Android Parcels, and
 * sameAddressAndId checks whether it still matches a NotificationSummaryEntity's id and
 * coordinates.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GpsEntity implements Parcelable {
    @JsonProperty("noticeid")
    private String mNoticeId;
    @JsonProperty("truckid")
    private String mTruckId;
    @JsonProperty("longitude")
    private double mLongitude;
    @JsonProperty("latitude")
    private double mLatitude;
    @JsonProperty("address")
    private String mAddress;

    /**
     * No-argument constructor for Jackson; it must be written out because the Parcel constructor
     * stops Java from generating a default one.
     */
    public GpsEntity() {

    }

    public String getAddress() {
        return mAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getNoticeId() {
        return mNoticeId;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setNoticeId(String noticeId) {
        this.mNoticeId = noticeId;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    /**
     * Whether this resolved position is the one of the summary's latest event: the same
     * notification id and the same coordinates.
     */
    public boolean sameAddressAndId(NotificationSummaryEntity item) {
        // The id is turned into text, so id 42 matches notice id "42". Double.compare demands
        // exact equality with no tolerance, treats NaN as equal to NaN, and treats 0.0 as
        // different from -0.0.
        return item != null && String.valueOf(item.getId()).equals(mNoticeId)
                && Double.compare(mLatitude, item.getLatitude()) == 0
                && Double.compare(mLongitude, item.getLongtidue()) == 0;
    }

    @SuppressWarnings("WeakerAccess")
    protected GpsEntity(Parcel in) {
        mNoticeId = in.readString();
        mTruckId = in.readString();
        mLongitude = in.readDouble();
        mLatitude = in.readDouble();
        mAddress = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNoticeId);
        dest.writeString(mTruckId);
        dest.writeDouble(mLongitude);
        dest.writeDouble(mLatitude);
        dest.writeString(mAddress);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<GpsEntity> CREATOR = new Creator<GpsEntity>() {
        @Override
        public GpsEntity createFromParcel(Parcel in) {
            return new GpsEntity(in);
        }

        @Override
        public GpsEntity[] newArray(int size) {
            return new GpsEntity[size];
        }
    };
}

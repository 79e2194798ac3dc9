/*
 * Represents a geofence read from JSON, passed between Android components as a Parcelable, matched
 * against search text through SearchHistory.Matchable, and also Serializable. Coordinates stay as
 * the raw JSON strings and are parsed to doubles on each getter call. The radius also marks the
 * shape, and privacy is an int flag. Only annotated fields are mapped, and null fields are left
 * out when written as JSON.
 */
package com.bratavik.android.truck.manager.gps.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.util.SearchHistory;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class FenceInfoEntity implements Parcelable, SearchHistory.Matchable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final int FENCE_SHAPE_POLYGON = 0;

    public static final int PRIVACY_PRIVATE = 0;

    public static final int PRIVACY_PUBLIC = 1;

    public static final Parcelable.Creator<FenceInfoEntity> CREATOR = new Parcelable.Creator<FenceInfoEntity>() {
        @Override
        public FenceInfoEntity createFromParcel(Parcel source) {
            return new FenceInfoEntity(source);
        }

        @Override
        public FenceInfoEntity[] newArray(int size) {
            return new FenceInfoEntity[size];
        }
    };

    @JsonProperty("id")
    String mFenceId;

    @JsonProperty("name")
    String mName;

    @JsonProperty("lng")
    String mLng;

    @JsonProperty("lat")
    String mLat;

    @JsonProperty("radius")
    int mRadius;

    @JsonProperty("privacy")
    int mPrivacy;

    public FenceInfoEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, name, lng, lat, radius,
     * privacy); changing one side without the other shifts every later value.
     */
    protected FenceInfoEntity(Parcel in) {
        this.mFenceId = in.readString();
        this.mName = in.readString();
        this.mLng = in.readString();
        this.mLat = in.readString();
        this.mRadius = in.readInt();
        this.mPrivacy = in.readInt();
    }

    /**
     * Case-insensitive substring match on the name: name "North Depot" with filter "depot" gives
     * true, and an empty or null name or filter always gives false.
     */
    @Override
    public boolean container(String filter) {
        if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(filter)) {
            return false;
        }

        return mName.toLowerCase().contains(filter.toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFenceId() {
        return mFenceId;
    }

    /**
     * Returns 0 for a null or empty string; otherwise it uses Double.valueOf, which throws
     * NumberFormatException on non-numeric text.
     */
    public double getLat() {

        if (TextUtils.isEmpty(mLat)) {
            return 0l;
        }

        return Double.valueOf(mLat);
    }

    /**
     * Same empty check and parsing as getLat.
     */
    public double getLng() {

        if (TextUtils.isEmpty(mLng)) {
            return 0l;
        }

        return Double.valueOf(mLng);
    }

    public String getName() {
        return mName;
    }

    public int getPrivacy() {
        return mPrivacy;
    }

    public int getRadius() {
        return mRadius;
    }

    /**
     * A radius of 0 marks a polygon fence; any non-zero radius means it is not a polygon.
     */
    public boolean isPolygon() {
        return mRadius == FENCE_SHAPE_POLYGON;
    }

    public boolean isPublic() {
        return mPrivacy == PRIVACY_PUBLIC;
    }

    public void setFenceId(String fenceId) {
        this.mFenceId = fenceId;
    }

    public void setLat(String lat) {
        this.mLat = lat;
    }

    public void setLng(String lng) {
        this.mLng = lng;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Inverts the boolean: true stores 0 (PRIVACY_PRIVATE) and false stores 1 (PRIVACY_PUBLIC), so
     * isPublic() then returns the opposite of isPrivate.
     */
    public void setPrivacy(boolean isPrivate) {
        mPrivacy = isPrivate ? 0 : 1;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFenceId);
        dest.writeString(this.mName);
        dest.writeString(this.mLng);
        dest.writeString(this.mLat);
        dest.writeInt(this.mRadius);
        dest.writeInt(this.mPrivacy);
    }
}

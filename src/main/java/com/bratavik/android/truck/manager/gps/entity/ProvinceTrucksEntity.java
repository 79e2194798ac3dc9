/*
 * Groups trucks by province for the clustered map: a count, a centre coordinate held as strings,
 * the province name and the list of GpsTruckBaseEntity items. JSON mapping uses only annotated
 * fields. Externalizable lets the cluster result that contains it be written and read field by
 * field, which needs the public no-arg constructor.
 */
package com.bratavik.android.truck.manager.gps.entity;

import android.text.TextUtils;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProvinceTrucksEntity implements Externalizable {
    
    private static final long serialVersionUID = 1L;

    /**
     * 该省份车辆总数
     */
    @JsonProperty("count")
    private int mCount;

    /**
     * 纬度
     */
    @JsonProperty("lat")
    private String mLatitude;

    /**
     * 经度
     */
    @JsonProperty("lng")
    private String mLongitude;

    /**
     * 省份
     */
    @JsonProperty("province")
    private String mProvince;

    /**
     * 车数组
     */
    @JsonProperty("truckLists")
    private List<GpsTruckBaseEntity> mTruckList;

    public int getCount() {
        return mCount;
    }

    /**
     * Returns 0 for a null or empty latitude string, so a province without a centre does not
     * throw; other text goes through Double.valueOf.
     */
    public double getLatitude() {
        if (TextUtils.isEmpty(mLatitude)) {
            return 0l;
        }
        return Double.valueOf(mLatitude);
    }

    /**
     * Same empty check and parsing as getLatitude.
     */
    public double getLongitude() {
        if (TextUtils.isEmpty(mLongitude)) {
            return 0l;
        }
        return Double.valueOf(mLongitude);
    }

    public String getProvince() {
        return mProvince;
    }

    public List<GpsTruckBaseEntity> getTruckList() {
        return mTruckList;
    }

    /**
     * Read order mirrors writeExternal: province, latitude, longitude, count, list. The strings go
     * through writeObject and readObject, so nulls survive the round trip.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        mProvince = (String) in.readObject();
        mLatitude = (String) in.readObject();
        mLongitude = (String) in.readObject();
        mCount = in.readInt();
        // The list is written by StreamUtils.writeList and read as one object, so both sides must
        // change together.
        mTruckList = (List) in.readObject();
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Stores the text form, so 30.5 becomes "30.5", which getLatitude parses back.
     */
    public void setLatitude(double latitude) {
        mLatitude = String.valueOf(latitude);
    }

    public void setLongitude(double longitude) {
        mLongitude = String.valueOf(longitude);
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public void setTruckList(List<GpsTruckBaseEntity> truckList) {
        mTruckList = truckList;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(mProvince);
        out.writeObject(mLatitude);
        out.writeObject(mLongitude);
        out.writeInt(mCount);
        StreamUtils.writeList(out, mTruckList);
    }
}

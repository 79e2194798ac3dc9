/*
 * Holds a cluster query result for the truck map: type, server threshold, spread zoom level,
 * cluster sizes and a list of truck groups by province, mapped from JSON by field annotations. It
 * implements Externalizable so it can be written and read by hand. Java serialization calls
 * writeExternal and readExternal and needs the implicit public no-arg constructor, so any
 * constructor with arguments must come with a no-arg one.
 */
package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.utils.StreamUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车况聚合结果
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class GpsClusterListEntity implements Externalizable {
    private static final long serialVersionUID = 1L;

    /**
     * 类型
     */
    @JsonProperty("type")
    private int mType;

    /**
     * 服务器设定的阀值
     */
    @JsonProperty("threshold")
    private int mThreshold;

    /**
     * 展开的缩放级别
     */
    @JsonProperty("spreadLevel")
    private int mSpreadZoom;

    /**
     * 聚合大小
     */
    @JsonProperty("clusterSize")
    private ClusterSizeEntity mClusterSize;

    /**
     * 省份数组
     */
    @JsonProperty("lists")
    private List<ProvinceTrucksEntity> mTruckList;

    public ClusterSizeEntity getClusterSize() {
        return mClusterSize;
    }

    public int getSpreadZoom() {
        return mSpreadZoom;
    }

    public int getThreshold() {
        return mThreshold;
    }

    public List<ProvinceTrucksEntity> getTruckList() {
        return mTruckList;
    }

    public int getType() {
        return mType;
    }

    /**
     * Fields are read in the order writeExternal writes them: three ints, the ClusterSizeEntity,
     * then the list. Any reordering on one side corrupts every following value.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        mType = in.readInt();
        mThreshold = in.readInt();
        mSpreadZoom = in.readInt();
        mClusterSize = (ClusterSizeEntity) in.readObject();
        // The list goes out through StreamUtils.writeList but comes back with one readObject, so
        // the two must stay in step; the raw cast means element types are not checked here.
        mTruckList = (List) in.readObject();
    }

    public void setClusterSize(ClusterSizeEntity clusterSize) {
        mClusterSize = clusterSize;
    }

    public void setSpreadZoom(int spreadZoom) {
        mSpreadZoom = spreadZoom;
    }

    public void setThreshold(int threshold) {
        mThreshold = threshold;
    }

    public void setTruckList(List<ProvinceTrucksEntity> truckList) {
        mTruckList = truckList;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(mType);
        out.writeInt(mThreshold);
        out.writeInt(mSpreadZoom);
        out.writeObject(mClusterSize);
        StreamUtils.writeList(out, mTruckList);
    }
}

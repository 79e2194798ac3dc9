/*
 * Carries the server's cluster sizes for each platform, read from androidConf and iosConf, and is
 * Serializable so it can be written as one object inside GpsClusterListEntity.
 */
package com.bratavik.android.truck.manager.gps.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 聚合大小
 */
public class ClusterSizeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Android cluster size; stays 0 when the key is absent.
     */
    @JsonProperty("androidConf")
    int mAndroidConf;

    /** iOS聚合大小 */
    @JsonProperty("iosConf")
    int mIosConf;

    public int getAndroidConf() {
        return mAndroidConf;
    }

    public int getIosConf() {
        return mIosConf;
    }

    public void setAndroidConf(int androidConf) {
        mAndroidConf = androidConf;
    }

    public void setIosConf(int iosConf) {
        mIosConf = iosConf;
    }
}

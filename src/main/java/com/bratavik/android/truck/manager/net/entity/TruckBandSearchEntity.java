/*
 * Holds one truck match from a brand search, with brand, drive, model, horsepower, series, type
 * and sn strings bound from JSON.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The class has no setters, so these values come only from Jackson writing the annotated fields
 * directly.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckBandSearchEntity {

    @JsonProperty("brand")
    private String mBand;

    @JsonProperty("drive")
    private String mDriveType;

    @JsonProperty("model")
    private String mModel;

    /**
     * Horsepower is kept as a string, so no numeric parsing happens here.
     */
    @JsonProperty("horsepower")
    private String mPower;

    @JsonProperty("series")
    private String mSeries;

    @JsonProperty("type")
    private String mType;
    
    @JsonProperty("sn")
    private String mSn;

    public String getBand() {
        return mBand;
    }

    public String getDriveType() {
        return mDriveType;
    }

    public String getModel() {
        return mModel;
    }

    public String getPower() {
        return mPower;
    }

    public String getSeries() {
        return mSeries;
    }

    public String getSn() {
        return mSn;
    }

    public String getType() {
        return mType;
    }

}

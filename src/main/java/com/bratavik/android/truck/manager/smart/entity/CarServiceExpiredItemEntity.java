/*
 * Describes one service nearing or past its end for a vehicle: plate, expiry status and time,
 * project and service type codes, link, and a version description. Unlike the other item entities
 * here it extends nothing, so it maps only its own fields.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarServiceExpiredItemEntity {

    @JsonProperty("carNumber")
    private String mCarNumber;

    /**
     * An int status code; 0 when the key is missing, and always written.
     */
    @JsonProperty("expireStatus")
    private int mExpireStatus;

    /**
     * The JSON key is expireTimestamp while the field and its accessors say ExpiredTimeStamp; only
     * the annotation value sets the wire name.
     */
    @JsonProperty("expireTimestamp")
    private long mExpiredTimeStamp;

    /**
     * Project and service types are raw int codes. Missing keys leave 0, and both are always
     * written.
     */
    @JsonProperty("projectType")
    private int mProjectType;

    @JsonProperty("serviceType")
    private int mServiceType;

    @JsonProperty("url")
    private String mUrl;

    /**
     * Bound to the versionDesc key, so getVersion returns that description text.
     */
    @JsonProperty("versionDesc")
    private String mVersion;

    public String getCarNumber() {
        return mCarNumber;
    }

    public int getExpireStatus() {
        return mExpireStatus;
    }

    public long getExpiredTimeStamp() {
        return mExpiredTimeStamp;
    }

    public int getProjectType() {
        return mProjectType;
    }

    public int getServiceType() {
        return mServiceType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setExpireStatus(int expireStatus) {
        mExpireStatus = expireStatus;
    }

    public void setExpiredTimeStamp(long expiredTimeStamp) {
        mExpiredTimeStamp = expiredTimeStamp;
    }

    public void setProjectType(int projectType) {
        mProjectType = projectType;
    }


    public void setServiceType(int serviceType) {
        mServiceType = serviceType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}

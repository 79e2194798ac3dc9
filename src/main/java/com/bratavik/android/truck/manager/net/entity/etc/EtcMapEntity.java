/*
 * Holds one ETC trip record as Jackson reads it: entry and exit addresses and times, price,
 * mileage, weight, rate, truck and car ids, and a url with a redirect flag. Getter and setter
 * detection is off, so Jackson binds through the annotated private fields. The accessors serve
 * Java callers, and setting a value changes only this object.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcMapEntity {

    @JsonProperty("inaddress")
    private String mInAddress;

    @JsonProperty("outaddress")
    private String mOutAddress;

    /**
     * Price is a whole int in whatever unit the server sends; nothing in this class converts it.
     */
    @JsonProperty("price")
    private int mPrice;

    @JsonProperty("rate")
    private String mRate;

    /**
     * This is a primitive boolean, so a reply without a redirect key reads as false.
     */
    @JsonProperty("redirect")
    private boolean mRedirect;

    @JsonProperty("carnum")
    private String mCarNum;

    /**
     * Stored as an int even though getTime returns a long.
     */
    @JsonProperty("time")
    private int mTime;

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("weight")
    private String mWeight;

    /**
     * intime and outtime are plain ints with no unit conversion here; a missing key leaves 0, the
     * same as the time field.
     */
    @JsonProperty("intime")
    private int mInTime;

    /**
     * Mileage is a float and weight and rate are strings, so they come through exactly as parsed,
     * with no rounding or checking here.
     */
    @JsonProperty("mileage")
    private float mMileage;

    @JsonProperty("outtime")
    private int mOutTime;

    @JsonProperty("truckid")
    private String mTruckId;

    public String getCarNum() {
        return mCarNum;
    }

    public String getInAddress() {
        return mInAddress;
    }

    public int getInTime() {
        return mInTime;
    }

    public float getMileage() {
        return mMileage;
    }

    public String getOutAddress() {
        return mOutAddress;
    }

    public int getOutTime() {
        return mOutTime;
    }

    public int getPrice() {
        return mPrice;
    }

    public String getRate() {
        return mRate;
    }

    /**
     * Widens the int field to a long on read. Because setTime still takes an int, a value outside
     * the int range can never be stored.
     */
    public long getTime() {
        return mTime;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getWeight() {
        return mWeight;
    }

    public boolean isRedirect() {
        return mRedirect;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setInAddress(String inAddress) {
        this.mInAddress = inAddress;
    }

    public void setInTime(int inTime) {
        this.mInTime = inTime;
    }

    public void setMileage(float mileage) {
        this.mMileage = mileage;
    }

    public void setOutAddress(String outAddress) {
        this.mOutAddress = outAddress;
    }

    public void setOutTime(int outTime) {
        this.mOutTime = outTime;
    }

    public void setPrice(int price) {
        this.mPrice = price;
    }

    public void setRate(String rate) {
        this.mRate = rate;
    }

    public void setRedirect(boolean redirect) {
        this.mRedirect = redirect;
    }

    public void setTime(int time) {
        this.mTime = time;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setWeight(String weight) {
        this.mWeight = weight;
    }

}

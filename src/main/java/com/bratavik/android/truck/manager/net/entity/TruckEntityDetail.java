/*
 * Carries the detailed view of one truck: follow state, expiry, brand, oil and mileage figures,
 * notice settings, source type and device type, bound by Jackson from the annotated fields.
 * isExpired and isShareTruck turn raw int codes into booleans. toDao copies the identity and
 * profile fields into a new database Truck row.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.database.Truck;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车辆实体
 *
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckEntityDetail extends BaseTruckEntity {

    public static final int STATUS_UNFOLLOWED = 0;

    public static final int STATUS_FOLLOWED = 1;

    /**
     * The only isexpired value that isExpired treats as expired; 0, a missing key or any other
     * code reads as not expired.
     */
    private static final int CODE_SERVICE_OUT_OF_DATE = 1;

    /**
     * Public codes for the issilent value; getNoticeSilence returns the raw int for callers to
     * compare with these.
     */
    public static final int CODE_NOTICE_SILENCE_ON = 1;

    public static final int CODE_NOTICE_SILENCE_OFF = 0;

    /**
     * 是否已关注
     */
    @JsonProperty("isfollow")
    private int mFollowStatus;

    @JsonProperty("isexpired")
    private int mIsExpired;

    /**
     * 品牌
     */
    @JsonProperty("brand")
    private String mBrand;

    /**
     * 耗油
     */
    @JsonProperty("avg_oil")
    private String mAvgOil;

    /**
     * 耗油参考
     */
    @JsonProperty("oilrefer")
    private String mOilrefer;

    /**
     * 车龄
     */
    @JsonProperty("driveage")
    private int mDriveAge;

    /**
     * 里程
     */
    @JsonProperty("allmile")
    private float mAllMile;

    /**
     * 里程等级
     */
    @JsonProperty("milegrade")
    private int mMileGrade;

    @JsonProperty("oilgrade")
    private int mOilGrade;

    @JsonProperty("noticecount")
    private int mNoticeCount;

    @JsonProperty("issilent")
    private int mNoticeSilence;

    /**
     * Defaults to STATUS_FOLLOWED, so a response without fromtype reads as not shared; any other
     * value makes isShareTruck return true.
     */
    @JsonProperty("fromtype")
    private int mFromType = STATUS_FOLLOWED;

    /**
     * 设备类型
     */
    @JsonProperty("devicetype")
    private int mDeviceType;

    public float getAllMile() {
        return mAllMile;
    }

    public String getAvgOil() {
        return mAvgOil;
    }

    public String getBrand() {
        return mBrand;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public int getDriveAge() {
        return mDriveAge;
    }

    public int getFollowStatus() {
        return mFollowStatus;
    }

    public int getMileGrade() {
        return mMileGrade;
    }

    public int getNoticeCount() {
        return mNoticeCount;
    }

    public int getNoticeSilence() {
        return mNoticeSilence;
    }

    public int getOilGrade() {
        return mOilGrade;
    }

    public String getOilrefer() {
        return mOilrefer;
    }

    public boolean isExpired() {
        return mIsExpired == CODE_SERVICE_OUT_OF_DATE;
    }

    public boolean isShareTruck() {
        return (mFromType != STATUS_FOLLOWED);
    }

    public void setAllMile(float allMile) {
        this.mAllMile = allMile;
    }

    public void setAvgOil(String avgOil) {
        this.mAvgOil = avgOil;
    }

    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    public void setDriveAge(int driveAge) {
        this.mDriveAge = driveAge;
    }

    public void setMileGrade(int mileGrade) {
        this.mMileGrade = mileGrade;
    }

    public void setNoticeCount(int noticeCount) {
        this.mNoticeCount = noticeCount;
    }

    public void setOilGrade(int oilGrade) {
        this.mOilGrade = oilGrade;
    }

    public void setOilrefer(String oilrefer) {
        this.mOilrefer = oilrefer;
    }

    /**
     * Copies id, plate, alias, brand, average oil, oil reference, drive age and mile grade into a
     * new Truck; follow status, expiry, notice fields, oil grade, total mileage and device type
     * are not put into the row.
     */
    public Truck toDao() {
        final Truck truck = new Truck();
        truck.setTruckId(this.getTruckId());
        truck.setCarNum(this.getCarNum());
        truck.setAlias(this.getAlias());
        truck.setBrand(this.getBrand());
        truck.setAvgOil(this.getAvgOil());
        truck.setOilrefer(this.getOilrefer());
        truck.setDriveAge(this.getDriveAge());
        truck.setMileGrade(this.getMileGrade());

        return truck;
    }

}

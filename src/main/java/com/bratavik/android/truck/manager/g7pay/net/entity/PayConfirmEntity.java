/*
 * Holds the outcome of a payment confirmation and can be passed between Android components as a
 * Parcelable. Jackson fills the annotated fields from JSON, with getter and setter detection off.
 * writeToParcel and the Parcel constructor copy a subset of those fields in one fixed order.
 * CREATOR is the factory Android looks up to rebuild instances from a Parcel.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PayConfirmEntity implements Parcelable {

    /**
     * Named status codes published for callers. Nothing in this class compares mStatus with them,
     * so mStatus holds whatever integer the JSON carried.
     */
    public static final int STATUS_NOT_PAID = -1;
    public static final int STATUS_PAID_SUCCESS = 0;
    public static final int STATUS_PAID_FAILURE = 1;
    public static final int STATUS_PAID_HANDLING = 2;
    @JsonProperty(value = "amount")
    private long mAmount;
    @JsonProperty(value = "time")
    private long mTime;
    /**
     * The JSON key verifyStatus is stored in mVeriryCode and read through getVeriryCode.
     */
    @JsonProperty(value = "verifyStatus")
    private int mVeriryCode;
    @JsonProperty(value = "rspCode")
    private String mResponseCode;
    @JsonProperty(value = "rspMessage")
    private String mResponseMessage;
    @JsonProperty(value = "attach")
    private String mAttach;
    @JsonProperty(value = "currencyType")
    private String mCurrencyType;
    @JsonProperty(value = "merchantSn")
    private String mMerchantSn;
    @JsonProperty(value = "remark")
    private String mRemark;
    @JsonProperty(value = "status")
    private int mStatus;

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        mResponseMessage = responseMessage;
    }

    public String getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(String responseCode) {
        mResponseCode = responseCode;
    }

    public int getVeriryCode() {
        return mVeriryCode;
    }

    public void setVeriryCode(int veriryCode) {
        mVeriryCode = veriryCode;
    }

    public String getAttach() {
        return mAttach;
    }

    public void setAttach(String attach) {
        mAttach = attach;
    }

    public String getCurrencyType() {
        return mCurrencyType;
    }

    public void setCurrencyType(String currencyType) {
        mCurrencyType = currencyType;
    }

    public String getMerchantSn() {
        return mMerchantSn;
    }

    public void setMerchantSn(String merchantSn) {
        mMerchantSn = merchantSn;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        mRemark = remark;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public long getAmount() {
        return mAmount;
    }

    public void setAmount(long amount) {
        mAmount = amount;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes amount, attach, currency type, merchant serial, remark and status, in that order.
     * Time, verifyStatus, rspCode and rspMessage are not written, so in the rebuilt copy they come
     * back as 0 or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mAmount);
        dest.writeString(this.mAttach);
        dest.writeString(this.mCurrencyType);
        dest.writeString(this.mMerchantSn);
        dest.writeString(this.mRemark);
        dest.writeInt(this.mStatus);
    }

    /**
     * Public no-argument constructor. Jackson needs it to create an instance before it sets the
     * fields.
     */
    public PayConfirmEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side alone
     * shifts every later value, for example reading a String where the long amount was written.
     */
    protected PayConfirmEntity(Parcel in) {
        this.mAmount = in.readLong();
        this.mAttach = in.readString();
        this.mCurrencyType = in.readString();
        this.mMerchantSn = in.readString();
        this.mRemark = in.readString();
        this.mStatus = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays.
     * The field must stay public, static and named CREATOR for Parcelable lookup to find it.
     */
    public static final Parcelable.Creator<PayConfirmEntity> CREATOR = new Parcelable
            .Creator<PayConfirmEntity>() {
        public PayConfirmEntity createFromParcel(Parcel source) {
            return new PayConfirmEntity(source);
        }

        public PayConfirmEntity[] newArray(int size) {
            return new PayConfirmEntity[size];
        }
    };
}

/*
 * Carries a created order between the JSON response and Android components. Jackson fills the
 * private fields directly by their annotated names, since getter and setter detection is off, and
 * skips nulls when writing. Amounts are stored as raw long values and become text only in the
 * string getters, while getTotalOrderAmountWithFen returns the raw total. The Parcelable part lets
 * the object travel between components through a Parcel.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratavik.android.truck.manager.util.AppUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 创建订单实体类
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CreateOrderEntity implements Parcelable {
    @JsonProperty("ordersn")
    private String mOrderNum;
    @JsonProperty("orderprice")
    private long mBillAmount;
    @JsonProperty("totalprice")
    private long mTotalOrderAmount;
    @JsonProperty("otherprice")
    private long mHandlingCharge;
    @JsonProperty("displaygatheringaccountname")
    private String mPayeeName;
    @JsonProperty("displaygatheringaccountno")
    private String mPayeeAccount;

    /**
     * Declared explicitly because the Parcel constructor below would otherwise remove the implicit
     * no-argument constructor that Jackson needs to build the object.
     */
    public CreateOrderEntity() {

    }

    /**
     * 运费
     */
    public String getBillAmount() {
        // Formatting is done by AppUtils.formatMoneyTwoDecimals, and the stored long is left
        // unchanged.
        return AppUtils.formatMoneyTwoDecimals(mBillAmount);
    }

    /**
     * 手续费
     */
    public String getHandlingCharge() {
        return AppUtils.formatMoneyTwoDecimals(mHandlingCharge);
    }

    /**
     * 订单编号
     */
    public String getOrderNum() {
        return mOrderNum;
    }

    /**
     * 收款人账号
     */
    public String getPayeeAccount() {
        return mPayeeAccount;
    }

    /**
     * 收款人姓名
     */
    public String getPayeeName() {
        return mPayeeName;
    }

    /**
     * 总金额
     */
    public String getTotalOrderAmount() {
        return AppUtils.formatMoneyTwoDecimals(mTotalOrderAmount);
    }

    /**
     * Returns the unformatted total, for callers that need the number rather than display text.
     */
    public long getTotalOrderAmountWithFen() {
        return mTotalOrderAmount;
    }

    /**
     * 运费
     */
    public void setBillAmount(long billAmount) {
        mBillAmount = billAmount;
    }

    /**
     * 手续费
     */
    public void setHandlingCharge(long handlingCharge) {
        mHandlingCharge = handlingCharge;
    }

    /**
     * 订单编号
     */
    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    /**
     * 收款人账号
     */
    public void setPayeeAccount(String payeeAccount) {
        mPayeeAccount = payeeAccount;
    }

    /**
     * 收款人姓名
     */
    public void setPayeeName(String payeeName) {
        mPayeeName = payeeName;
    }

    /**
     * 总金额
     */
    public void setTotalOrderAmount(long totalOrderAmount) {
        mTotalOrderAmount = totalOrderAmount;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is order number, bill, handling charge, total, payee name, payee
        // account. This differs from the order the fields are declared in, and the Parcel
        // constructor must read in this same order, or the longs end up in the wrong fields.
        dest.writeString(this.mOrderNum);
        dest.writeLong(this.mBillAmount);
        dest.writeLong(this.mHandlingCharge);
        dest.writeLong(this.mTotalOrderAmount);
        dest.writeString(this.mPayeeName);
        dest.writeString(this.mPayeeAccount);
    }

    protected CreateOrderEntity(Parcel in) {
        this.mOrderNum = in.readString();
        this.mBillAmount = in.readLong();
        this.mHandlingCharge = in.readLong();
        this.mTotalOrderAmount = in.readLong();
        this.mPayeeName = in.readString();
        this.mPayeeAccount = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel, which it does
     * through the protected constructor.
     */
    public static final Parcelable.Creator<CreateOrderEntity> CREATOR = new
            Creator<CreateOrderEntity>() {
                @Override
                public CreateOrderEntity createFromParcel(Parcel source) {
                    return new CreateOrderEntity(source);
                }

                @Override
                public CreateOrderEntity[] newArray(int size) {
                    return new CreateOrderEntity[size];
                }
            };
}

/*
 * Holds a repayment query result (payee name, payee account and a list of installment entities)
 * that Jackson fills from JSON and that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same field order, and CREATOR is what the
 * platform calls to rebuild the object.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * <h3>描述</h3>
 * 贷款还款查询响应数据
 * <p>
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RepaymentCalulateDataEntity implements Parcelable {

    @JsonProperty("recvName")
    private String mPayeeName;
    @JsonProperty("recvAccount")
    private String mPayeeAccount;
    /**
     * This list stays null when loans is absent, and the parcel code carries that null through as
     * null.
     */
    @JsonProperty("loans")
    private List<InstallmentDetailEntity> mInstallments;

    public String getPayeeAccount() {
        return mPayeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.mPayeeAccount = payeeAccount;
    }

    public List<InstallmentDetailEntity> getInstallments() {
        return mInstallments;
    }

    public void setInstallments(List<InstallmentDetailEntity> installments) {
        this.mInstallments = installments;
    }

    public String getPayeeName() {
        return mPayeeName;
    }

    public void setPayeeName(String payeeName) {
        this.mPayeeName = payeeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is account, name, list. The Parcel constructor reads in that order, so
        // swapping any two writes would put values in the wrong fields.
        dest.writeString(this.mPayeeAccount);
        dest.writeString(this.mPayeeName);
        dest.writeTypedList(mInstallments);
    }

    /**
     * Gives Jackson a no-argument constructor, which it needs once the Parcel constructor exists.
     */
    public RepaymentCalulateDataEntity() {
    }

    protected RepaymentCalulateDataEntity(Parcel in) {
        this.mPayeeAccount = in.readString();
        this.mPayeeName = in.readString();
        // Needs InstallmentDetailEntity.CREATOR to rebuild each element.
        this.mInstallments = in.createTypedArrayList(InstallmentDetailEntity.CREATOR);
    }

    public static final Parcelable.Creator<RepaymentCalulateDataEntity> CREATOR = new Parcelable.Creator<RepaymentCalulateDataEntity>() {

        @Override
        public RepaymentCalulateDataEntity createFromParcel(Parcel source) {
            return new RepaymentCalulateDataEntity(source);
        }

        @Override
        public RepaymentCalulateDataEntity[] newArray(int size) {
            return new RepaymentCalulateDataEntity[size];
        }
    };
}

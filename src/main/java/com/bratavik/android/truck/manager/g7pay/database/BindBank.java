package com.bratavik.android.truck.manager.g7pay.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A card the user has bound for quick pay, as kept in the "g7pay_bind_bank" table through
 * ORMLite: the binding's serial number, the bank, the masked card number, the reserved phone
 * and the limit of one payment (in cents, like the pay amounts).
 */
@DatabaseTable(tableName = "g7pay_bind_bank")
public class BindBank implements Parcelable {

    public static final String COLUMN_USER_ID = "userId";

    @DatabaseField(id = true)
    private String bankSn;

    @DatabaseField(columnName = COLUMN_USER_ID)
    private String userId;

    @DatabaseField
    private String bankId;

    @DatabaseField
    private String bankName;

    @DatabaseField
    private String bankNo;

    @DatabaseField
    private String bankPhone;

    @DatabaseField
    private long bankLimit;

    @DatabaseField
    private int status;

    public BindBank() {
    }

    protected BindBank(Parcel in) {
        bankSn = in.readString();
        userId = in.readString();
        bankId = in.readString();
        bankName = in.readString();
        bankNo = in.readString();
        bankPhone = in.readString();
        bankLimit = in.readLong();
        status = in.readInt();
    }

    public String getBankSn() {
        return bankSn;
    }

    public void setBankSn(String bankSn) {
        this.bankSn = bankSn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public long getBankLimit() {
        return bankLimit;
    }

    public void setBankLimit(long bankLimit) {
        this.bankLimit = bankLimit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankSn);
        dest.writeString(userId);
        dest.writeString(bankId);
        dest.writeString(bankName);
        dest.writeString(bankNo);
        dest.writeString(bankPhone);
        dest.writeLong(bankLimit);
        dest.writeInt(status);
    }

    public static final Creator<BindBank> CREATOR = new Creator<BindBank>() {
        @Override
        public BindBank createFromParcel(Parcel in) {
            return new BindBank(in);
        }

        @Override
        public BindBank[] newArray(int size) {
            return new BindBank[size];
        }
    };
}

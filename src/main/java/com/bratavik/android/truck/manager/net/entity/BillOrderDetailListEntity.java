/*
 * Binds one row of BillOrderDetail's list. The JSON key "id" fills mBillNumber, "amount" the bill
 * amount, "date" a long, "carnum" the car number and "cardno" mETCCardNumber. Jackson accesses the
 * fields directly, and null strings are dropped on output.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BillOrderDetailListEntity {

    /**
     * The JSON key is "id" while the accessors call it the bill number, so keep both names in mind
     * when matching server data.
     */
    @JsonProperty("id")
    private String mBillNumber;

    @JsonProperty("amount")
    private long mBillAmount;

    /**
     * Held as a raw long that the class neither converts nor validates.
     */
    @JsonProperty("date")
    private long mDate;

    @JsonProperty("carnum")
    private String mCarNumber;

    @JsonProperty("cardno")
    private String mETCCardNumber;

    public long getBillAmount() {
        return mBillAmount;
    }

    public String getBillNumber() {
        return mBillNumber;
    }

    public String getCarNumber() {
        return mCarNumber;
    }

    public long getDate() {
        return mDate;
    }

    public String getETCCardNumber() {
        return mETCCardNumber;
    }

    public void setBillAmount(long billAmount) {
        this.mBillAmount = billAmount;
    }

    public void setBillNumber(String billNumber) {
        this.mBillNumber = billNumber;
    }

    public void setCarNumber(String carNumber) {
        this.mCarNumber = carNumber;
    }

    public void setDate(long date) {
        this.mDate = date;
    }

    public void setETCCardNumber(String etcCardNumber) {
        this.mETCCardNumber = etcCardNumber;
    }
}

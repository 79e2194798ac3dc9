/*
 * One bill inside an order's billList, as held by EtcAwaitingOrderEntity. It carries the amount,
 * the bill id and the bill number.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcOrderBillEntity {

    /**
     * The amount is a long used as sent, and it reads as 0 when the key is absent.
     */
    @JsonProperty("amount")
    private long mAmount;//账单金额

    /**
     * billid and billno are two distinct String identifiers, and neither one is derived from the
     * other.
     */
    @JsonProperty("billid")
    private String mBillId;//账单id

    @JsonProperty("billno")
    private String mBillNumber;//账单号

    public long getAmount() {
        return mAmount;
    }

    public String getBillId() {
        return mBillId;
    }

    public String getBillNumber() {
        return mBillNumber;
    }


    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setBillId(String billId) {
        this.mBillId = billId;
    }

    public void setBillNumber(String billNumber) {
        this.mBillNumber = billNumber;
    }
}

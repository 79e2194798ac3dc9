/*
 * Identifies a bill by id and number and flags whether it is overdue, under the JSON keys
 * "billid", "billno" and "isOverdue".
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BillDetailParamEntity {
    @JsonProperty("billid")
    private String mBillId;

    @JsonProperty("billno")
    private String mBillNumber;

    /**
     * Because setter detection is off, the JSON key stays "isOverdue" even though the setter is
     * named setOverdue; a missing key leaves false, and the boolean is always written since
     * NON_NULL never drops primitives.
     */
    @JsonProperty("isOverdue")
    private boolean mIsOverdue;

    public String getBillId() {
        return mBillId;
    }

    public String getBillNumber() {
        return mBillNumber;
    }

    public boolean isOverdue() {
        return mIsOverdue;
    }

    public void setBillId(String billId) {
        mBillId = billId;
    }

    public void setBillNumber(String billNumber) {
        mBillNumber = billNumber;
    }

    public void setOverdue(boolean overdue) {
        mIsOverdue = overdue;
    }

}

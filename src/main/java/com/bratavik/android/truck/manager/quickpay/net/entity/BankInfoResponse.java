/*
 * Maps the account name, account number and bank name of a bank-info reply onto public fields, and
 * checks that all three are present.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BankInfoResponse extends BaseResponse {
    @JsonProperty("accountName")
    public String accountName;
    @JsonProperty("bankAccountNo")
    public String accountNo;
    @JsonProperty("bankName")
    public String accountBank;
    @JsonProperty("desc")
    public String  desc;

    @JsonIgnore
    public boolean isValid(){
        // A missing or zero-length value in any of the three makes this false; desc is not
        // checked.
        return !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountNo) && !TextUtils.isEmpty(accountBank);
    }

    @Override
    public String toString() {
        // Joins the three values with no separator, and a null value prints as "null".
        return "bankInfo:" + accountName + accountNo + accountBank;
    }
}

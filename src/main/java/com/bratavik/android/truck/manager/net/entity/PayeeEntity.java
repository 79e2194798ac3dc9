/*
 * Carries one payee's card number, account name, branch, bank code, amount and remark between app
 * code and JSON. Jackson reads and writes the annotated fields directly, and app code uses the
 * plain accessors.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so the JSON keys come only from the field annotations and
 * renaming an accessor leaves the wire format unchanged. NON_NULL leaves unset fields out of the
 * output.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PayeeEntity {

    @JsonProperty("cardNo")
    private String mAccount;

    @JsonProperty("custAccountName")
    private String mAccountName;

    @JsonProperty("peerSubBank")
    private String mBranchBankName;

    @JsonProperty("bankCode")
    private String mBankCode;

    /**
     * The amount is a string, so no numeric parsing or rounding happens here.
     */
    @JsonProperty("amount")
    private String mAmount;

    @JsonProperty("remark")
    private String mRemark;

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setBranchBankName(String branchBankName) {
        this.mBranchBankName = branchBankName;
    }

    public String getBranchBankName() {
        return mBranchBankName;
    }

    public void setBankCode(String bankCode) {
        this.mBankCode = bankCode;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getRemark() {
        return mRemark;
    }

}

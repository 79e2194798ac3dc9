/*
 * Holds the outcome of a payment as parsed from JSON: status and advance status, amount, order and
 * bank serials, payer and payee names and accounts, a message and a transaction note. The STATUS_
 * constants name three status values, and callers compare getStatus() against them. Getter and
 * setter detection is off, so Jackson binds through the annotated fields, and the setters only
 * change this object.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WeBankPayResponseEntity {

    /**
     * mStatus is a primitive that defaults to 0, so a reply with no status key reads as
     * STATUS_FAIL rather than as unknown.
     */
    public static final int STATUS_FAIL = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_PROGRESS = 2;

    /**
     * advanceStatus is a separate int; nothing in this class ties it to the STATUS_ values.
     */
    @JsonProperty("advanceStatus")
    private int mAdvanceStatus;

    /**
     * Amount is a whole int in whatever unit the server uses; no conversion happens here, and a
     * missing key gives 0.
     */
    @JsonProperty("amount")
    private int mAmount;

    @JsonProperty("bankSn")
    private String mBankSn;

    @JsonProperty("message")
    private String mMessage;

    @JsonProperty("orderSn")
    private String mOrderSn;

    @JsonProperty("payeeAccount")
    private String mPayeeAccount;

    @JsonProperty("payeeName")
    private String mPayeeName;

    @JsonProperty("payerAccount")
    private String mPayerAccount;

    @JsonProperty("payerName")
    private String mPayerName;

    /**
     * Any int is accepted here. A value other than 0, 1 or 2 matches none of the constants, so
     * callers need a branch for that case.
     */
    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("transId")
    private String mTransId;

    @JsonProperty("transNote")
    private String mTransNote;

    public int getAdvanceStatus() {
        return mAdvanceStatus;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getBankSn() {
        return mBankSn;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getOrderSn() {
        return mOrderSn;
    }

    public String getPayeeAccount() {
        return mPayeeAccount;
    }

    public String getPayeeName() {
        return mPayeeName;
    }

    public String getPayerAccount() {
        return mPayerAccount;
    }

    public String getPayerName() {
        return mPayerName;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTransId() {
        return mTransId;
    }

    public String getTransNote() {
        return mTransNote;
    }

    public void setAdvanceStatus(int advanceStatus) {
        this.mAdvanceStatus = advanceStatus;
    }

    public void setAmount(int amount) {
        this.mAmount = amount;
    }

    public void setBankSn(String bankSn) {
        this.mBankSn = bankSn;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setOrderSn(String orderSn) {
        this.mOrderSn = orderSn;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.mPayeeAccount = payeeAccount;
    }

    public void setPayeeName(String payeeName) {
        this.mPayeeName = payeeName;
    }

    public void setPayerAccount(String payerAccount) {
        this.mPayerAccount = payerAccount;
    }

    public void setPayerName(String payerName) {
        this.mPayerName = payerName;
    }

    /**
     * Accepts any int without checking it against the STATUS_ constants.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setTransId(String transId) {
        this.mTransId = transId;
    }

    public void setTransNote(String transNote) {
        this.mTransNote = transNote;
    }

}

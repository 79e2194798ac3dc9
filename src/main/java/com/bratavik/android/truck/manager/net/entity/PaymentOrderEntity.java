/*
 * Maps an automatic-payment order's order number, amounts, fee, payee bank details, payer account
 * and type to JSON keys. With no accessors declared, the private fields are reached through
 * Jackson's annotated field access.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <h3>描述</h3>
 * 自动支付委托订单生成请求实体
 * <p>
 */
public class PaymentOrderEntity {

    @JsonProperty(value = "ordersn")
    private String mOrderSn;

    /**
     * The bill amount, pay amount and fee are all held as long integers.
     */
    @JsonProperty(value = "amount")
    private long mBillAmount;

    @JsonProperty(value = "payamount")
    private long mPayAmount;

    @JsonProperty(value = "feeprice")
    private long mFee;

    @JsonProperty(value = "receivecardno")
    private String mPayeeAccount;

    @JsonProperty(value = "receivebankcode")
    private String mPayeeAccountBankCode;

    @JsonProperty(value = "receivesubbank")
    private String mPayeeAccountBankName;

    @JsonProperty(value = "receiveaccountname")
    private String mPayeeName;

    @JsonProperty(value = "receivephone")
    private String mPayeePhoneNum;

    @JsonProperty(value = "payaccount")
    private String mPayerAccount;

    @JsonProperty(value = "ordertype")
    private int mType;

}

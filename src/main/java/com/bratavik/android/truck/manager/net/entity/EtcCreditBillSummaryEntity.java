/*
 * Summarises the credit product state: a status code, the product's URL, name and type, and the
 * bill amount.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * ETC信用版首页
 */
@JsonAutoDetect(setterVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcCreditBillSummaryEntity {

    /**
     * The PRODUCT_TYPE_ constants are matched against mProductType. A missing product_type leaves
     * 0, which matches neither value.
     */
    public static final int PRODUCT_TYPE_BY_ZHONG_AN = 1;// 中安开户

    public static final int PRODUCT_TYPE_BY_WEBANK = 2;// 微众开户

    /**
     * The CODE_CREDIT_ constants are matched against mStatusCode. A missing "status" leaves 0,
     * which equals CODE_CREDIT_NOT_OPEN.
     */
    public static final int CODE_CREDIT_NOT_OPEN = 0;// 未开通

    public static final int CODE_CREDIT_OPENING = 1;// 开通中

    public static final int CODE_CREDIT_HAS_BILL = 2;// 有账单


    @JsonProperty("status")
    private int mStatusCode;// OPEN_NO_TRAMITE	还款中=账单 OPEN_IN_PROCESSING	开通中= 生成账单 NOT_OPEN	 初始状态 =申请开通信用还款


    @JsonProperty("url")
    private String mProductUrl;

    @JsonProperty("product_name")
    private String mProductName;//产品名称

    /**
     * Unlike the long amounts in the other entities, this amount is kept as the String the server
     * sent. Any parsing or formatting is left to the caller.
     */
    @JsonProperty("amount")
    private String mAmount;//账单金额

    @JsonProperty("product_type")
    private int mProductType;

    public int getStatusCode() {
        return mStatusCode;
    }


    public String getProductUrl() {
        return mProductUrl;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getAmount() {
        return mAmount;
    }

    public int getProductType() {
        return mProductType;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public void setProductUrl(String productUrl) {
        mProductUrl = productUrl;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setProductType(int productType) {
        mProductType = productType;
    }
}

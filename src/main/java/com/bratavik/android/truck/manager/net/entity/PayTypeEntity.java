/*
 * Describes one payment method offered by the server: its type, amount, card number, phone, web
 * address and rate, plus two flag values turned into booleans. isActivated and isCanCreateOrder
 * each compare a raw int field with one constant.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 支付方式
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PayTypeEntity {
    /**
     * An "operate" value of 1 makes isCanCreateOrder true; any other value, including 2, makes it
     * false.
     */
    private static final int OPERATE_CREATE_BILL = 1;

    private static final int OPERATE_OPEN_URL = 2;
    /**
     * isActivated is true only for a status of 1; setActivated writes 1 or 0.
     */
    public static final int STATUS_ACTIVATED = 1;
    public static final int STATUS_UNACTIVATED = 0;
    // 是否存在服务激活状态
    @JsonProperty("status")
    private int mActivatedStatus;

    // 金额
    @JsonProperty("amount")
    private long mAmount;

    // 是否可以生成订单
    @JsonProperty("operate")
    private int mCanOperate;

    @JsonProperty("cardno")
    private String mCardNum;
    @JsonProperty("mobile")
    private String mMobile;
    /**
     * Type is the raw int from JSON, with no constants defined for it in this class.
     */
    @JsonProperty("type")
    private int mType;
    @JsonProperty("url")
    private String mUrl;
    @JsonProperty("rate")
    private String mRate;

    /**
     * Amount as a long integer, stored unchanged; no unit conversion happens here.
     */
    public long getAmount() {
        return mAmount;
    }

    public String getCardNum() {
        return mCardNum;
    }

    public String getMobile() {
        return mMobile;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Interest rate of paying in instalments with this type.
     */
    public String getRate() {
        return mRate;
    }

    public boolean isActivated() {
        return mActivatedStatus == STATUS_ACTIVATED;
    }

    /**
     * Returns false when "operate" was absent from the JSON, because the int field then stays 0;
     * isActivated behaves the same for a missing "status".
     */
    public boolean isCanCreateOrder() {
        return mCanOperate == OPERATE_CREATE_BILL;
    }

    public void setActivated(boolean activated) {
        this.mActivatedStatus = activated ? STATUS_ACTIVATED : STATUS_UNACTIVATED;
    }

    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setCardNum(String cardNum) {
        this.mCardNum = cardNum;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}

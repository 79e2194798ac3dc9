/*
 * Total cost for a single card, bound by Jackson from JSON keys: amount, car number, card number,
 * id and an integer status. No JsonAutoDetect annotation is present, so Jackson's default accessor
 * detection applies.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * etc 单卡总费用
 */
public class EtcSingleCardTotalCostEntity {

    @JsonProperty("amount")
    private long mAmount;

    @JsonProperty("carnum")
    private String mCarNum;

    /**
     * Key "cardno" fills the card number and "id" below fills the id, each under an Etc-prefixed
     * field name.
     */
    @JsonProperty("cardno")
    private String mEtcCardNum;

    @JsonProperty("id")
    private String mEtcId;

    /**
     * Status is kept as the raw int taken from the JSON.
     */
    @JsonProperty("status")
    private int mEtcStatus;

    public EtcSingleCardTotalCostEntity() {

    }

    public long getAmount() {

        return mAmount;
    }

    public String getCarNum() {

        return mCarNum;
    }

    public String getEtcCardNum() {

        return mEtcCardNum;
    }

    public String getEtcId() {

        return mEtcId;
    }

    public int getEtcStatus() {

        return mEtcStatus;
    }

    public void setAmount(long amount) {

        mAmount = amount;
    }

    public void setCarNum(String carNum) {

        mCarNum = carNum;
    }

    public void setEtcCardNum(String etcCardNum) {

        mEtcCardNum = etcCardNum;
    }

    public void setEtcId(String etcId) {

        mEtcId = etcId;
    }

    public void setEtcStatus(int etcStatus) {

        mEtcStatus = etcStatus;
    }
}

/*
 * Repayment record bound by Jackson from three keys: an amount as a long, and the car number and
 * card number as strings. Only the annotated fields are mapped, and null strings are left out when
 * writing.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * etc还款实体类
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcRepaymentEntity {

    @JsonProperty("amount")
    private long mAmount;

    @JsonProperty("carnum")
    private String mCarNum;

    /**
     * Key "cardno" fills the card number, which is distinct from "carnum" just above, which fills
     * the car number.
     */
    @JsonProperty("cardno")
    private String mCardNo;

    public EtcRepaymentEntity() {

    }

    public long getAmount() {

        return mAmount;
    }

    public String getCarNum() {

        return mCarNum;
    }

    public String getCardNo() {

        return mCardNo;
    }

    public void setAmount(long amount) {

        mAmount = amount;
    }

    public void setCarNum(String carNum) {

        mCarNum = carNum;
    }

    public void setCardNo(String cardNo) {

        mCardNo = cardNo;
    }
}

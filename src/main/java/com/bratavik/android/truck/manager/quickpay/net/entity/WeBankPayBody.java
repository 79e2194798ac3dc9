/*
 * Request body sent for a payment, holding an appkey, the amount and a nested pwd object. Jackson
 * writes the annotated private fields and skips appkey and pwd when they are null. The amount is a
 * primitive long, so it is always written, as 0 when never set.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class WeBankPayBody {

    @JsonProperty("appkey")
    private String mWeBankAppKey;

    @JsonProperty("amount")
    private long   mAmount;

    /**
     * Written as a nested object with the PIN and CFYJ keys of WeBankPayPasswordEntity.
     */
    @JsonProperty("pwd")
    private WeBankPayPasswordEntity mPasswordEntity;

    public long getAmount() {
        return mAmount;
    }

    public WeBankPayPasswordEntity getPasswordEntity() {
        return mPasswordEntity;
    }

    public String getWeBankAppKey() {
        return mWeBankAppKey;
    }

    public void setAmount(final long amount) {
        mAmount = amount;
    }

    public void setPasswordEntity(final WeBankPayPasswordEntity passwordEntity) {
        mPasswordEntity = passwordEntity;
    }

    public void setWeBankAppKey(final String weBankAppKey) {
        mWeBankAppKey = weBankAppKey;
    }

}

/*
 * Holds a pre-order reply: a nested bill order entity and a pre-payment id, both bound from JSON
 * through the annotated fields.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 预下单返回实体
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PrePaymentOrderEntity {
    @JsonProperty("etcBillsOrderInfo")
    private EtcBillsOrderEntity mEtcBillsOrder;

    /**
     * The JSON key "txJnlld" is bound to this field and read back through getPrePaymentId; the key
     * must match the server spelling exactly.
     */
    @JsonProperty("txJnlld")
    private String mPrePaymentId;

    public EtcBillsOrderEntity getEtcBillsOrder() {
        return mEtcBillsOrder;
    }

    public String getPrePaymentId() {
        return mPrePaymentId;
    }

    public void setEtcBillsOrder(EtcBillsOrderEntity etcBillsOrder) {
        this.mEtcBillsOrder = etcBillsOrder;
    }

    public void setPrePaymentId(String prePaymentId) {
        this.mPrePaymentId = prePaymentId;
    }

}

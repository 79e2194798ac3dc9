/*
 * Holds one consumption record, with its amount, time and type under snake_case JSON keys.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Null fields are omitted on output, so a record with only an amount set serializes as a single
 * "consume_amount" key.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BluetoothConsumeRecordResultEntity {

    /**
     * All three values, amount and time included, are kept as strings exactly as received, so no
     * numeric or date parsing happens here.
     */
    @JsonProperty("consume_amount")
    private String mConsumeAmount;
    
    @JsonProperty("consume_time")
    private String mConsumeTime;

    @JsonProperty("consume_type")
    private String mConsumeType;
    
    public String getConsumeAmount() {
        return mConsumeAmount;
    }
    
    public String getConsumeTime() {
        return mConsumeTime;
    }
    
    public String getConsumeType() {
        return mConsumeType;
    }
    
    public void setConsumeAmount(String consumeAmount) {
        mConsumeAmount = consumeAmount;
    }
    
    public void setConsumeTime(String consumeTime) {
        mConsumeTime = consumeTime;
    }
    
    public void setConsumeType(String consumeType) {
        mConsumeType = consumeType;
    }
    
}

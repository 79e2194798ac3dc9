/*
 * Holds a mac1 result: balance, mac1, random value and serial number, all kept as strings.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BluetoothMac1ResultEntity {
    
    /**
     * The balance is text, not a number, so no rounding or parsing happens when it is read or
     * written.
     */
    @JsonProperty("balance")
    private String mBalance;
    
    @JsonProperty("mac1")
    private String mMac1;
    
    @JsonProperty("randomValue")
    private String mRandomValue;
    
    /**
     * The JSON key is spelled "seralNo", and the field and accessors keep that spelling; changing
     * the key breaks the mapping for JSON that uses it.
     */
    @JsonProperty("seralNo")
    private String mSeralNo;

    public String getBalance() {
        return mBalance;
    }

    public String getMac1() {
        return mMac1;
    }

    public String getRandomValue() {
        return mRandomValue;
    }

    public String getSeralNo() {
        return mSeralNo;
    }

    public void setBalance(String balance) {
        mBalance = balance;
    }

    public void setMac1(String mac1) {
        mMac1 = mac1;
    }

    public void setRandomValue(String randomValue) {
        mRandomValue = randomValue;
    }

    public void setSeralNo(String seralNo) {
        mSeralNo = seralNo;
    }

}

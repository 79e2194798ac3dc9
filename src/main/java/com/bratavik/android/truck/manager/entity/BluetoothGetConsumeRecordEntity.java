/*
 * Carries the parameters for a consumption record request: a maximum count and a PIN code.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BluetoothGetConsumeRecordEntity {
    /**
     * An int, so it is 0 when absent from the JSON and is always written, while a null pinCode is
     * left out by the NON_NULL rule.
     */
    @JsonProperty("maxNumber")
    private int mMaxNumber;
    
    @JsonProperty("pinCode")
    private String mPinCode;
    
    public int getMaxNumber() {
        return mMaxNumber;
    }
    
    public String getPinCode() {
        return mPinCode;
    }
    
    public void setMaxNumber(int maxNumber) {
        mMaxNumber = maxNumber;
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
    }
}

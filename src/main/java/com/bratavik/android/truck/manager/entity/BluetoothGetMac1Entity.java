/*
 * Gathers the inputs for a mac1 request: card id, credit, key index, PIN code, process type and
 * terminal number, each bound to a camelCase JSON key.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BluetoothGetMac1Entity {

    @JsonProperty("cardId")
    private String mCardId;
    
    /**
     * The only non-string field; as an int it defaults to 0 and is always serialized, whereas each
     * string field disappears from the output when null.
     */
    @JsonProperty("credit")
    private int mCredit;
    
    @JsonProperty("keyIndex")
    private String mKeyIndex;
    
    @JsonProperty("pinCode")
    private String mPinCode;
    
    @JsonProperty("procType")
    private String mProcType;
    
    @JsonProperty("terminalNo")
    private String mTerminalNo;

    public String getCardId() {
        return mCardId;
    }

    public int getCredit() {
        return mCredit;
    }

    public String getKeyIndex() {
        return mKeyIndex;
    }

    public String getPinCode() {
        return mPinCode;
    }

    public String getProcType() {
        return mProcType;
    }

    public String getTerminalNo() {
        return mTerminalNo;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public void setCredit(int credit) {
        mCredit = credit;
    }

    public void setKeyIndex(String keyIndex) {
        mKeyIndex = keyIndex;
    }

    public void setPinCode(String pinCode) {
        mPinCode = pinCode;
    }

    public void setProcType(String procType) {
        mProcType = procType;
    }

    public void setTerminalNo(String terminalNo) {
        mTerminalNo = terminalNo;
    }

}

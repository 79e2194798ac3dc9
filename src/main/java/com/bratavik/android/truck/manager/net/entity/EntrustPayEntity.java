package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Entrusted (automatic) payment of the ETC account: the type (1 = on) and the bank card used.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EntrustPayEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("type")
    private int mType;

    @JsonProperty("typeName")
    private String mTypeName;

    @JsonProperty("cardNum")
    private String mCardNum;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    public String getCardNum() {
        return mCardNum;
    }

    public void setCardNum(String cardNum) {
        mCardNum = cardNum;
    }
}

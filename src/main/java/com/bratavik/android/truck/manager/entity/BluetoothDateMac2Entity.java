package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameter of the OBU write-card step: the date and MAC2 code to load the credit with.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BluetoothDateMac2Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("dateMac2")
    private String mDateMac2;

    public String getDateMac2() {
        return mDateMac2;
    }

    public void setDateMac2(String dateMac2) {
        mDateMac2 = dateMac2;
    }
}

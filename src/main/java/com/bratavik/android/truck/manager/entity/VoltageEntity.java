package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Voltage read from a device, sent to the web page.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VoltageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("voltKey")
    private String mVoltKey;

    public String getVoltKey() {
        return mVoltKey;
    }

    public void setVoltKey(String voltKey) {
        mVoltKey = voltKey;
    }
}

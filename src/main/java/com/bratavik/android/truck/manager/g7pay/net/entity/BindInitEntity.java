package com.bratavik.android.truck.manager.g7pay.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Data of a started card binding: the serial number that the SMS confirmation refers to.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BindInitEntity {

    @JsonProperty(value = "bindSn")
    private String mBindSn;

    public String getBindSn() {
        return mBindSn;
    }

    public void setBindSn(String bindSn) {
        mBindSn = bindSn;
    }
}

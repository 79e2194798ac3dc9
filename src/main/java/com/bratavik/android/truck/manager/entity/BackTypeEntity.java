package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Tells the web page how the native page was left (backType).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BackTypeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("backType")
    private int mBackType;

    public int getBackType() {
        return mBackType;
    }

    public void setBackType(int backType) {
        mBackType = backType;
    }
}

package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Whether a truck is electric, with its battery state.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ElectricTruckEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("electric")
    private boolean mElectric;

    @JsonProperty("soc")
    private int mSoc;

    public boolean isElectric() {
        return mElectric;
    }

    public void setElectric(boolean electric) {
        mElectric = electric;
    }

    public int getSoc() {
        return mSoc;
    }

    public void setSoc(int soc) {
        mSoc = soc;
    }
}

package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The map aggregation setting sent to the web page.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PolymerizationSetEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("polymerizationSet")
    private int mPolymerizationSet;

    public int getPolymerizationSet() {
        return mPolymerizationSet;
    }

    public void setPolymerizationSet(int polymerizationSet) {
        mPolymerizationSet = polymerizationSet;
    }
}

package com.bratavik.android.truck.manager.module.trailer.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The head/trailer pairs the user follows (关注拖挂).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerBindingInfo {

    /**
     * Plate numbers of the followed trailers.
     */
    @JsonProperty("truckNo")
    public String truckNo;

    @JsonProperty("bindings")
    public List<TrailerBinding> bindings;

}

package com.bratavik.android.truck.manager.module.violation.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of queryViolationList, with the time the server last refreshed the violations.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ViolationPage {
    @JsonProperty("records")
    public List<ViolationRecord2> records = new ArrayList<>();
    @JsonProperty("last_modifier_time")
    public String lastModifierTime;
}

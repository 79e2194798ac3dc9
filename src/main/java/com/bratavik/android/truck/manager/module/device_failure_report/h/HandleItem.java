package com.bratavik.android.truck.manager.module.device_failure_report.h;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * One reason why a failure is not repaired. Type 5 is the free-text reason whose text the user
 * types in; selected is only the state of the reason dialog.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HandleItem {

    @JsonProperty("type")
    public int type;

    @JsonProperty("text")
    public String text;

    @JsonIgnore
    public boolean selected;
}

package com.bratavik.android.truck.manager.module.violation.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.io.Serializable;

/**
 * One plate type (车牌类型) from queryCarnoType: the name shown in the picker and the code sent
 * back as carno_type. Serializable because the list is kept in the module's file cache.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ViolationRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("name")
    public String name;
    @JsonProperty("code")
    public String code;
}

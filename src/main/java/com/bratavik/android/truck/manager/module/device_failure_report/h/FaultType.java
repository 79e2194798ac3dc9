package com.bratavik.android.truck.manager.module.device_failure_report.h;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.io.Serializable;

/**
 * One fault label offered by getLabels; the picker shows it through toString().
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FaultType implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    public int id;

    @JsonProperty("name")
    public String name;

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}

package com.bratavik.android.truck.manager.module.events.detail;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Equipment of the truck a daily record belongs to; tells whether a trip computer is installed,
 * without which no energy figures are measured.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EquipPart implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int INSTALLED = 1;

    @JsonProperty("computer")
    public int computer;

    public boolean isInstalled() {
        return INSTALLED == computer;
    }
}

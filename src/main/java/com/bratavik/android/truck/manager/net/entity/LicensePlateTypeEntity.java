package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A licence plate type.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LicensePlateTypeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("carNumberType")
    private String mCarNumberType;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("description")
    private String mDescription;

    public String getCarNumberType() {
        return mCarNumberType;
    }

    public void setCarNumberType(String carNumberType) {
        mCarNumberType = carNumberType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}

package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Notification setting of the account; "default" holds the default setting as a JSON string.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NotificationSettingEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("default")
    private String mDefaultValue;

    public String getDefault() {
        return mDefaultValue;
    }

    public void setDefault(String defaultValue) {
        mDefaultValue = defaultValue;
    }
}

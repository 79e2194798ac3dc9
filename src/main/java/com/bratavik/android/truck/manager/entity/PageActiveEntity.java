package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Whether the page is active (1) or not (0), sent to the web page.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PageActiveEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("activeStatus")
    private int mActiveStatus;

    public int getActiveStatus() {
        return mActiveStatus;
    }

    public void setActiveStatus(int activeStatus) {
        mActiveStatus = activeStatus;
    }
}

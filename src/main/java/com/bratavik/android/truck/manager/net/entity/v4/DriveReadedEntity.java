package com.bratavik.android.truck.manager.net.entity.v4;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Result of deleting (marking read) the drive events of a truck.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DriveReadedEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("successCount")
    private int mSuccessCount;

    public int getSuccessCount() {
        return mSuccessCount;
    }

    public void setSuccessCount(int successCount) {
        mSuccessCount = successCount;
    }
}

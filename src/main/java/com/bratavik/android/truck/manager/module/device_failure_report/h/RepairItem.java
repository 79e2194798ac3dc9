package com.bratavik.android.truck.manager.module.device_failure_report.h;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Result of uploading one failure photo. Its text form is what the report sends in its photo
 * list, so toString() gives the stored image address.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RepairItem {

    @JsonProperty("url")
    public String url;

    @Override
    public String toString() {
        return url == null ? "" : url;
    }
}

/*
 * Records a crash with the app version name and code, the user name and the crash time.
 */
package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CrashInfoEntity implements Serializable {

    /**
     * Fixed at 1L so that instances written by Java serialization still read back after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("version_name")
    public String mVersionName;
    @JsonProperty("version_code")
    public String mVersionCode;
    @JsonProperty("username")
    public String mUserName;
    @JsonProperty("crash_time")
    public long mCrashTime;
}

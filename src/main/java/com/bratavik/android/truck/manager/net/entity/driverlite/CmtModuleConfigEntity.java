/*
 * Read-only JSON record for one module: its id, display order, name, three icon strings, a
 * visibility code and a driver count. Fields are bound directly through their annotations, and the
 * getters only return them. Its JSON keys match those of ModuleConfigEntity one for one.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CmtModuleConfigEntity {

    @JsonProperty("moduleId")
    private int mModuleId;
    @JsonProperty("moduleOrder")
    private int mOrder;
    @JsonProperty("moduleName")
    private String mModuleName;
    /**
     * Icon keys map by suffix: moduleIcon1x fills the small icon, 2x the middle one and 3x the big
     * one.
     */
    @JsonProperty("moduleIcon2x")
    private String mMiddleIcon;
    @JsonProperty("moduleIcon1x")
    private String mSmallIcon;
    @JsonProperty("moduleIcon3x")
    private String mBigIcon;
    @JsonProperty("visible")
    private int mVisibility;
    /**
     * Here the visibleNumber key is stored as a driver count. Other entities keep the same key as
     * a visible or visibility count.
     */
    @JsonProperty("visibleNumber")
    private int mDriverCount;

    public String getBigIcon() {
        return mBigIcon;
    }

    public int getDriverCount() {
        return mDriverCount;
    }

    public String getMiddleIcon() {
        return mMiddleIcon;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getSmallIcon() {
        return mSmallIcon;
    }

    public int getVisibility() {
        return mVisibility;
    }
}

/*
 * Read-only JSON record for one module entry in CmtModuleListConfigEntity's modules list. It holds
 * an id, a display order, a name, three icon strings, a visibility code and a driver count. Fields
 * are bound directly by annotation, the getters only return them, and there are no setters. Its
 * keys match those of CmtModuleConfigEntity one for one.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ModuleConfigEntity {

    @JsonProperty("moduleId")
    private int mModuleId;
    @JsonProperty("moduleOrder")
    private int mOrder;
    @JsonProperty("moduleName")
    private String mModuleName;
    /**
     * Icon keys map by suffix: moduleIcon2x fills the middle icon, 1x the small one and 3x the big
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
     * The visibleNumber key is exposed here as getDriverCount.
     */
    @JsonProperty("visibleNumber")
    private int mDriverCount;

    public String getBigIcon() {
        return mBigIcon;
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

    public int getDriverCount() {
        return mDriverCount;
    }


}

/*
 * Module id, name, visibility code and visible count, bound from JSON through annotated fields and
 * changeable through setters. Its visibility codes are private constants, 1 for VISIBLE_ALL and 2
 * for VISIBLE_PARTLY. isAllVisible is the only method that compares against them.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CmtModuleVisibleEntity {

    @JsonProperty("moduleId")
    private int mModuleId;

    @JsonProperty("moduleName")
    private String mModuleName;

    @JsonProperty("visible")
    private int mVisible;

    @JsonProperty("visibleNumber")
    private int mVisibleNumber;

    public int getModuleId() {
        return mModuleId;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public int getVisible() {
        return mVisible;
    }

    public int getVisibleNumber() {
        return mVisibleNumber;
    }

    /**
     * True only when the code equals 1. A code of 2, the default 0 or any other value gives false.
     */
    public boolean isAllVisible() {
        return mVisible == VISIBLE_ALL;
    }

    public void setModuleId(int moduleId) {
        this.mModuleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.mModuleName = moduleName;
    }

    public void setVisible(int visible) {
        this.mVisible = visible;
    }

    public void setVisibleNumber(int visibleNumber) {
        this.mVisibleNumber = visibleNumber;
    }

    /**
     * These are private, so outside code cannot compare against them by name.
     * CmtChangeModuleVisibleEntity has public constants with the same values 1 and 2.
     */
    private static final int VISIBLE_ALL = 1;
    private static final int VISIBLE_PARTLY = 2;
}

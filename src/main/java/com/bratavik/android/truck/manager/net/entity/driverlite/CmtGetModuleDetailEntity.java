/*
 * Read-only JSON record of one module's detail: its id, a list of tab entries, a visibility code
 * and a visibility count. Only the annotated fields are bound, and the class has no setters.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CmtGetModuleDetailEntity {

    @JsonProperty("moduleId")
    private int mModuleId;
    @JsonProperty("tabs")
    private List<CmtModuleTabEntity> mTabList;
    @JsonProperty("visible")
    private int mVisibility;
    @JsonProperty("visibleNumber")
    private int mVisibilityCount;

    public int getModuleId() {
        return mModuleId;
    }

    /**
     * Returns a new empty list when the tabs key was absent or null, so callers can loop without a
     * null check. That empty list is not stored in the field, so items added to it are lost.
     */
    public List<CmtModuleTabEntity> getTabList() {
        if (mTabList == null) {
            return new ArrayList<>();
        }
        return mTabList;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public int getVisibilityCount() {
        return mVisibilityCount;
    }
}

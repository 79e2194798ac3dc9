/*
 * Read-only JSON record for one tab of a module: detail text, a list of pictures, a tab name and
 * an int tab type. Only the annotated fields are bound, and getPictures never returns null.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CmtModuleTabEntity {

    @JsonProperty("moduleDetail")
    private String mModuleDetail;
    /**
     * Declared as ArrayList rather than List, so getPictures hands out the concrete type.
     */
    @JsonProperty("pictures")
    private ArrayList<PictureEntity> mPictures;
    @JsonProperty("tabName")
    private String mTabName;
    @JsonProperty("tabType")
    private int mTabType;

    public String getModuleDetail() {
        return mModuleDetail;
    }

    /**
     * Returns a new empty list when pictures was absent or null. Additions to that list are not
     * kept, since it is never assigned to the field.
     */
    public ArrayList<PictureEntity> getPictures() {
        if (mPictures == null) {
            return new ArrayList<>();
        }
        return mPictures;
    }

    public String getTabName() {
        return mTabName;
    }

    public int getTabType() {
        return mTabType;
    }
}

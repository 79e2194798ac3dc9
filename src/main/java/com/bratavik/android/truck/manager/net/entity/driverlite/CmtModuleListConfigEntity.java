/*
 * JSON record holding a download-link entity, the list of module configurations and a share icon
 * string. All three are bound to private fields by annotation, and the class has no setters.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CmtModuleListConfigEntity {


    @JsonProperty("downLoadUrl")
    private CmtDownLinkEntity mLink;

    @JsonProperty("modules")
    private List<ModuleConfigEntity> mModules;

    /**
     * The shareIcon key is stored and exposed as the thumb image.
     */
    @JsonProperty("shareIcon")
    private String mThumbImage;

    public CmtDownLinkEntity getLink() {
        return mLink;
    }

    /**
     * Gives a new empty list when the modules key was missing or null. That list is not stored
     * back, so anything added to it is lost.
     */
    public List<ModuleConfigEntity> getModules() {
        if (mModules == null) {
            return new ArrayList<>();
        }
        return mModules;
    }

    public String getThumbImage() {
        return mThumbImage;
    }
}

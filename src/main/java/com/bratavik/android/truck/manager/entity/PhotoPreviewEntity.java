package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of opening the photo preview.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhotoPreviewEntity {

    @JsonProperty("data")
    private PhotoPreviewDataEntity mData;

    public PhotoPreviewDataEntity getData() {
        return mData;
    }

    public void setData(PhotoPreviewDataEntity data) {
        mData = data;
    }
}

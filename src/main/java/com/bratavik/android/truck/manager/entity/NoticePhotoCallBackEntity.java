package com.bratavik.android.truck.manager.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Photos of a notification, sent back to the web page.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NoticePhotoCallBackEntity {

    @JsonProperty("photos")
    private List<PhotoEntity> mPhotos;

    public List<PhotoEntity> getPhotos() {
        return mPhotos;
    }

    public void setPhotos(List<PhotoEntity> photos) {
        mPhotos = photos;
    }
}

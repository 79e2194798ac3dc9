package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of a web page's request to take or browse pictures: compression quality, largest
 * size, picture type and the capture style (which side to shoot).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BrowseImageEntity {

    @JsonProperty("imageQuality")
    private int mImageQuality;

    @JsonProperty("imageMaxSize")
    private long mImageMaxSize;

    @JsonProperty("pictureType")
    private int mPictureType;

    @JsonProperty("style")
    private StyleEntity mStyleEntity;

    public int getImageQuality() {
        return mImageQuality;
    }

    public long getImageMaxSize() {
        return mImageMaxSize;
    }

    public int getPictureType() {
        return mPictureType;
    }

    public StyleEntity getStyleEntity() {
        return mStyleEntity;
    }

    /**
     * Capture style: the side to shoot.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class StyleEntity {

        @JsonProperty("side")
        private int mSide;

        public int getSide() {
            return mSide;
        }
    }
}

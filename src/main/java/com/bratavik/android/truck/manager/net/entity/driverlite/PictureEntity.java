/*
 * Pairs a thumbnail string with an image string, bound from the JSON keys thumb and image and
 * passed as a Parcelable. No @JsonAutoDetect restriction is set, so Jackson's default detection
 * applies alongside the field annotations.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class PictureEntity implements Parcelable {

    @JsonProperty("thumb")
    private String mThumb;
    @JsonProperty("image")
    private String mImage;


    public PictureEntity() {
    }

    public String getImage() {
        return mImage;
    }

    public String getThumb() {
        return mThumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thumb is written before image, and the Parcel constructor must read them in that same
        // order or the two strings swap.
        dest.writeString(mThumb);
        dest.writeString(mImage);
    }

    protected PictureEntity(Parcel in) {
        mThumb = in.readString();
        mImage = in.readString();
    }

    /**
     * Android looks up this public static final field by its name CREATOR to rebuild pictures from
     * a Parcel.
     */
    public static final Creator<PictureEntity> CREATOR = new Creator<PictureEntity>() {
        @Override
        public PictureEntity createFromParcel(Parcel source) {
            return new PictureEntity(source);
        }

        @Override
        public PictureEntity[] newArray(int size) {
            return new PictureEntity[size];
        }
    };
}

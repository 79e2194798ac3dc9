/*
 * Carries start and end coordinates as strings, plus start and end names, as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, because a
 * Parcel is read back in sequence with no field names.
 */
package com.bratavik.android.truck.manager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigateParaEntity implements Parcelable {

    public String startLat;
    public String startLng;
    public String endLat;
    public String endLng;
    public String startName;
    public String endName;

    public NavigateParaEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startLat);
        dest.writeString(this.startLng);
        dest.writeString(this.endLat);
        dest.writeString(this.endLng);
        dest.writeString(this.startName);
        dest.writeString(this.endName);
    }

    protected NavigateParaEntity(Parcel in) {
        this.startLat = in.readString();
        this.startLng = in.readString();
        this.endLat = in.readString();
        this.endLng = in.readString();
        this.startName = in.readString();
        this.endName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates the array.
     */
    public static final Parcelable.Creator<NavigateParaEntity> CREATOR = new Parcelable.Creator<NavigateParaEntity>() {
        @Override
        public NavigateParaEntity createFromParcel(Parcel source) {
            return new NavigateParaEntity(source);
        }

        @Override
        public NavigateParaEntity[] newArray(int size) {
            return new NavigateParaEntity[size];
        }
    };
}

/*
 * Holds one truck's service plan details, filled from JSON through public annotated fields and
 * able to travel between Android components as a Parcelable or through Java serialization.
 * writeToParcel and the protected Parcel constructor move the same eight fields in the same order.
 * CREATOR is how the platform rebuilds instances from a parcel.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckServiceInfoEntity implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Required by Parcelable; createFromParcel routes to the protected constructor, and newArray
     * only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<TruckServiceInfoEntity> CREATOR = new Parcelable.Creator<TruckServiceInfoEntity>() {
        @Override
        public TruckServiceInfoEntity createFromParcel(Parcel source) {
            return new TruckServiceInfoEntity(source);
        }

        @Override
        public TruckServiceInfoEntity[] newArray(int size) {
            return new TruckServiceInfoEntity[size];
        }
    };

    /**
     * Needed by Jackson, which builds the object first and then fills the annotated fields.
     */
    public TruckServiceInfoEntity() {
    }

    @JsonProperty("truckId")
    public String truckId;

    @JsonProperty("projectName")
    public String projectName;

    @JsonProperty("projectType")
    public int projectType;

    @JsonProperty("serviceType")
    public int serviceType;

    @JsonProperty("servEndtime")
    public int serviceEndTime;

    @JsonProperty("restDays")
    public int restDays;

    @JsonProperty("isExpired")
    public int isExpired;

    @JsonProperty("masterBindStatus")
    public int masterBindStatus;

    @Override
    public String toString() {
        return "TruckServiceInfoEntity{" +
                "truckId='" + truckId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectType=" + projectType +
                ", serviceType=" + serviceType +
                ", serviceEndTime=" + serviceEndTime +
                ", restDays=" + restDays +
                ", isExpired=" + isExpired +
                '}';
    }

    /**
     * Zero tells the platform the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is a contract: the constructor below reads the values back in this exact
        // sequence, so any field added or moved must change both places.
        dest.writeString(this.truckId);
        dest.writeString(this.projectName);
        dest.writeInt(this.projectType);
        dest.writeInt(this.serviceType);
        dest.writeInt(this.serviceEndTime);
        dest.writeInt(this.restDays);
        dest.writeInt(this.isExpired);
        dest.writeInt(this.masterBindStatus);
    }

    protected TruckServiceInfoEntity(Parcel in) {
        this.truckId = in.readString();
        this.projectName = in.readString();
        this.projectType = in.readInt();
        this.serviceType = in.readInt();
        this.serviceEndTime = in.readInt();
        this.restDays = in.readInt();
        this.isExpired = in.readInt();
        this.masterBindStatus = in.readInt();
    }
}

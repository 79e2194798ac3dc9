/*
 * Holds one witness account, with its balanceAmount, pabWitnessID and witnessAccountName. Jackson
 * fills it from JSON, and it passes between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor must handle the same three fields in the same order: a long, then
 * two strings. Reordering one side without the other shifts every later read. The platform
 * rebuilds instances through CREATOR, and the public no-argument constructor serves Jackson.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class PabWitnessUserEntity implements Parcelable {

    @JsonProperty("balanceAmount")
    public long   balanceAmount;

    @JsonProperty("pabWitnessID")
    public String pabWitnessID;

    @JsonProperty("witnessAccountName")
    public String witnessAccountName;

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(balanceAmount);
        dest.writeString(pabWitnessID);
        dest.writeString(witnessAccountName);
    }

    /**
     * Leaves balanceAmount at 0 and both strings null until Jackson or the caller fills them.
     */
    public PabWitnessUserEntity() {

    }

    private PabWitnessUserEntity(Parcel in) {
        this.balanceAmount = in.readLong();
        this.pabWitnessID = in.readString();
        this.witnessAccountName = in.readString();
    }

    public static final Parcelable.Creator<PabWitnessUserEntity> CREATOR = new Creator<PabWitnessUserEntity>() {
                                                                             @Override
                                                                             public PabWitnessUserEntity createFromParcel(Parcel source) {
                                                                                 return new PabWitnessUserEntity(source);
                                                                             }

                                                                             @Override
                                                                             public PabWitnessUserEntity[] newArray(int size) {
                                                                                 // Returns an array of nulls of the requested size,
                                                                                 // as the Creator contract expects.
                                                                                 return new PabWitnessUserEntity[size];
                                                                             }
                                                                         };

}

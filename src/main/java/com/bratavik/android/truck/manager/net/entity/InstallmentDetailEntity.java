/*
 * One installment: due date, principal and interest as strings, readable from JSON and passable
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class InstallmentDetailEntity implements Parcelable {

    /**还款日期*/
    @JsonProperty("pmtDueDate")
    private String mDueDate;

    /**本金*/
    @JsonProperty("principal")
    private String mPrincipal;

    /**利息*/
    @JsonProperty("interest")
    private String mInterest;

    public String getDueDate() {
        return mDueDate;
    }

    public String getPrincipal() {
        return mPrincipal;
    }

    public String getInterest() {
        return mInterest;
    }

    public void setDueDate(String dueDate) {
        this.mDueDate = dueDate;
    }

    public void setPrincipal(String principal) {
        this.mPrincipal = principal;
    }

    public void setInterest(String interest) {
        this.mInterest = interest;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as due date, principal, interest. The constructor reads them in this exact
        // order, so any added field must go at the same position in both.
        dest.writeString(this.mDueDate);
        dest.writeString(this.mPrincipal);
        dest.writeString(this.mInterest);
    }

    /**
     * Needed by Jackson, since declaring the Parcel constructor removes the implicit default one.
     */
    public InstallmentDetailEntity() {
    }

    protected InstallmentDetailEntity(Parcel in) {
        this.mDueDate = in.readString();
        this.mPrincipal = in.readString();
        this.mInterest = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unparceling; without it,
     * reading the object from a Parcel fails.
     */
    public static final Creator<InstallmentDetailEntity> CREATOR = new Creator<InstallmentDetailEntity>() {
        @Override
        public InstallmentDetailEntity createFromParcel(Parcel source) {
            return new InstallmentDetailEntity(source);
        }

        @Override
        public InstallmentDetailEntity[] newArray(int size) {
            // Array slots start out null.
            return new InstallmentDetailEntity[size];
        }
    };
}

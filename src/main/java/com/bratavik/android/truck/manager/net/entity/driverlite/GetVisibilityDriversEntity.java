/*
 * Describes one driver with an id, a name, a phone number and a visibility code. It is bound from
 * JSON, passed as a Parcelable and sorted through NameSortUtil.Sortable. The sort key is the raw
 * name, and the group key is the index letter SortLetterUtils derives from that name. isVisible
 * and setVisible turn the int code into a boolean and back, using 1 for visible and 0 for not.
 * Only the four JSON-bound fields travel in a Parcel.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.SortLetterUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GetVisibilityDriversEntity implements Parcelable, NameSortUtil.Sortable {

    @JsonProperty("driverId")
    private String mDriverId;

    @JsonProperty("driverName")
    private String mDriverName;

    @JsonProperty("driverPhone")
    private String mDriverPhone;

    @JsonProperty("driverVisible")
    private int mDriverVisibility;

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public String getDriverPhone() {
        return mDriverPhone;
    }

    public int getDriverVisibility() {
        return mDriverVisibility;
    }

    public void setDriverId(String driverId) {
        this.mDriverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.mDriverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.mDriverPhone = driverPhone;
    }

    public void setDriverVisibility(int driverVisibility) {
        this.mDriverVisibility = driverVisibility;
    }

    /**
     * Index letter of the driver name as computed by SortLetterUtils; getGroupKey uses it to place
     * the driver in a group.
     */
    public String getFirstSpelt() {
        return SortLetterUtils.getIndexLetter(mDriverName);
    }

    @Override
    public String getSortKey() {
        return mDriverName;
    }

    /**
     * True only for code 1. A code of 0, or any other value such as 2, reads as not visible.
     */
    public boolean isVisible() {
        return mDriverVisibility == DRIVER_VISIBLE;
    }

    /**
     * Writes only 1 or 0. For example, a driver stored with code 2 reads false from isVisible, and
     * setVisible(false) then stores 0.
     */
    public void setVisible(boolean visible) {
        this.mDriverVisibility = visible ? DRIVER_VISIBLE : DRIVER_INVISIBLE;
    }

    private static final int DRIVER_VISIBLE = 1;
    private static final int DRIVER_INVISIBLE = 0;

    /**
     * This flag is not written to the Parcel. Every constructor runs this initializer, so an
     * instance rebuilt from a Parcel also starts with true.
     */
    private boolean mEnableGroupSort = true;

    @Override
    public String getGroupKey() {
        // Returns the index letter from getFirstSpelt while group sorting is enabled, and null
        // when it is disabled.
        return mEnableGroupSort ? getFirstSpelt() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, name, phone, visibility) must match the reads in the private Parcel
        // constructor.
        dest.writeString(this.mDriverId);
        dest.writeString(this.mDriverName);
        dest.writeString(this.mDriverPhone);
        dest.writeInt(this.mDriverVisibility);
    }

    public GetVisibilityDriversEntity() {
    }

    /**
     * Private, so a Parcel is turned into an instance only through CREATOR. It reads fields in the
     * same order writeToParcel wrote them.
     */
    private GetVisibilityDriversEntity(Parcel in) {
        this.mDriverId = in.readString();
        this.mDriverName = in.readString();
        this.mDriverPhone = in.readString();
        this.mDriverVisibility = in.readInt();
    }

    /**
     * Android looks up this public static final field by its name CREATOR to rebuild drivers from
     * a Parcel.
     */
    public static final Creator<GetVisibilityDriversEntity> CREATOR = new Creator<GetVisibilityDriversEntity>() {
        @Override
        public GetVisibilityDriversEntity createFromParcel(Parcel source) {
            return new GetVisibilityDriversEntity(source);
        }

        @Override
        public GetVisibilityDriversEntity[] newArray(int size) {
            return new GetVisibilityDriversEntity[size];
        }
    };
}

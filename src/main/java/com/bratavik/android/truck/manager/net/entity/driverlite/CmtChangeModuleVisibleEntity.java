/*
 * Carries a module id, a visibility code and a visible count. It is bound from JSON and also
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the three ints in the same order, moduleId, visible, visibleNumber, or values land in the
 * wrong fields. The VISIBLE_ constants name the codes for the visible field, and isAllVisible is
 * the only method here that tests one.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

public class CmtChangeModuleVisibleEntity implements Parcelable {

    @JsonProperty("moduleId")
    private int mModuleId;
    @JsonProperty("visible")
    private int mVisible;
    @JsonProperty("visibleNumber")
    private int mVisibleNumber;

    public CmtChangeModuleVisibleEntity() {
    }

    public int getModuleId() {
        return mModuleId;
    }

    public int getVisible() {
        return mVisible;
    }

    public int getVisibleNumber() {
        return mVisibleNumber;
    }

    /**
     * True only for code 1. VISIBLE_PARTLY, VISIBLE_UNKNOWN and any other code, including the 0 of
     * a freshly built instance, give false.
     */
    public boolean isAllVisible() {
        return mVisible == VISIBLE_ALL;
    }

    public void setModuleId(int moduleId) {
        this.mModuleId = moduleId;
    }

    public void setVisible(int visible) {
        this.mVisible = visible;
    }

    public void setVisibleNumber(int visibleNumber) {
        this.mVisibleNumber = visibleNumber;
    }

    public static final int VISIBLE_ALL = 1;
    public static final int VISIBLE_PARTLY = 2;
    public static final int VISIBLE_UNKNOWN = 3;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below.
        dest.writeInt(this.mModuleId);
        dest.writeInt(this.mVisible);
        dest.writeInt(this.mVisibleNumber);
    }

    /**
     * Reads the ints in the order writeToParcel wrote them, so a new field must be added at the
     * same position in both methods.
     */
    protected CmtChangeModuleVisibleEntity(Parcel in) {
        this.mModuleId = in.readInt();
        this.mVisible = in.readInt();
        this.mVisibleNumber = in.readInt();
    }

    /**
     * Android looks up this public static final field by its name CREATOR to rebuild instances
     * from a Parcel.
     */
    public static final Creator<CmtChangeModuleVisibleEntity> CREATOR = new Creator<CmtChangeModuleVisibleEntity>() {
        @Override
        public CmtChangeModuleVisibleEntity createFromParcel(Parcel source) {
            return new CmtChangeModuleVisibleEntity(source);
        }

        @Override
        public CmtChangeModuleVisibleEntity[] newArray(int size) {
            return new CmtChangeModuleVisibleEntity[size];
        }
    };
}

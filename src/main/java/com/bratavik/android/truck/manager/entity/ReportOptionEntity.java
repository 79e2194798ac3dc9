/*
 * Holds one report option: its name, whether it is enabled, and two further flags named for a
 * professional edition and a CAN device. It implements Parcelable so it can be passed through
 * Android Intents or Bundles. writeToParcel writes the name and then the three flags as bytes, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.bratavik.android.truck.manager.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportOptionEntity implements Parcelable {
    private boolean mHasCanDevice;
    private boolean mIsProfessionalEdition;
    private String mOptionName;
    private boolean mIsEnabled;

    /**
     * @return Returns true if has.
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * @return Returns true if has.
     */
    public boolean isHasCanDevice() {
        return mHasCanDevice;
    }

    /**
     * @return Returns true if has.
     */
    public boolean isProfessionalEdition() {
        return mIsProfessionalEdition;
    }

    /**
     * @return optionName.
     */
    public String getOptionName() {
        return mOptionName;
    }

    /**
     * @param enabled enabled to set.
     */
    public void setEnabled(boolean enabled) {
        this.mIsEnabled = enabled;
    }

    /**
     * @param hasCanDevice hasCanDevice to set.
     */
    public void setHasCanDevice(boolean hasCanDevice) {
        this.mHasCanDevice = hasCanDevice;
    }

    /**
     * @param optionName name to set.
     */
    public void setOptionName(String optionName) {
        this.mOptionName = optionName;
    }

    /**
     * @param isProfessionalEdition isProfessionalEdition to set.
     */
    public void setProfessionalEdition(boolean isProfessionalEdition) {
        this.mIsProfessionalEdition = isProfessionalEdition;
    }

    public ReportOptionEntity() {

    }

    /**
     * Sets only the name and the enabled flag; the other two flags keep their default value of
     * false.
     */
    public ReportOptionEntity(String optionName, boolean enabled) {
        this.mOptionName = optionName;
        this.mIsEnabled = enabled;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the order of reads in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeString(mOptionName);
        // Each boolean is encoded as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (this.mIsEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mIsProfessionalEdition ? 1 : 0));
        dest.writeByte((byte) (this.mHasCanDevice ? 1 : 0));
    }

    public static final Parcelable.Creator<ReportOptionEntity> CREATOR = new Parcelable.Creator<ReportOptionEntity>() {
        @Override
        public ReportOptionEntity createFromParcel(Parcel source) {
            return new ReportOptionEntity(source);
        }

        @Override
        public ReportOptionEntity[] newArray(int size) {
            return new ReportOptionEntity[size];
        }
    };

    public ReportOptionEntity(Parcel source) {
        this.mOptionName = source.readString();
        // Any byte other than 1 decodes as false, so only the exact value written for true
        // restores true.
        this.mIsEnabled = source.readByte() == 1;
        this.mIsProfessionalEdition = source.readByte() == 1;
        this.mHasCanDevice = source.readByte() == 1;
    }
}

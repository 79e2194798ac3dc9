/*
 * Carries a list of GPS entities and an int type between Android components as a Parcelable.
 * writeToParcel writes the type and then the list. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResolveGpsEntity implements Parcelable {

    /**
     * Candidate values for mType; nothing in this class restricts mType to them.
     */
    public static final int TYPE_NOTICE_SUMMARY = 0;
    public static final int TYPE_NOTICE_DETAIL = 1;

    private List<GpsEntity> mList;
    private int mType;

    public static final Parcelable.Creator<ResolveGpsEntity> CREATOR = new Parcelable.Creator<ResolveGpsEntity>() {
        @Override
        public ResolveGpsEntity createFromParcel(Parcel source) {
            return new ResolveGpsEntity(source);
        }

        @Override
        public ResolveGpsEntity[] newArray(int size) {
            return new ResolveGpsEntity[size];
        }
    };

    public List<GpsEntity> getList() {
        return mList;
    }

    public int getType() {
        return mType;
    }

    public void setList(List<GpsEntity> list) {
        mList = list;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first because the Parcel constructor reads the int before the list;
        // changing one order means changing the other.
        dest.writeInt(this.mType);
        dest.writeList(this.mList);
    }

    public ResolveGpsEntity() {
    }

    protected ResolveGpsEntity(Parcel in) {
        this.mType = in.readInt();
        // A new list is created before readList fills it, so a restored instance never has a null
        // list.
        this.mList = new ArrayList<GpsEntity>();
        // GpsEntity's class loader lets the parcel recreate the element objects.
        in.readList(this.mList, GpsEntity.class.getClassLoader());
    }
}

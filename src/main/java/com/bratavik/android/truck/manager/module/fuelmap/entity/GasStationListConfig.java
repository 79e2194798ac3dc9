package com.bratavik.android.truck.manager.module.fuelmap.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the station list screen is opened with: the city, the query centre ("longitude,latitude"),
 * the brands already chosen in the filter, which toolbar buttons to show (the FLAG_* bits of
 * GasStationListActivity) and the name of the intent extra holding an optional subtitle.
 */
public class GasStationListConfig implements Parcelable {

    /**
     * Site, sort and filter buttons are all shown unless a caller clears their bits.
     */
    private static final int ALL_FLAGS = 1 | 1 << 1 | 1 << 2;

    public String city;

    public String queryKey;

    public List<GasStationBrand> selectedBrands = new ArrayList<>();

    public int sourceType;

    public int flags = ALL_FLAGS;

    public String subtitleKey;

    public GasStationListConfig() {
    }

    @SuppressWarnings("unchecked")
    protected GasStationListConfig(Parcel in) {
        city = in.readString();
        queryKey = in.readString();
        ArrayList<GasStationBrand> brands = (ArrayList<GasStationBrand>) in.readSerializable();
        selectedBrands = brands == null ? new ArrayList<GasStationBrand>() : brands;
        sourceType = in.readInt();
        flags = in.readInt();
        subtitleKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(queryKey);
        dest.writeSerializable(selectedBrands == null ? null : new ArrayList<>(selectedBrands));
        dest.writeInt(sourceType);
        dest.writeInt(this.flags);
        dest.writeString(subtitleKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GasStationListConfig> CREATOR = new Creator<GasStationListConfig>() {
        @Override
        public GasStationListConfig createFromParcel(Parcel in) {
            return new GasStationListConfig(in);
        }

        @Override
        public GasStationListConfig[] newArray(int size) {
            return new GasStationListConfig[size];
        }
    };
}

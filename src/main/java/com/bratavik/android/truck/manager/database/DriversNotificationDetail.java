/*
 * Alarm record for followed drivers that reuses every column and Parcel field of
 * BaseNotificationDetail. Since @DatabaseTable has no name, ORMLite keeps these rows in a separate
 * table named after this class.
 */
package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 关注的司机的报警
 */
@DatabaseTable
public class DriversNotificationDetail extends BaseNotificationDetail {

       /**
        * This class has its own creator so that a parcel written from it is rebuilt as a
        * DriversNotificationDetail rather than the base type.
        */
       public static final Parcelable.Creator<DriversNotificationDetail> CREATOR = new Parcelable.Creator<DriversNotificationDetail>() {

        @Override
        public DriversNotificationDetail createFromParcel(Parcel in) {
            return new DriversNotificationDetail(in);
        }

        @Override
        public DriversNotificationDetail[] newArray(int size) {
            return new DriversNotificationDetail[size];
        }

    };
    
    public DriversNotificationDetail(Parcel in) {
        super(in);
    }

    public DriversNotificationDetail() {
        super();
    }
    
}

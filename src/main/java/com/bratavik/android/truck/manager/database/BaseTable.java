package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

/**
 * Common columns of the app's per-account tables: the generated row id and the account the row
 * belongs to (the "userId" column that the queries filter on). Subclasses are Parcelable: their
 * Parcel constructor calls super(in) first and their writeToParcel calls super first.
 */
public abstract class BaseTable implements Parcelable {

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_USER_ID = "userId";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private long id;

    /** Part of the unique combination of each table's own key (App's app id, Driver's id...): rows are per account. */
    @DatabaseField(columnName = COLUMN_USER_ID, index = true, uniqueCombo = true)
    private String userId;

    protected BaseTable() {
    }

    protected BaseTable(Parcel in) {
        id = in.readLong();
        userId = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(userId);
    }
}

/*
 * Maps one row of the appmodule table through ORMLite and parcels its id, name and order. It also
 * collects the module's App entries in a list that is neither stored nor parceled. addApp sets
 * each App's selection flag from its order, so fill the module through addApp or addAllApp rather
 * than the list from getApps when that flag matters.
 */
package com.bratavik.android.truck.manager.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "appmodule")
public class AppModule extends BaseTable {
    public static final String COLUMN_MODULE_ID = "module_id";
    public static final String COLUMN_MODULE_ORDER = "module_order";
    private static final String TAG = AppModule.class.getSimpleName();

    /**
     * 服务模块未知应用ID
     */
    public static final int ID_MODULE_OTHER = 0;

    /**
     * 服务模块实验室ID
     */
    public static final int ID_MODULE_G7_LAB = 1;

    public static final Parcelable.Creator<AppModule> CREATOR = new Parcelable.Creator<AppModule>() {
        @Override
        public AppModule createFromParcel(Parcel source) {
            return new AppModule(source);
        }

        @Override
        public AppModule[] newArray(int size) {
            return new AppModule[size];
        }
    };

    /**
     * Reads the three fields back in writeToParcel's order after the base class. The app list is
     * not restored, so a module rebuilt from a parcel starts with an empty list.
     */
    protected AppModule(Parcel in) {
        super(in);
        mModuleId = in.readInt();
        mModuleName = in.readString();
        mModuleOrder = in.readInt();
    }

    public AppModule() {
    }

    @DatabaseField(columnName = COLUMN_MODULE_ID, uniqueCombo = true)
    private int mModuleId;

    @DatabaseField(columnName = "module_name")
    private String mModuleName;

    @DatabaseField(columnName = COLUMN_MODULE_ORDER)
    private int mModuleOrder;

    private List<App> mApps = new ArrayList<App>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mModuleId);
        dest.writeString(this.mModuleName);
        dest.writeInt(this.mModuleOrder);
    }

    /**
     * Sends each element through addApp so every entry gets its selection flag. A null list throws
     * NullPointerException from the loop.
     */
    public void addAllApp(List<App> apps) {
        for (App app : apps) {
            addApp(app);
        }
    }

    public void addApp(@NonNull App app) {
        // An order above INVALID_ORDER (-1) means selected: order 0 gives true and -1 gives false.
        // Any flag the App already had is overwritten.
        app.setSelected(app.getAppOrder() > App.INVALID_ORDER);
        mApps.add(app);
    }

    /**
     * Returns the live list, so changes made through it change this module directly and skip the
     * flag set by addApp.
     */
    public List<App> getApps() {
        return mApps;
    }

    public int getModuleId() {
        return mModuleId;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public int getModuleOrder() {
        return mModuleOrder;
    }

    public void setModuleId(int moduleId) {
        this.mModuleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.mModuleName = moduleName;
    }

    public void setModuleOrder(int moduleOrder) {
        this.mModuleOrder = moduleOrder;
    }
}

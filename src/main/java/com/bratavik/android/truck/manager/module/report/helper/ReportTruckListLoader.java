/*
 * Loads, in loadInBackground, the trucks whose userId column equals EnvUtils.getReversedToken(),
 * using the Truck DAO from the loader's database helper.
 */
package com.bratavik.android.truck.manager.module.report.helper;

import android.content.Context;
import android.util.Log;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.loader.BaseDbLoader;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReportTruckListLoader extends BaseDbLoader<List<Truck>> {

    private static final String TAG = "ReportTruckListLoader";

    public ReportTruckListLoader(Context context) {
        super(context);
    }

    // Returns null when the query fails.
    private List<Truck> queryTrucks() {
        OrmDBHelper dbHelper = getDbHelper();
        List<Truck> trucks = null;
        try {
            Where<Truck, String> where = dbHelper.getTruckDao().queryBuilder()
                    .where().eq("userId", EnvUtils.getReversedToken());
            // When isDelivered() is already true the query is skipped and an empty list is
            // returned; after an SQLException the list stays null.
            trucks = !isDelivered() ? where.query() : new ArrayList<Truck>();
        } catch (SQLException e) {
            Log.e(TAG, "Failed to query trucks", e);
        }
        return trucks;
    }

    @Override
    public List<Truck> loadInBackground() {
        return queryTrucks();
    }

}

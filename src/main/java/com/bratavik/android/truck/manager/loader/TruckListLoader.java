/*
 * Queries all of the current user's trucks from the local database, unsorted. A true isDelivered()
 * gives an empty list, and a SQLException is logged and gives null. Callers can therefore see
 * three results: rows, an empty list or null.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.util.Log;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TruckListLoader extends BaseDbLoader<List<Truck>> {

    private static final String TAG = "TruckListLoader";

    public TruckListLoader(Context context) {
        super(context);
    }

    /**
     * The helper's open state is not checked here, unlike LocalTruckListLoader, which also sorts
     * by name.
     */
    private List<Truck> queryTrucks() {
        OrmDBHelper helper = getDbHelper();
        try {
            RuntimeExceptionDao<Truck, String> dao = helper.getTruckDao();
            QueryBuilder<Truck, String> builder = dao.queryBuilder();
            // The where clause is built before the isDelivered() check, so a SQLException from it
            // can arise in either case.
            Where<Truck, String> where = builder.where().eq("userId", EnvUtils.getReversedToken());
            List<Truck> trucks = null;
            if (!isDelivered()) {
                trucks = where.query();
            } else {
                trucks = new ArrayList<Truck>();
            }
            return trucks;

        } catch (SQLException e) {
            Log.e(TAG, "Failed to query trucks", e);
        }

        return null;
    }

    @Override
    public List<Truck> loadInBackground() {
        return queryTrucks();
    }

}

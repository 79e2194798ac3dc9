/*
 * Loads the current user's trucks from the local database on a loader thread and returns them
 * sorted by name. The query runs only while the database helper is open and isDelivered() is
 * false; otherwise the result is an empty list.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class LocalTruckListLoader extends BaseDbLoader<List<Truck>> {
    public LocalTruckListLoader(Context context) {
        super(context);
    }

    /**
     * Starts from an empty list, so a closed helper or a true isDelivered() yields an empty list,
     * not null. A null from OrmDBUtils.getTruckList is passed through unchanged, because the sort
     * is skipped for null or empty results.
     */
    private List<Truck> queryLocalTrucks() {
        String userId = EnvUtils.getReversedToken();
        List<Truck> localTrucks = new ArrayList<Truck>();
        OrmDBHelper helper = getDbHelper();
        boolean isOnline = helper.isOpen() && !isDelivered();
        if (isOnline) {
            RuntimeExceptionDao<Truck, String> dao = helper.getTruckDao();
            localTrucks = OrmDBUtils.getTruckList(dao, userId);

            if (localTrucks != null && localTrucks.size() > 0) {
                localTrucks = NameSortUtil.sortedCopy(localTrucks);
            }
        }

        return localTrucks;
    }

    @Override
    public List<Truck> loadInBackground() {
        return queryLocalTrucks();
    }
}

/*
 * Adapts BaseNotificationDetailListLoader to truck notifications by supplying the truck detail DAO
 * and a filter on the inherited entityId and userId. The rest of the query work is inherited.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class TrucksNotificationDetailLoader extends BaseNotificationDetailListLoader<TrucksNotificationDetail> {

    public TrucksNotificationDetailLoader(Context context, Bundle args) {
        super(context, args);
    }

    private static final String TAG = "TrucksNotificationDetailLoader";

    @Override
    protected void applyFilter(QueryBuilder<TrucksNotificationDetail, String> builder) throws SQLException {
        // Uses the same truckid and userId columns as TrucksNotificationDetailDeleter, though
        // there the truck value comes from notificationId rather than entityId.
        Where<TrucksNotificationDetail, String> where = builder.where();
        // Limits rows to the current truck and user.
        where.eq("truckid", entityId).and().eq("userId", userId);
    }

    @Override
    protected RuntimeExceptionDao<TrucksNotificationDetail, String> getDao() {
        OrmDBHelper dbHelper = getDbHelper();
        RuntimeExceptionDao<TrucksNotificationDetail, String> dao = dbHelper.getTrucksNotificationDetailDao();
        return dao;

    }
}

/*
 * Driver variant of the notification list loader: it reads the driver notification table and keeps
 * rows whose driverid equals the id from the arguments and whose userId is the current user's.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.DriversNotificationDetail;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class DriversNotificationDetailListLoader extends BaseNotificationDetailListLoader<DriversNotificationDetail> {

    public DriversNotificationDetailListLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected void applyFilter(QueryBuilder<DriversNotificationDetail, String> queryBuilder) throws SQLException {
        queryBuilder.where()
                .eq("driverid", entityId)
                .and()
                .eq("userId", userId);
    }

    @Override
    protected RuntimeExceptionDao<DriversNotificationDetail, String> getDao() {
        // Same DAO as DriversNotificationDetailSaver uses, so rows it saves show up here.
        return getDbHelper().getDriverNotificationDetailDao();
    }

}

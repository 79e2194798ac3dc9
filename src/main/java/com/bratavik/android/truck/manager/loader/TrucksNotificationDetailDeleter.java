/*
 * Supplies the truck-specific pieces to BaseNotificationDetailSaver: the truck notification detail
 * DAO, a delete filter and a factory for empty detail rows.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class TrucksNotificationDetailDeleter extends BaseNotificationDetailSaver<TrucksNotificationDetail> {

    public TrucksNotificationDetailDeleter(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected RuntimeExceptionDao<TrucksNotificationDetail, String> getDao() {
        RuntimeExceptionDao<TrucksNotificationDetail, String> trucksNotificationDetailDao = getDbHelper()
                .getTrucksNotificationDetailDao();
        return trucksNotificationDetailDao;
    }

    @Override
    protected void applyDeleteFilter(DeleteBuilder tableUtils) throws SQLException {
        // Removes only rows whose truckid equals the inherited notificationId and whose userId
        // matches, so other trucks and other users keep their details.
        tableUtils.where().eq("truckid", notificationId).and().eq("userId", userId);

    }

    @Override
    protected TrucksNotificationDetail createDetail() {

        // Gives the base class a blank row of the truck detail type to fill.
        return new TrucksNotificationDetail();
    }

}

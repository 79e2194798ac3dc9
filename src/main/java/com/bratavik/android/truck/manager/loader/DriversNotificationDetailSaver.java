/*
 * Driver variant of the notification detail saver: it writes DriversNotificationDetail rows to the
 * driver notification table and, when deletion is asked for, first removes the current user's rows
 * matched by the filter below.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.DriversNotificationDetail;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

public class DriversNotificationDetailSaver extends BaseNotificationDetailSaver<DriversNotificationDetail> {

    public DriversNotificationDetailSaver( Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected void applyDeleteFilter(DeleteBuilder<DriversNotificationDetail, String> deleteBuilder)
            throws SQLException {
        // Matches driverid against the value read from KEY_ID, limited to the current user's rows.
        deleteBuilder.where()
                .eq("driverid", notificationId)
                .and()
                .eq("userId", userId);
    }

    @Override
    protected RuntimeExceptionDao<DriversNotificationDetail, String> getDao() {
        return getDbHelper().getDriverNotificationDetailDao();
    }

    @Override
    protected DriversNotificationDetail createDetail() {
        return new DriversNotificationDetail();
    }

}

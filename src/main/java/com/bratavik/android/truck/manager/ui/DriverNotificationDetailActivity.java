/*
 * Specializes the generic notification detail screen for messages tied to one driver, identified
 * by truckId, under the current userAccount. The base class runs the page and calls back into this
 * class for its loaders, the lowest and highest locally stored notification ids, the driver query
 * filter, the read-state requests and the titles. getFirstNotificationId and getLastNotificationId
 * differ only in sort direction, and both return 0 when no row matches or the query throws.
 */
package com.bratavik.android.truck.manager.ui;

import android.os.Bundle;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.database.DriversNotificationDetail;
import com.bratavik.android.truck.manager.event.NewMessageEvent;
import com.bratavik.android.truck.manager.loader.DriverNotificationDetailLoader;
import com.bratavik.android.truck.manager.loader.DriverNotificationListLoader;
import com.bratavik.android.truck.manager.net.request.NotificationReadApi;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DriverNotificationDetailActivity extends
        BaseNotificationDetailActivity<DriversNotificationDetail> {

    @Override
    protected boolean showFollowButton() {
        // The follow button is never offered on this screen.
        return false;
    }

    @Override
    protected androidx.loader.content.Loader createListLoader(Bundle args) {
        return new DriverNotificationListLoader(this, args);
    }

    @Override
    protected androidx.loader.content.Loader createDetailLoader(Bundle args) {
        return new DriverNotificationDetailLoader(this, args);
    }

    @Override
    protected boolean matchesNewMessage(NewMessageEvent event) {
        // Only new-message events whose truck id equals this screen's truckId count; truckId must
        // be non-null here or equals throws.
        return truckId.equals(event.getTruckId());
    }

    @Override
    protected long getFirstNotificationId() {
        Where<DriversNotificationDetail, String> where = getDbHelper().getDriverNotificationDetailDao()
                .queryBuilder().orderBy("notification_id", true).where();
        try {
            where.eq("userId", userAccount);
            where.eq("driverid", truckId);
            where.and(2);
            DriversNotificationDetail last = where.queryForFirst();
            if (last != null) {
                // Ids are stored as strings; a non-numeric id makes parseLong throw
                // NumberFormatException, which this catch does not cover.
                return Long.parseLong(last.getNotificationId());
            }
        } catch (SQLException e) {
            LogUtils.logError(getPageName(), e);
        }

        // 0 stands for no matching row or a failed query.
        return 0;
    }

    @Override
    protected long getLastNotificationId() {
        Where<DriversNotificationDetail, String> where = getDbHelper().getDriverNotificationDetailDao()
                .queryBuilder().orderBy("notification_id", false).where();
        try {
            where.eq("userId", userAccount);
            where.eq("driverid", truckId);
            where.and(2);
            DriversNotificationDetail last = where.queryForFirst();
            if (last != null) {
                return Long.parseLong(last.getNotificationId());
            }
        } catch (SQLException e) {
            LogUtils.logError(getPageName(), e);
        }

        return 0;
    }

    @Override
    protected void buildDriverQuery(QueryBuilder query) throws SQLException {
        // and(4) joins all four conditions: this driver, this user, and a phone number that is
        // neither null nor empty.
        Where<?, ?> where = query.where();
        where.eq("driverId", truckId);
        where.isNotNull("phoneNum");
        where.eq("userId", userAccount);
        where.ne("phoneNum", "");
        where.and(4);
    }

    @Override
    protected void requestFollowState(String menuId, String title) {
        // markRead reports through detailCallback with the menu id and title; clearUnread is sent
        // with no callback.
        NotificationReadApi.markRead(this, truckId, detailCallback, menuId, title);
        NotificationReadApi.clearUnread(this, truckId, null);
    }

    @Override
    protected String lookupAlias(String driverId) {
        // Looks up this user's driver record to return its name, or "" when none matches or the
        // query fails.
        Where<Driver, String> where = getDbHelper().getDriverDao().queryBuilder().where();
        try {
            where.eq("userId", userAccount);
            where.eq("driverId", driverId);
            where.and(2);
            Driver driver = where.queryForFirst();
            if (driver != null) {
                return driver.getDriverName();
            }
        } catch (SQLException e) {
            LogUtils.logError(getPageName(), e);
        }

        return "";
    }

    @Override
    protected void bindTitleBar(TitleBar titleBar) {
        // do nothing
    }

    @Override
    protected String buildTitle(List<DriversNotificationDetail> result) {
        // The title is the first row's driver name; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return result.get(0).getDriverName();
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.default_title_driver_notification_detail);
    }

    @Override
    protected String getPageName() {
        // Reuses the default title string, which also serves as the log tag in the error logging
        // above.
        return getString(R.string.default_title_driver_notification_detail);
    }

    @Override
    protected String getAliasName(String driverId) {
        // Always "", with no database lookup, unlike lookupAlias.
        return "";
    }

    @Override
    protected boolean showBottomBar() {
        return true;
    }
}

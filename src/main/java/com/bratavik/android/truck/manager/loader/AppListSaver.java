/*
 * Writes a parcelled app list from its arguments to the database once, either replacing older rows
 * or updating them, and returns the count the database helper reports.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class AppListSaver extends BaseDbLoader<Integer> {

    public final static String APP_MODULE_LIST_KEY = "app_module_list";
    public final static String DELETE_OLD_ROW_KEY = "delete_old_row";

    private Bundle args;
    /**
     * Flipped after the first load, so later starts skip the write.
     */
    private boolean saved;

    public AppListSaver(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public Integer loadInBackground() {
        // Stays 0 when the arguments or the list are missing or empty.
        Integer result = 0;

        RuntimeExceptionDao<App, Long> appDao = getDbHelper().getAppDao();
        if (args != null) {
            final List<App> appList = args.getParcelableArrayList(APP_MODULE_LIST_KEY);
            if (appList != null && !appList.isEmpty()) {
                // A missing key counts as true, so by default createApps runs rather than
                // updateApps.
                final boolean deleteOlder = args.getBoolean(DELETE_OLD_ROW_KEY, true);
                if (deleteOlder) {
                    result = OrmDBUtils.createApps(appDao, appList);
                } else {
                    result = OrmDBUtils.updateApps(appDao, appList);
                }
            }
        }
        // Set even when nothing was written, so an empty request is not retried either.
        saved = true;
        return result;
    }

    @Override
    protected void onStartLoading() {
        // the list is written once: a later start of the page that holds this saver doesn't write it again
        if (!saved) {
            super.onStartLoading();
        }
    }

}

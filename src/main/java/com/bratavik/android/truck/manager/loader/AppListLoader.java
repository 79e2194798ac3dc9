/*
 * Loads the current user's apps in the background, either by module or by selection state with an
 * optional flag. When pinned apps were given through setPinned, the result is reordered through
 * applyOrder.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class AppListLoader extends AbstractAppListLoader<List<App>> {

    /**
     * -1 means no module; only the int constructor sets a module id, and any value of 0 or more
     * takes priority over the selection filters.
     */
    private int moduleId = -1;
    private boolean selectedOnly;
    /**
     * Only when this is set does flag take part in the query.
     */
    private boolean useFlag;
    private boolean flag;

    private List<App> pinnedApps;
    private int pinnedCount;

    /**
     * Selection filter only: moduleId stays -1 and useFlag stays false.
     */
    public AppListLoader(Context context, boolean selectedOnly) {
        super(context);
        this.selectedOnly = selectedOnly;
    }

    @Override
    public List<App> loadInBackground() {
        RuntimeExceptionDao<App, Long> appDao = getDbHelper().getAppDao();
        final String userId = EnvUtils.getReversedToken();
        final List<App> apps;
        if (moduleId >= 0) {
            apps = OrmDBUtils.queryApps(appDao, userId, moduleId, false);
        } else {
            if (useFlag) {
                apps = OrmDBUtils.queryApps(appDao, userId, selectedOnly, flag);
            } else {
                apps = OrmDBUtils.queryApps(appDao, userId, selectedOnly);
            }

        }
        // Without a setPinned call before the load starts, the database order is returned as is;
        // pinnedCount is the wanted insert position, which applyOrder may lower.
        return pinnedApps != null ? applyOrder(pinnedApps, apps, userId, appDao, pinnedCount) : apps;
    }

    public AppListLoader setPinned(List<App> pinnedApps, int pinnedCount) {
        this.pinnedApps = pinnedApps;
        this.pinnedCount = pinnedCount;
        return this;
    }

    public AppListLoader(Context context, boolean selectedOnly, boolean useFlag, boolean flag) {
        super(context);
        this.selectedOnly = selectedOnly;
        this.useFlag = useFlag;
        this.flag = flag;
    }

    public AppListLoader(Context context, int moduleId) {
        super(context);
        this.moduleId = moduleId;
    }

}

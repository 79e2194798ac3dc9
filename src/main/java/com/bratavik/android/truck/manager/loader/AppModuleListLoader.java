/*
 * Loads the current user's app modules, either one module by id or all modules filtered by
 * selection, and fills each with its apps. Modules whose app query comes back null or empty are
 * dropped. A null module query yields a null result rather than an empty list. Each module costs
 * one extra app query.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

public class AppModuleListLoader extends BaseDbLoader<List<AppModule>> {

    private int moduleId;
    private boolean selectedOnly;
    private boolean includeHidden;
    /**
     * Fixed by the constructor: the int constructor sets it true and loads by moduleId, while the
     * boolean one loads by selectedOnly.
     */
    private boolean byId;

    public AppModuleListLoader(Context context, boolean selectedOnly) {
        super(context);
        this.selectedOnly = selectedOnly;
        this.byId = false;
    }

    @Override
    public List<AppModule> loadInBackground() {
        RuntimeExceptionDao<AppModule, Long> appModuleDao = getDbHelper()
                .getAppModule();
        final String userId = EnvUtils.getReversedToken();
        List<AppModule> appModules;
        if (byId) {
            appModules = OrmDBUtils.queryAppModulesById(appModuleDao, userId,
                    moduleId, includeHidden);
        } else {
            appModules = OrmDBUtils.queryAppModules(appModuleDao, userId,
                    selectedOnly, includeHidden);
        }

        List<AppModule> result = null;
        if (appModules != null) {
            List<App> apps;
            result = new ArrayList<AppModule>();
            RuntimeExceptionDao<App, Long> appDao = getDbHelper().getAppDao();
            for (AppModule appModule : appModules) {
                // includeHidden is passed to this app query as well as to the module query.
                apps = OrmDBUtils.queryApps(appDao, userId,
                        appModule.getModuleId(), includeHidden);
                if (apps != null && apps.size() > 0) {
                    appModule.addAllApp(apps);
                    result.add(appModule);
                }
            }
        }

        return result;
    }

    /**
     * Returns this for chaining; call it before the load starts, since loadInBackground reads the
     * field.
     */
    public AppModuleListLoader setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
        return this;
    }

    public AppModuleListLoader(Context context, int moduleId) {
        super(context);
        this.moduleId = moduleId;
        this.byId = true;
    }

}

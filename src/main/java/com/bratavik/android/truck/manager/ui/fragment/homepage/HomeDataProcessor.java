/*
 * Coordinates home page data between the fragment's LoaderManager and the config API. loadHomeData
 * runs HomeAppListLoader under id 1 or 2 and hands the resulting list to updateAppTabs. A config
 * reply whose combined MD5 differs from the stored one is saved by two saver loaders, modules
 * under id 4 and apps under id 3; when id 3 finishes, a new home load starts. refresh reads the
 * app list through the order loader (id 5) and uploads each app's order, recording the sync state
 * in RomCacheUtils. The apps field keeps the last delivered list so a reload with no change can be
 * skipped.
 */
package com.bratavik.android.truck.manager.ui.fragment.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.AppApi;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.loader.AppListSaver;
import com.bratavik.android.truck.manager.loader.ModuleListSaver;
import com.bratavik.android.truck.manager.net.entity.AppConfigEntity;
import com.bratavik.android.truck.manager.net.entity.AppConfigResponse;
import com.bratavik.android.truck.manager.net.entity.AppModuleEntity;
import com.bratavik.android.truck.manager.net.entity.AppTruckPageEntity;
import com.bratavik.android.truck.manager.net.entity.SetOrderEntity;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class HomeDataProcessor implements androidx.loader.app.LoaderManager.LoaderCallbacks, BaseApi.ResponseCallback<AppConfigResponse> {
    private static final String TAG = "HomePage#HomeDataProcessor";
    private static final boolean DEBUG = false;

    /**
     * Bundle key for the flag that tells HomeAppListLoader to compare the new list with the
     * previous one.
     */
    private static final String BUNDLE_KEY_CHECKED = "c";

    /**
     * These ids are the keys used by onCreateLoader and onLoadFinished; id 4 has no completion
     * handling.
     */
    private static final int LOADER_ID_HOME = 1;
    private static final int LOADER_ID_REFRESH = 2;
    private static final int LOADER_ID_MODULES = 3;
    private static final int LOADER_ID_APP_MODULES = 4;
    private static final int LOADER_ID_ORDER = 5;

    /**
     * The last list delivered to the fragment; the loader thread reads and replaces it while
     * holding the list's own monitor.
     */
    private final List<App> apps = new LinkedList<>();
    private WeakReference<HomePageFragment> fragmentRef;

    HomeDataProcessor(HomePageFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * A null list from a skipped load is passed through to updateAppTabs unchanged.
     */
    private void deliverResult(Object data, boolean fromRefresh) {
        HomePageFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        fragment.updateAppTabs((List<App>) data, fromRefresh);
    }

    /**
     * Builds AppModule objects keyed by server module id, then turns each page entity into an App
     * attached to its module. For example, with modules 3 and 7, a page entity pointing at module
     * 5 is dropped, as is any entity whose URL is invalid.
     */
    private void buildAndLoadModules(androidx.loader.app.LoaderManager loaderManager, AppConfigEntity responseData) {
        List<AppTruckPageEntity> pageEntities = responseData.getTruckPage();
        List<AppModuleEntity> moduleEntities = responseData.getModuleEntity();
        // An error occurred.
        if (pageEntities == null || moduleEntities == null) {

            reportConfigFailure();
            return;
        }
        ArrayList<AppModule> modules = new ArrayList<>();
        SparseArray<AppModule> idMapping = new SparseArray<>();
        for (AppModuleEntity moduleEntity : moduleEntities) {
            if (moduleEntity == null) {
                continue;
            }
            AppModule appModule = moduleEntity.createAppModule();
            idMapping.put(moduleEntity.getId(), appModule);
            modules.add(appModule);
        }
        ArrayList<App> apps = new ArrayList<>();
        for (AppTruckPageEntity entity : pageEntities) {
            AppModule appModule = idMapping.get(entity.getModuleId());
            if (appModule == null || entity.isUrlInvalid()) {
                continue;
            }
            App app = entity.toApp(appModule);
            apps.add(app);
        }

        // restartLoader replaces any earlier loader with the same id, so these arguments are the
        // ones saved. Only completion of the apps saver (id 3) triggers a home reload.
        Bundle args = new Bundle();
        args.putParcelableArrayList("module_list", modules);
        loaderManager.restartLoader(LOADER_ID_APP_MODULES, args, this);

        args = new Bundle();
        args.putParcelableArrayList("app_module_list", apps);
        loaderManager.restartLoader(LOADER_ID_MODULES, args, this);
    }

    /**
     * Empty and null lists send nothing, and null entries are skipped. The synced flag is set to
     * false before the request, so it becomes true only through a successful onResult.
     */
    private void submitOrder(List<App> orderList) {
        if (orderList != null && orderList.size() > 0) {
            List<SetOrderEntity> entities = new ArrayList<>();
            for (App app : orderList) {
                if (app == null) {
                    continue;
                }
                SetOrderEntity setOrderEntity = new SetOrderEntity();
                setOrderEntity.setId(app.getAppId());
                setOrderEntity.setOrder(app.getAppOrder());
                entities.add(setOrderEntity);
            }
            RomCacheUtils.setAppConfigSynced(false);
            AppApi.setAppConfig(BaseApplication.application, entities, this);
        }
    }

    @Override
    public void onError2(int requestId, Throwable error) {
        // A failed upload leaves the configuration marked as not synced.
        RomCacheUtils.setAppConfigSynced(false);
    }

    void reportConfigFailure() {
        CacheExpiryUtils.invalidate(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_TRUCK_CONFIG);
    }

    /**
     * refresh selects id 2, which makes deliverResult report fromRefresh as true. Any runtime
     * exception from starting the loader falls back to the default view.
     */
    void loadHomeData(boolean checked, boolean refresh) {
        HomePageFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }

        try {
            Bundle arguments = new Bundle();
            arguments.putBoolean(BUNDLE_KEY_CHECKED, checked);
            fragment.getLoaderManager().restartLoader(
                    refresh ? LOADER_ID_REFRESH : LOADER_ID_HOME, arguments, this);
        } catch (RuntimeException e) {
            fragment.showDefaultView(true);
        }
    }

    /**
     * Receives the reply to the order upload started in submitOrder. Synced becomes true only when
     * the fragment is present, not showing messages, and the reply succeeded. A missing fragment,
     * or one showing messages, invalidates the config cache instead.
     */
    @Override
    public void onResult(int requestId, AppConfigResponse response) {
        boolean enabled = false;
        HomePageFragment fragment = fragmentRef.get();
        if (fragment != null && !fragment.shouldShowMessages()) {
            if (response != null && response.isSuccess()) {
                handleConfigResponse(fragment.getLoaderManager(), response);
                enabled = true;
            }
        } else {
            reportConfigFailure();
        }
        RomCacheUtils.setAppConfigSynced(enabled);
    }

    /**
     * Refresh the home page.
     * 
     * @param reload
     *            Indicates if force resetting modules.
     */
    void refresh(boolean reload) {
        // When reload is true, the app-saving loader (id 3) is destroyed before the current order
        // is read.
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            androidx.loader.app.LoaderManager loaderManager = fragment.getLoaderManager();
            if (reload) {
                loaderManager.destroyLoader(LOADER_ID_MODULES);
            }
            loaderManager.restartLoader(LOADER_ID_ORDER, null, this);
        }
    }

    /**
     * The combined key is the app MD5 followed by the module MD5, so "a1" and "m1" give "a1m1"; if
     * the stored value is also "a1m1", nothing is rebuilt. When both parts are empty it returns
     * without marking the cache refreshed. The stored key is updated only when both lists are
     * present, so a reply missing them is not remembered as applied.
     */
    void handleConfigResponse(androidx.loader.app.LoaderManager loaderManager, AppConfigResponse response) {
        AppConfigEntity responseData = response.getData();
        if (responseData != null) {
            // Add appMd5 and moduleMd5
            String appMd5 = responseData.getAppMd5() + responseData.getModuleMd5();
            String md5 = RomCacheUtils.getAppConfigMd5();
            if (TextUtils.isEmpty(responseData.getAppMd5()) && TextUtils.isEmpty(responseData.getModuleMd5())) {
                return;
            }
            CacheExpiryUtils.markRefreshed(BaseApplication.application,
                    CacheExpiryUtils.CacheType.MANAGE_TRUCK_CONFIG);
            if (!appMd5.equals(md5)) {
                if (responseData.getTruckPage() != null && responseData.getModuleEntity() != null) {
                    RomCacheUtils.setAppConfigMd5(appMd5);
                }
                buildAndLoadModules(loaderManager, responseData);
            }
        }
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object result) {
        if (loader == null) {
            return;
        }
        // Completion of id 4 (the module saver) needs no follow-up and falls through the switch.
        switch (loader.getId()) {
            case LOADER_ID_HOME:
                deliverResult(result, false);
                break;
            case LOADER_ID_REFRESH:
                deliverResult(result, true);
                break;
            case LOADER_ID_MODULES:
                // After the apps are saved, the home list is reloaded without the order check so
                // the new list is always delivered.
                loadHomeData(false, false);
                break;
            case LOADER_ID_ORDER:
                submitOrder((List<App>) result);
                break;
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {
        loader.reset();
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_ID_HOME:
            case LOADER_ID_REFRESH:
                // Home and refresh loads share one loader class and the shared list; the checked
                // flag defaults to false when it is absent.
                return new HomeAppListLoader(args.getBoolean(BUNDLE_KEY_CHECKED, false), apps);
            case LOADER_ID_MODULES:
                return new AppListSaver(BaseApplication.application, args);
            case LOADER_ID_APP_MODULES:
                return new ModuleListSaver(BaseApplication.application, args);
            case LOADER_ID_ORDER:
                return new com.bratavik.android.truck.manager.loader.AppListLoader(BaseApplication.application, false);
            default:
                return null;
        }
    }

    /**
     * Loads the app list, drops entries whose order is -1, and when checking is on compares the
     * result position by position with the last delivered list. If every app id and order matches,
     * it returns null so the fragment is not updated; otherwise the result becomes the new shared
     * list.
     */
    private static class HomeAppListLoader extends com.bratavik.android.truck.manager.loader.AppListLoader {

        private boolean checkOrderChanged;

        private final List<App> sharedApps;

        HomeAppListLoader(boolean checked, @NonNull List<App> apps) {
            super(BaseApplication.application, false, true, true);
            sharedApps = apps;
            checkOrderChanged = checked;
        }

        @Override
        public List<App> loadInBackground() {
            List<App> apps = super.loadInBackground();
            if (apps == null) {
                return null;
            }

            // Remove all items whose order is -1.
            if (!(apps instanceof ArrayList)) {
                apps = new ArrayList<>(apps);
            }
            Iterator<App> iterator = apps.iterator();
            while (iterator.hasNext()) {
                App app = iterator.next();
                if (app.getAppOrder() == -1) {
                    iterator.remove();
                }
            }
            int size = apps.size();
            if (checkOrderChanged && size != 0) {
                List<App> sApps;
                // A snapshot is taken under the lock so the comparison does not hold it.
                synchronized (sharedApps) {
                    sApps = new ArrayList<>(sharedApps);
                }
                // A size difference counts as a change and skips the comparison.
                if (sApps.size() == size) {
                    App origin, clone;
                    int i = 0;
                    for (; i < size; i++) {
                        clone = sApps.get(i);
                        origin = apps.get(i);
                        // Pairs with a null entry are treated as matching.
                        if (clone == null || origin == null) {
                            continue;
                        }
                        if (clone.getAppId() != origin.getAppId()
                                || clone.getAppOrder() != origin.getAppOrder()) {
                            break;
                        }
                    }
                    // i reaches size only if the loop never broke. For example, the old list
                    // [(10,0),(11,1)] and the new list [(10,0),(11,1)] give null, but if the
                    // second order becomes 2 the loop breaks at 1 and the list is delivered.
                    if (i >= size) {
                        // Nothing changed and ignores this request.
                        return null;
                    }
                }
            }
            // Updated before returning so the next check compares against this list.
            synchronized (sharedApps) {
                sharedApps.clear();
                sharedApps.addAll(apps);
            }
            return apps;
        }

    }
}

/*
 * Reorders an app list so that pinned selections lead it, for loaders that return app lists.
 * applyOrder limits the insert position to the number of selected apps stored for the user.
 * reorder then sorts by app order, sends apps unselected in the pinned list to the end with order
 * -1, moves the selected pinned apps to the insert position and renumbers every non-negative order
 * from 1. The App objects in the passed list are changed in place, and the same list is returned.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.util.SparseArray;

import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

abstract class AbstractAppListLoader<D> extends BaseDbLoader<D> {

    AbstractAppListLoader(Context context) {
        super(context);
    }

    /**
     * Example: allApps A,B,C,D with orders 1 to 4, pinned B selected and C unselected, beginIndex
     * 0. After sorting and marking C the list is A,B,D,C; B is removed and reinserted at 0, giving
     * B,A,D,C with orders 1,2,3 and C kept at -1.
     */
    private void reorder(List<App> allApps, List<App> pinnedApps, int beginIndex) {
        if (allApps == null || allApps.size() <= 0) {
            return ;
        }
        List<App> selectedApps = new ArrayList<>();
        List<App> unselectedApps = new ArrayList<>();
        sortByOrder(allApps);

        // find selected & unselected apps
        for (App app : pinnedApps) {
            if (app.isSelected()) {
                selectedApps.add(app);
            } else if (!app.isSelected()) {
                unselectedApps.add(app);
            }
        }

        // apps that are unselected in the pinned list get order -1
        for (App unselectedApp : unselectedApps) {
            for (App app : allApps) {
                if (app.getAppOrder() >= 0 && unselectedApp.getAppId() == app.getAppId()) {
                    app.setAppOrder(-1);
                }
            }
        }
        // Sorting again moves the newly unselected apps behind all ordered ones.
        sortByOrder(allApps);


        SparseArray<App> selectedIdArray = new SparseArray<>();
        for (App app : selectedApps) {
            selectedIdArray.put(app.getAppId(), app);
        }
        Iterator<App> allAppsIterator = allApps.iterator();
        App targetApp = null;
        while (allAppsIterator.hasNext()) {
            targetApp = allAppsIterator.next();
            // Matching is by app id, so the copy held in allApps is dropped and the pinned object
            // takes its place below, even if the two objects differ.
            if (selectedIdArray.get(targetApp.getAppId()) != null) {
                allAppsIterator.remove();
            }
        }

        // Each app is inserted at the same index, so the selected apps end up in reverse of their
        // pinned order; the order of 0 keeps them in the renumbering pass.
        for (int i = 0; i < selectedApps.size(); i++) {
            App app = selectedApps.get(i);
            app.setAppOrder(0);
            allApps.add(beginIndex, app);
        }

        int i = 0;
        while (i < allApps.size()) {
            App app = allApps.get(i);
            // Apps at -1 keep that value, so they stay last on the next sort.
            if (app.getAppOrder() >= 0) {
                app.setAppOrder(i + 1);
            }

            i++;
        }
    }

    /**
     * Sorts by ascending app order, apps with a negative order last.
     */
    private void sortByOrder(List<App> apps) {
        Collections.sort(apps, new Comparator<App>() {
            @Override
            public int compare(App lhs, App rhs) {
                int lOrder = lhs.getAppOrder();
                int rOrder = rhs.getAppOrder();
                if (lOrder == rOrder) {
                    return 0;
                } else {
                    if (lOrder < 0) {
                        return 1;
                    } else if (rOrder < 0) {
                        return -1;
                    } else {
                        return lOrder < rOrder ? -1 : 1;
                    }
                }
            }
        });
    }

    List<App> applyOrder(List<App> pinnedApps, List<App> allApps, String userId, RuntimeExceptionDao<App, Long> appDao, int beginIndex) {
        List<App> selectedApps = OrmDBUtils.queryApps(appDao, userId, true);
        if (selectedApps != null) {
            int selectedCount = selectedApps.size();
            // Example: a pinned count of 8 with 5 selected apps in the database inserts at index
            // 5; when the query returns no list at all, the insert position is 0.
            if (selectedCount < beginIndex) {
                beginIndex = selectedCount;
            }
        } else {
            beginIndex = 0;
        }
        reorder(allApps, pinnedApps, beginIndex);
        return allApps;
    }

}

/*
 * Static helpers for the team truck list: a display order, a rule for hiding a truck based on its
 * service fields, and a background move of one truck after its followed flag changes.
 * updateTruckState places the moved truck using insertionIndex, which binary-searches with
 * truckOrder. For that reason the list passed in must already be sorted in that order.
 */
package com.bratavik.android.truck.manager.module.myteam.util;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.module.myteam.MyTeamActivity;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruck;
import com.bratavik.android.truck.manager.module.myteam.model.TruckNoticeStatus;
import com.bratavik.android.truck.manager.net.entity.CurrentMobileStateEntity;
import com.bratavik.android.utils.OsUtils;

import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Utilties for MyTeam related works.
 *
 */

public class MyTeamUtils {
    private static final String TAG = "MyTeamUtils";
    private static final boolean DEBUG = false;
    /**
     * Service types for which a truck is hidden once its end time is negative.
     */
    private static final int[] SPECIAL_TYPES = { 3, 4, 5, 6, 7, 8, 11 };

    private MyTeamUtils() {}

    /**
     * Rule:
     *
     *   1. Followed trucks are first.
     *   2. Trucks that are neither offline nor without a known location are next.
     *   3. Otherwise the trucks' natural order.
     */
    public static Comparator<TeamTruck> truckOrder() {
        // Followed status outranks location. For example, a followed offline truck sorts before an
        // unfollowed online one, and only full ties fall back to compareTo.
        return (lhs, rhs) -> {
            boolean isFollowA = lhs.isFollowed();
            boolean isFollowB = rhs.isFollowed();
            if (isFollowA != isFollowB) {
                return isFollowA ? -1 : 1;
            }
            int hasLocationA = lhs.isOffline() || lhs.isLocationUnknown() ? 0 : 1;
            int hasLocationB = rhs.isOffline() || rhs.isLocationUnknown() ? 0 : 1;
            if (hasLocationA != hasLocationB) {
                return hasLocationA > hasLocationB ? -1 : 1;
            }
            return lhs.compareTo(rhs);
        };
    }

    /**
     * A toStop of exactly 1 always hides a truck. The special types and type 2 hide it when
     * endTime is negative. Type 1 does so only for secondType 17 or 68, and every other service
     * type is never hidden.
     */
    public static boolean isHidden(int toStop, int serviceType, int secondType, int endTime) {
        if (isFlagSet(toStop)) {
            return true;
        }
        if (Arrays.binarySearch(SPECIAL_TYPES, serviceType) >= 0) {
            return endTime < 0;
        }
        switch (serviceType) {
            case 1: {
                if (17 == secondType || 68 == secondType) {
                    return endTime < 0;
                }
                return false;
            }
            case 2: {
                return endTime < 0;
            }
        }
        return false;
    }

    /**
     * Returns at once when the notice has no truck id. Otherwise a background task updates the
     * matching truck's followed flag and, only if that flag changed, moves the truck to its sorted
     * place and delivers a new list to the adapter.
     */
    public static void updateTruckState(final MyTeamActivity.TruckListAdapter adapter, final List<TeamTruck> trucks,
            final Map<String, CurrentMobileStateEntity> driverStates, final TruckNoticeStatus noticeEntity) {
        // A weak reference, so the background task does not keep the adapter alive.
        final WeakReference<MyTeamActivity.TruckListAdapter> ref = new WeakReference<>(adapter);
        if (TextUtils.isEmpty(noticeEntity.truckId)) {
            return;
        }
        ThreadPoolManager.executeParallelWithPriority(new Runnable() {
            private List<TeamTruck> result;
            @Override
            public void run() {
                // Runs twice: first in the background to reorder, then posted back to the main thread to deliver.
                if (OsUtils.isMainThread()) {
                    MyTeamActivity.TruckListAdapter truckListAdapter = ref.get();
                    if (truckListAdapter != null && result != null) {
                        truckListAdapter.replaceItems(result);
                    }
                } else {
                    List<TeamTruck> newTrucks = new ArrayList<>();
                    // Shallow copy: the list is new, but the truck objects are shared, so
                    // setFollowed also changes them in the caller's list.
                    newTrucks.addAll(trucks);
                    TeamTruck remove = null;
                    for (TeamTruck item : newTrucks) {
                        if (noticeEntity.truckId.equals(item.getTruckId())) {
                            if (item.isFollowed() != noticeEntity.follow) {
                                remove = item;
                            }
                            item.setFollowed(noticeEntity.follow);
                            break;
                        }
                    }
                    // The truck is removed before its index is computed, so the binary search runs
                    // over a list without it. Nothing is posted if the adapter is already gone.
                    if (remove != null && ref.get() != null) {
                        newTrucks.remove(remove);
                        int insertIndex = insertionIndex(newTrucks, remove);
                        newTrucks.add(insertIndex, remove);
                        result = newTrucks;
                        MainHandler.post(this);
                    }
                }
            }
        }, 10);
    }

    /**
     * Collections.binarySearch returns -(insertion point) - 1 when no equal element exists, so -3
     * becomes index 2. If an equal element is found, its index is returned and the truck goes in
     * front of it.
     */
    public static int insertionIndex(List<TeamTruck> items, TeamTruck remove) {
        int index = Collections.binarySearch(items, remove, truckOrder());
        if (index < 0) {
            index = -(index + 1);
        }
        return index;
    }

    /**
     * Only the exact value 1 counts as set; any other value, including 2, does not.
     */
    public static boolean isFlagSet(int flags) {
        return 1 == flags;
    }
}

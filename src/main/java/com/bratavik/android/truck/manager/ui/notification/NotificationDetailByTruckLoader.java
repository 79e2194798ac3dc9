/*
 * Loads one truck's notification details for the current user from the local database on a
 * background thread, and folds runs of related events into single list entries. The constructor
 * reads the truck id, row limit, date range and a has-more flag from the Bundle. loadInBackground
 * reads the cached fold-group definitions, runs queryDetails, then walks the returned rows in
 * newest-first order. For each pair of neighbouring rows, isSameFoldGroup uses the cached groups,
 * kept in a field, to decide whether they belong together. The result carries the folded list, the
 * count of raw rows read and the has-more flag.
 */
package com.bratavik.android.truck.manager.ui.notification;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.loader.BaseDbLoader;
import com.bratavik.android.truck.manager.net.entity.BaseListResponse;
import com.bratavik.android.truck.manager.net.entity.EventFoldGroupEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationDetailByTruckLoader extends BaseDbLoader<NotificationDetailByTruckActivity.DetailListResult> {

    private static final String TAG = "NotificationDetailByTruckLoader";
    private static final boolean DEBUG = false;

    public static final String KEY_ID = "id";
    public static final String KEY_DATA_LIMIT = "data_limit";

    private String truckId;
    /**
     * Captured once at construction; queries match only rows whose userId column equals this
     * value, which is the same token the saver writes.
     */
    private String userId = EnvUtils.getReversedToken();
    private long dataLimit;
    private long dateStart;
    private long dateEnd;
    private boolean updateStartPos;

    /**
     * Fold groups from the ROM cache; if the cache returns null on a later load, the value from an
     * earlier load on this instance is kept, and while it is null no rows fold.
     */
    private List<EventFoldGroupEntity> eventFoldGroups;

    public NotificationDetailByTruckLoader(Context context, Bundle args) {
        super(context);

        // Missing keys fall back to Bundle defaults: a null truck id, zero for the limit and
        // dates, and false for the flag.
        truckId = args.getString(KEY_ID);
        dataLimit = args.getLong(KEY_DATA_LIMIT);
        dateStart = args.getLong("date_start");
        dateEnd = args.getLong("date_end");
        updateStartPos = args.getBoolean("update_start_pos");
    }

    @Override
    public void deliverResult(NotificationDetailByTruckActivity.DetailListResult data) {
        super.deliverResult(data);
    }

    @Override
    public NotificationDetailByTruckActivity.DetailListResult loadInBackground() {
        NotificationDetailByTruckActivity.DetailListResult result = new NotificationDetailByTruckActivity.DetailListResult();
        // The has-more flag is copied from the caller's arguments, not derived from how many rows
        // came back.
        result.setHasMore(updateStartPos);
        BaseListResponse<EventFoldGroupEntity> foldGroups = RomCacheUtils.getEventFoldGroup();
        if (foldGroups != null)
            eventFoldGroups = foldGroups.getData();

        List<TrucksNotificationDetail> details = new ArrayList<>();

        List<TrucksNotificationDetail> sourceDetails = queryDetails(dataLimit, dateStart, dateEnd);

        // Consecutive events of the same fold group are attached to the first event of the run
        TrucksNotificationDetail startInFoldDetail = null;
        int size = sourceDetails.size();
        for (int i = 0; i < size; i++) {
            TrucksNotificationDetail curDetail = sourceDetails.get(i);
            // Example: rows A (type 1), B (type 2) and C (type 5) on the same day, with types 1
            // and 2 in one group. A is added and starts a run, B is folded into A, and C is added,
            // giving details [A, C] and position 3.
            TrucksNotificationDetail preDetail = i - 1 >= 0 ? sourceDetails.get(i - 1) : null;
            TrucksNotificationDetail nextDetail = i + 1 < size ? sourceDetails.get(i + 1) : null;

            boolean isSameFoldGroupWithPreDetail = isSameFoldGroup(curDetail, preDetail);
            if (isSameFoldGroupWithPreDetail) {
                if (startInFoldDetail != null) {
                    startInFoldDetail.addFoldEvent(curDetail);
                }
            } else {
                details.add(curDetail);
                // A row becomes the run start only when the next row folds into it; otherwise
                // startInFoldDetail keeps its earlier value.
                if (!isSameFoldGroup(curDetail, preDetail) && isSameFoldGroup(curDetail, nextDetail)) {
                    startInFoldDetail = curDetail;
                }
            }

        }

        result.setDetails(details);
        // Position is the raw row count before folding, so it also counts rows that were folded
        // away.
        result.setPosition(size);
        return result;
    }

    /**
     * Argument order matters. The group name comes from the first group listing detail1's type,
     * then groups with that name are checked for detail2's type. A null detail counts as type 0 at
     * timestamp 0.
     */
    private boolean isSameFoldGroup(TrucksNotificationDetail detail1, TrucksNotificationDetail detail2) {
        int type1 = 0;
        int type2 = 0;
        long timestamp1 = 0;
        long timestamp2 = 0;
        if (detail1 != null) {
            type1 = detail1.getType();
            timestamp1 = detail1.getStartTimeStamp();
        }
        if (detail2 != null) {
            type2 = detail2.getType();
            timestamp2 = detail2.getStartTimeStamp();
        }
        // Rows on different days never fold; this is checked before any group lookup.
        boolean isSameDay = ReportsCenterUtils.isSameDay(timestamp1, timestamp2);
        if (!isSameDay) {
            return false;
        }

        if (eventFoldGroups != null) {
            String groupName = "";
            for (EventFoldGroupEntity group : eventFoldGroups) {
                for (Integer type : group.getEventTypeList()) {
                    // An Integer compared with an int is unboxed, so this is a numeric comparison
                    // rather than an identity check.
                    if (type == type1) {
                        groupName = group.getName();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(groupName)) break;
            }
            for (EventFoldGroupEntity group : eventFoldGroups) {
                if (group.getName().equals(groupName)) {
                    boolean isFoldEvent = false;
                    for (Integer type : group.getEventTypeList()) {
                        if (type == type2) {
                            isFoldEvent = true;
                            break;
                        }
                    }
                    if (isFoldEvent) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private Where filterByTruckAndUser(QueryBuilder<TrucksNotificationDetail, String> queryBuilder) {
        Where<TrucksNotificationDetail, String> filter = queryBuilder.where();
        try {
            // A SQLException here is swallowed, and the Where is returned as built so far.
            filter.eq("truckid", truckId).and().eq("userId", userId);
        } catch (SQLException e) {
        }
        return filter;
    }

    private RuntimeExceptionDao<TrucksNotificationDetail, String> getDetailDao() {
        return getDbHelper().getTrucksNotificationDetailDao();
    }

    private List<TrucksNotificationDetail> queryDetails(long limit, long start, long end) {
        List<TrucksNotificationDetail> details = new ArrayList<>();
        try {
            QueryBuilder<TrucksNotificationDetail, String> query = getDetailDao().queryBuilder();
            filterByTruckAndUser(query).and().between("starttimesstamp", start, end);
            // If the helper is closed or a result was already delivered, no query runs and the
            // empty list is returned.
            if (getDbHelper().isOpen() && !isDelivered()) {
                // Rows come newest first. The limit caps rows before folding, so the folded list
                // can be shorter than dataLimit.
                query.orderBy("starttimesstamp", false);
                details = query.limit(limit).query();
            }
        } catch (SQLException e) {
        }

        return details;
    }

    private String getLogTag() {
        return TAG;
    }
}

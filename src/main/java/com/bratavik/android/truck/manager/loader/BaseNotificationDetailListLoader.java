/*
 * Loads the newest notification details of one entity for the current user, with the table and
 * filter given by a subclass. The result is ordered by start timestamp, newest first, and cut to
 * the limit from the arguments. An empty list comes back when the helper is closed or the loader
 * was cancelled, and null when the query throws.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseNotificationDetailListLoader<T extends BaseNotificationDetail> extends BaseDbLoader<List<T>> {

    public static final String KEY_ID = "id";

    public static final String KEY_UPDATE_START_POS = "update_start_pos";

    public static final String KEY_DATA_LIMIT = "data_limit";

    public static final String KEY_DATE_START = "date_start";

    public static final String KEY_DATE_END = "date_end";

    private static final String NAME = "NotificationDetailListLoader";

    protected String userId;

    protected String entityId;

    /**
     * How many rows to show, from the caller's KEY_DATA_LIMIT.
     */
    protected long limit;

    /**
     * args must not be null; a missing KEY_DATA_LIMIT reads as 0.
     */
    public BaseNotificationDetailListLoader(Context context, Bundle args) {
        super(context);
        // The user id is read once here, so it stays fixed for the loader's lifetime.
        userId = EnvUtils.getReversedToken();
        entityId= args.getString(KEY_ID);
        limit = args.getLong(KEY_DATA_LIMIT);
    }

    protected abstract RuntimeExceptionDao<T, String> getDao();

    protected abstract void applyFilter(QueryBuilder<T, String> queryBuilder) throws SQLException;

    private List<T> queryNotifications(long limit) {
        final List<T> detailList = new ArrayList<T>();
        try {
            QueryBuilder<T, String> queryBuilder = getDao()
                    .queryBuilder();
            applyFilter(queryBuilder);
            if (getDbHelper().isOpen()) {
                if (!isDelivered()) {
                    // false passed to orderBy sorts descending.
                    detailList.addAll(queryBuilder.orderBy("starttimesstamp", false).limit(limit).query());
                }
            }

        } catch (SQLException e) {
            // null, unlike the empty list, tells the caller that the query failed.
            return null;
        }
        return detailList;
    }

    @Override
    public void deliverResult(List<T> data) {
        super.deliverResult(data);
    }

    @Override
    public List<T> loadInBackground() {
        return queryNotifications(limit);
    }

    protected String getTag() {
        return NAME;
    }

}

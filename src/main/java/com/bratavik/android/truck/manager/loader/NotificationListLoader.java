/*
 * Lists the current user's notification summaries that are not marked deleted, ordered by
 * isFollow, latestCreateTime and unreadCount, each descending. loadInBackground builds the raw
 * ORDER BY text and hands it to queryNotifications. That method is protected and can also be
 * called with a different order or with none.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;

import com.bratavik.android.truck.manager.database.NotificationSummary;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationListLoader extends BaseDbLoader<List<NotificationSummary>> {

    private static final String TAG = "NotificationListLoader";

    /**
     * 查询所有消息
     * 
     * @param sort 是否排序
     */
    protected List<NotificationSummary> queryNotifications(boolean sort, String orderBy) {
        // Starts empty, so a true isDelivered() or a SQLException both yield an empty list. The
        // helper's open state is not checked here.
        List<NotificationSummary> notificationSummaries = new ArrayList<NotificationSummary>();
        OrmDBHelper helper = getDbHelper();

        if (!isDelivered()) {
            try {
                RuntimeExceptionDao<NotificationSummary, String> dao = helper.getNotificationSummaryDao();
                QueryBuilder<NotificationSummary, String> builder = dao.queryBuilder();
                if (sort) {
                    // orderBy is passed as raw SQL, so it must use the column names exactly as
                    // they are stored.
                    builder.orderByRaw(orderBy);
                }
                Where<NotificationSummary, String> where = builder.where();
                where.eq("deleted", 0).and()
                        .eq("userId", EnvUtils.getReversedToken());
                notificationSummaries = where.query();
            } catch (SQLException e) {
            }
        }

        return notificationSummaries;

    }

    public NotificationListLoader(Context context) {
        super(context);
    }

    @Override
    public List<NotificationSummary> loadInBackground() {
        List<NotificationSummary> result = null;
        // Builds "isFollow DESC, latestCreateTime DESC, unreadCount DESC": higher isFollow values
        // come first, ties go to the newer latestCreateTime, and remaining ties go to the larger
        // unreadCount.
        String orderBy = "isFollow" + NotificationListLoader.DESC_SUFFIX + ", "
                + "latestCreateTime" + DESC_SUFFIX + ", "
                + "unreadCount" + DESC_SUFFIX;
        result = queryNotifications(true, orderBy);
        return result;

    }

    private static final String DESC_SUFFIX = " DESC";
}

/*
 * Returns the current user's message summaries from the local database, newest create_time first.
 * Unlike most loaders here, it returns null rather than an empty list when the helper is closed,
 * when isDelivered() is true or when the query throws.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;

import com.bratavik.android.truck.manager.database.MessageSummary;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class MessageSummaryLoader extends BaseDbLoader<List<MessageSummary>> {

    private static final String TAG = "MessageSummaryLoader";

    /**
     * Captured when the loader is created, not at load time.
     */
    private String userId = EnvUtils.getReversedToken();

    public MessageSummaryLoader(Context context) {
        super(context);
    }

    @Override
    public List<MessageSummary> loadInBackground() {
        OrmDBHelper helper = getDbHelper();
        RuntimeExceptionDao<MessageSummary, Long> dao = helper.getMessageSummaryDao();

        QueryBuilder<MessageSummary, Long> builder = dao.queryBuilder();
        boolean isOpen = helper.isOpen();
        if (isOpen && !isDelivered()) {
            try {
                Where<MessageSummary, Long> where = builder.where();
                where.eq("userId", userId);
                // Passing false to orderBy sorts descending. No limit is applied, so every
                // matching row is returned.
                List<MessageSummary> messages = builder.orderBy("create_time", false).query();
                return messages;

            } catch (SQLException e) {
                return null;
            }
        }

        return null;
    }

}

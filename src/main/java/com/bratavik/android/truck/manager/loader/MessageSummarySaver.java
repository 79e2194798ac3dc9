/*
 * Parses a JSON summary total from the Bundle and upserts each summary row for the current user,
 * keyed by type. It returns false without writing when the helper is closed, when isDelivered() is
 * true, when the text is null or when it fails to parse. Otherwise it returns true, even when the
 * summary list is null or the loop stops early.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.MessageSummary;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.net.entity.MessageSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.MessageSummaryTotalEntity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;
import java.util.concurrent.Callable;

public class MessageSummarySaver extends BaseDbLoader<Boolean> {
    public static final String PARAMS_MESSAGE = "params_message";
    private static final String TAG = "MessageSummarySaver";

    private String paramsMessage;
    private String userId;

    public MessageSummarySaver(Context context, Bundle args) {
        super(context);
        paramsMessage = args.getString(PARAMS_MESSAGE);
        userId = EnvUtils.getReversedToken();
    }

    @Override
    public Boolean loadInBackground() {
        OrmDBHelper helper = getDbHelper();
        boolean isOnline = helper.isOpen();
        if (!isOnline || isDelivered()) {
            return false;
        }

        if (paramsMessage == null) {
            return false;

        }

        // A null result here, checked next, ends the load with false.
        MessageSummaryTotalEntity total = JsonUtils.fromJsonOrNull(paramsMessage, MessageSummaryTotalEntity.class);

        if (total == null) {
            return false;
        }

        final RuntimeExceptionDao<MessageSummary, Long> dao = helper.getMessageSummaryDao();
        final QueryBuilder<MessageSummary, Long> builder = dao.queryBuilder();

        final List<MessageSummaryEntity> summaries = total.getSummary();

        if (summaries != null) {
            // All upserts run inside one callBatchTasks call on the summary DAO.
            dao.callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    for (MessageSummaryEntity entity : summaries) {
                        MessageSummary summary = entity.convertToSummary();

                        Where<MessageSummary, Long> where = builder.where();
                        where.eq("type", summary.getType()).and()
                                .eq("userId", userId);

                        // Matches on type and userId, so a type already stored for this user is
                        // rewritten in place: copying its id below makes update target that row.
                        MessageSummary resultInDb = where.queryForFirst();
                        // Set before either write, so created and updated rows both carry the
                        // current user.
                        summary.setUserId(userId);
                        if (!isDelivered()) {
                            if (resultInDb != null) {
                                summary.setId(resultInDb.getId());
                                dao.update(summary);
                            } else {
                                dao.create(summary);
                            }
                        } else {
                            // Stopping here leaves earlier entities written and later ones
                            // untouched, and the method still returns true.
                            break;
                        }
                    }
                    return null;
                }
            });

        }

        return true;
    }

}

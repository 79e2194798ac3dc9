/*
 * Reads one page of stored message details for the current user and one message type, newest
 * first, capped at a count the caller gives. The type and the cap arrive in the constructor's
 * Bundle under MESSAGE_TYPE and MESSAGE_LIMIT. The query runs only while the helper is open and
 * isDelivered() is false, and any other outcome, including a SQLException, gives an empty list.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageDetailListLoader extends BaseDbLoader<List<MessageDetailTable>> {

    private static final String TAG = "com.bratavik.android.truck.manager.v0.l";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String MESSAGE_LIMIT = "message_limit";

    private int messageType;

    private long limit;

    /**
     * Read once when the loader is built, so every later load uses the token from that moment.
     */
    private String userId = EnvUtils.getReversedToken();

    public MessageDetailListLoader(Context context, Bundle args) {
        super(context);
        // A missing key reads as 0 from the Bundle.
        messageType = args.getInt(MESSAGE_TYPE);
        limit = args.getLong(MESSAGE_LIMIT);

    }

    @Override
    public List<MessageDetailTable> loadInBackground() {
        List<MessageDetailTable> messageDetails = new ArrayList<MessageDetailTable>();

        OrmDBHelper helper = getDbHelper();
        RuntimeExceptionDao<MessageDetailTable, String> dao = helper.getMessageDetailDao();

        try {
            QueryBuilder<MessageDetailTable, String> builder = dao.queryBuilder();
            builder.where().eq("userId", userId).and().eq("type", messageType)
                    .and().eq("delete", 1);
            boolean isOpen = helper.isOpen();
            if (isOpen && !isDelivered()) {
                // Passing false to orderBy sorts descending, so the latest create_time comes
                // first.
                messageDetails = builder.orderBy("create_time", false).limit(limit)
                        .query();
            }

        } catch (SQLException e) {

        }

        return messageDetails;

    }

}

/*
 * Parses a JSON message-detail response passed in the Bundle and upserts its entries into the
 * message detail table for the current user, returning the number of rows written.
 * loadInBackground parses the text and then works inside one callBatchTasks call. There it may
 * first clear the user's rows of the list's type, then maps each entity to a table row in
 * buildAndSaveTables and writes the rows in saveMessageDetails. A null payload or unreadable JSON
 * gives 0. Both the delete and the write loop check isDelivered(), so a load can stop partway.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.net.entity.MessageDetailEntity;
import com.bratavik.android.truck.manager.net.entity.MessageDetailResponse;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageDetailSaver extends BaseDbLoader<Integer> {

    private static final String TAG = "com.bratavik.android.truck.manager.v0.m";
    public static final String SAVE_DATA = "save_data";
    public static final String NEED_TO_DELETE = "need_to_delete";

    private String saveData;
    private String userId;

    private boolean needToDelete;
    private static final boolean IS_DEBUG = false;

    public MessageDetailSaver(Context context, Bundle args) {
        super(context);
        saveData = args.getString(SAVE_DATA);
        userId = EnvUtils.getReversedToken();
        needToDelete = args.getBoolean(NEED_TO_DELETE);

    }

    /**
     * Looks up each row by userId, with its typeId matched against the id column. An existing row
     * keeps its stored delete flag and is updated; a new row is created with the flag set to 1.
     * count adds up what update and create report, so two new rows and one existing row give 3.
     * When isDelivered() turns true the loop stops, and the count covers only the rows handled so
     * far.
     */
    private int saveMessageDetails(List<MessageDetailTable> entities) {
        int count = 0;
        RuntimeExceptionDao<MessageDetailTable, String> dao = getDbHelper().getMessageDetailDao();
        QueryBuilder<MessageDetailTable, String> builder = dao.queryBuilder();

        try {
            for (MessageDetailTable messageDetailTable : entities) {
                if (isDelivered()) {
                    break;
                }

                builder.where().eq("userId", userId).and()
                        .eq("id", messageDetailTable.getTypeId());
                MessageDetailTable resultInDb = builder.queryForFirst();
                if (resultInDb != null) {
                    messageDetailTable.setIsDelete(resultInDb.getIsDelete());
                    count += dao.update(messageDetailTable);
                } else {

                    messageDetailTable.setIsDelete(1);
                    count += dao.create(messageDetailTable);

                }
            }

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        // A SQLException is rethrown so the whole batch is abandoned rather than partly kept.
        return count;
    }

    /**
     * Every row gets the same checkCode and the current userId. The server entity's id is stored
     * as typeId, which is the key saveMessageDetails matches on.
     */
    private int buildAndSaveTables(List<MessageDetailEntity> details, String checkCode) {
        List<MessageDetailTable> entities = new ArrayList<MessageDetailTable>();
        for (MessageDetailEntity entity : details) {

            MessageDetailTable detailTable = new MessageDetailTable();

            detailTable.setCheckCode(checkCode);
            detailTable.setCreateTime(entity.getCreateTime());
            detailTable.setDescription(entity.getDescription());
            detailTable.setImageUrl(entity.getImageUrl());
            detailTable.setIsRead(entity.getIsRead());
            detailTable.setLinkText(entity.getLinkText());
            detailTable.setLinkUrl(entity.getLinkUrl());
            detailTable.setTitle(entity.getTitle());
            detailTable.setType(entity.getType());
            detailTable.setTypeId(entity.getId());
            detailTable.setTypeName(entity.getTypeName());
            detailTable.setUserId(userId);
            detailTable.setThumb(entity.getIconThumb());
            detailTable.setLinkType(entity.getLinkType());
            entities.add(detailTable);

        }
        return saveMessageDetails(entities);
    }

    /**
     * Removes every stored row for the given type and user, and leaves rows of other types
     * untouched.
     */
    private void deleteByTypeAndUser(int type, String userId) throws SQLException {
        RuntimeExceptionDao<MessageDetailTable, String> dao = getDbHelper().getMessageDetailDao();
        DeleteBuilder<MessageDetailTable, String> tableUtils = dao.deleteBuilder();
        tableUtils.where().eq("type", type).and()
                .eq("userId", userId);
        tableUtils.delete();
    }

    @Override
    public Integer loadInBackground() {
        // With no payload there is nothing to parse or write.
        if (saveData == null) {
            return 0;
        }

        try {
            final MessageDetailResponse response = JsonUtils.createMapper().readValue(saveData,
                    MessageDetailResponse.class);

            return getDbHelper().getMessageDetailDao().callBatchTasks(new Callable<Integer>() {

                @Override
                public Integer call() throws Exception {
                    // Only the first entry's type is cleared, so if one list mixes types, rows of
                    // the other types are not removed before the upsert.
                    if (needToDelete) {
                        List<MessageDetailEntity> details = response.getList();
                        if (details.size() > 0) {
                            MessageDetailEntity detail = details.get(0);
                            if (!isDelivered()) {
                                deleteByTypeAndUser(detail.getType(), userId);
                            }
                        }
                    }
                    // The save runs even when the delete was skipped, inside the same batch call.
                    int effectRow = buildAndSaveTables(response.getList(), response.getCheckCode());

                    return effectRow;
                }
            });

        } catch (IOException e) {
            // Malformed or unreadable JSON from the mapper ends up here and counts as nothing
            // saved.
            return 0;
        } catch (RuntimeException e) {
            // A database error rolls the batch back, so nothing is saved.
            return 0;
        }

    }

}

/*
 * Parses a JSON list of notification details from the arguments and stores it in a subclass's
 * table for the current user. loadInBackground checks the response and skips a single notification
 * that is already stored. saveAll then runs an optional delete of old rows and one
 * create-or-update per entry as one ORMLite batch. Each entry is copied into a fresh row from
 * createDetail and stamped with the user id, and a cancel stops the loop between entries.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.net.entity.NotificationDetailEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationDetailListResponse;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class BaseNotificationDetailSaver<T extends BaseNotificationDetail> extends BaseDbLoader<Boolean> {

    private static final String NAME = BaseNotificationDetailSaver.class.getSimpleName();

    public static final String KEY_ID = "id";

    public static final String KEY_DATA = "data";

    public static final String KEY_NEED_TO_DELETE = "need_to_delete";

    private static final boolean DEBUG_ENABLED = false;

    private static final int MODE_INSERT = 0;

    private static final int MODE_DELETE = 1;

    protected String notificationId;
    protected String dataJson;
    protected String userId;
    /**
     * From KEY_NEED_TO_DELETE; a missing key reads as false, so old rows are kept.
     */
    protected boolean needToDelete;

    public BaseNotificationDetailSaver(Context context, Bundle args) {
        super(context);

        // args must not be null, since every value is read from it here.
        notificationId = args.getString(KEY_ID);
        dataJson = args.getString(KEY_DATA);
        userId = EnvUtils.getReversedToken();
        needToDelete = args.getBoolean(KEY_NEED_TO_DELETE);
    }

    /**
     * Copies the entity field by field; the userId set last is the loader's, not one from the
     * JSON.
     */
    private void saveEntity(NotificationDetailEntity notificationDetailEntity) {
        final T notificationDetail = createDetail();
        notificationDetail.setNotificationId(notificationDetailEntity.getNotificationId());
        notificationDetail.setAddress(notificationDetailEntity.getAddress());
        notificationDetail.setCarNum(notificationDetailEntity.getCarNum());
        notificationDetail.setDriverId(notificationDetailEntity.getDriverId());
        notificationDetail.setDriverName(notificationDetailEntity.getDriverName());
        notificationDetail.setEndTimeStamp(notificationDetailEntity.getEndTimeStamp());
        notificationDetail.setIsRead(notificationDetailEntity.getIsRead());
        notificationDetail.setLatitude(notificationDetailEntity.getLatitude());
        notificationDetail.setLongitude(notificationDetailEntity.getLongtitude());
        notificationDetail.setStartTimeStamp(notificationDetailEntity.getStartTimeStamp());
        notificationDetail.setEndTimeStamp(notificationDetailEntity.getEndTimeStamp());
        notificationDetail.setTruckId(notificationDetailEntity.getTrueckId());
        notificationDetail.setType(notificationDetailEntity.getType());
        notificationDetail.setCreateTime(notificationDetailEntity.getCreateTime());
        notificationDetail.setContentDesc(notificationDetailEntity.getContentDesc());
        notificationDetail.setTypeName(notificationDetailEntity.getTypeName());
        notificationDetail.setPointData(notificationDetailEntity.getPointData());
        notificationDetail.setUserId(userId);

        saveDetail(notificationDetail);
    }

    protected abstract void applyDeleteFilter(DeleteBuilder<T, String> deleteBuilder) throws SQLException;

    protected abstract T createDetail();

    protected abstract RuntimeExceptionDao<T, String> getDao();

    /**
     * Which rows go is up to the subclass filter; the delete runs inside the batch, before any
     * insert.
     */
    private void deleteOldRows() throws SQLException  {
        DeleteBuilder<T, String> db = getDao().deleteBuilder();
        applyDeleteFilter(db);
        db.delete();
    }

    private void saveAll(final List<NotificationDetailEntity> data) {
        final RuntimeExceptionDao<T, String> notificationDetailDao = getDao();
        notificationDetailDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // A failed delete is ignored, and the new rows are still written over whatever
                // remains.
                if (needToDelete) {
                    try {
                        deleteOldRows();
                    } catch (SQLException ignored) {
                    }
                }
                for (NotificationDetailEntity notificationDetailEntity : data) {
                    // Checked before each entry, so a cancel keeps the rows already written in
                    // this batch.
                    if (!isDelivered()) {
                        saveEntity(notificationDetailEntity);
                    } else {
                        break;
                    }
                }
                return null;
            }
        });
    }

    @Override
    public Boolean loadInBackground() {
        // Returns true for a successful response, including one with no data or one whose rows
        // were only partly written before a cancel. Returns false for no JSON, a parse failure, an
        // unsuccessful response or a single notification already stored.
        if (dataJson != null) {
            try {
                NotificationDetailListResponse response = JsonUtils.createMapper().readValue(dataJson, NotificationDetailListResponse.class);
                if (response != null && response.isSuccess()) {
                    final List<NotificationDetailEntity> data = response.getData();
                    if (data != null) {
                        // Example: a push of one notification whose id is already in the table
                        // returns false without writing, while two or more entries are saved
                        // without this check.
                        if (data.size() == 1) {
                            // This local shadows the notificationId field read from KEY_ID.
                            final String notificationId = response.getData().get(0).getNotificationId();
                            if (existsNotification(notificationId)) {
                                return false;
                            }
                        }
                        saveAll(data);
                    }
                    return true;
                }
            } catch (IOException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Override point for the per-row write; the default hands the row to OrmDBUtils with the user
     * id.
     */
    protected void saveDetail(T detail) {
        OrmDBUtils.createOrUpdateNotificationDetail(getDao(), userId, detail);
    }

    protected String getTag() {
        return NAME;
    }

    /**
     * @return true if the notification exists in the DB.
     */
    private boolean existsNotification(String notificationId) {
        boolean isEmpty;
        try {
            // A query error reads as not found, so the save goes ahead.
            isEmpty = getDao().queryBuilder().where().eq("notification_id", notificationId).query().isEmpty();
        } catch (SQLException ignored) {
            return false;
        }
        return !isEmpty;
    }
}

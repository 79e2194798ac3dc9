/*
 * Parses a JSON list of notification details in the background and writes each entry into the
 * local detail table for the current user. The constructor keeps the raw JSON and the user token.
 * On a successful response, loadInBackground has saveAll run saveDetail for each entry inside one
 * DAO batch call. saveDetail copies the network entity onto a new database entity and hands it to
 * upsertDetail. The result is true only when the JSON parsed and the response reported success.
 */
package com.bratavik.android.truck.manager.ui.notification;

import android.content.Context;
import android.os.Bundle;

import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.loader.BaseDbLoader;
import com.bratavik.android.truck.manager.net.entity.NotificationDetailEntity;
import com.bratavik.android.truck.manager.net.entity.TruckNotificationDetailListResponse;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public class NotificationDetailSaver extends BaseDbLoader<Boolean> {

    private static final boolean DEBUG = false;
    private static final String TAG = "BaseNotificationDetailSaver";

    public static final String KEY_ID = "id";
    public static final String KEY_DATA = "data";
    public static final String KEY_NEED_TO_DELETE = "need_to_delete";

    private String userId;
    private String loadId;
    private String responseJson;

    public NotificationDetailSaver(Context context, Bundle args) {
        super(context);
        loadId = args.getString(KEY_ID);
        responseJson = args.getString(KEY_DATA);
        // The stored userId is the same token the by-truck loader filters on, so rows written here
        // are visible to it under the same token.
        userId = EnvUtils.getReversedToken();
    }

    private RuntimeExceptionDao<TrucksNotificationDetail, String> getDetailDao() {
        return getDbHelper().getTrucksNotificationDetailDao();
    }

    private TrucksNotificationDetail createDetail() {
        TrucksNotificationDetail detailEntity = new TrucksNotificationDetail();
        return detailEntity;
    }

    private void upsertDetail(TrucksNotificationDetail detailEntity) {
        // The write itself is delegated to OrmDBUtils together with the current user id.
        OrmDBUtils.createOrUpdateNotificationDetail(getDetailDao(), userId, detailEntity);
    }

    private void saveDetail(NotificationDetailEntity detail) {
        TrucksNotificationDetail detailEntity = createDetail();
        detailEntity.setNotificationId(detail.getNotificationId());
        detailEntity.setAddress(detail.getAddress());
        detailEntity.setCarNum(detail.getCarNum());
        detailEntity.setDriverId(detail.getDriverId());
        detailEntity.setDriverName(detail.getDriverName());
        detailEntity.setEndTimeStamp(detail.getEndTimeStamp());
        detailEntity.setIsRead(detail.getIsRead());
        detailEntity.setLatitude(detail.getLatitude());
        detailEntity.setLongitude(detail.getLongtitude());
        detailEntity.setStartTimeStamp(detail.getStartTimeStamp());
        detailEntity.setEndTimeStamp(detail.getEndTimeStamp());
        detailEntity.setTruckId(detail.getTrueckId());
        detailEntity.setType(detail.getType());
        detailEntity.setCreateTime(detail.getCreateTime());
        detailEntity.setContentDesc(detail.getContentDesc());
        detailEntity.setTypeName(detail.getTypeName());
        detailEntity.setPointData(detail.getPointData());
        // The userId comes from this loader, not from the network entity.
        detailEntity.setUserId(userId);
        detailEntity.setMedia(detail.getMedia());
        detailEntity.setPrecision(detail.getPrecision());
        upsertDetail(detailEntity);
    }

    private void saveAll(final List<NotificationDetailEntity> list, int putLimit) {

        // save data
        getDetailDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (NotificationDetailEntity item : list){
                    // Checked before each row: once the loader has delivered, the remaining rows
                    // are skipped, leaving a partial save.
                    if (isDelivered()){
                        return null;
                    }
                    saveDetail(item);
                }
                return null;
            }
        });
    }

    @Override
    public Boolean loadInBackground() {
        boolean success = false;
        // A null JSON string skips parsing, and the method returns false.
        if (responseJson != null) {
            try {
                // Parse failures raise IOException, which is swallowed, leaving the result false.
                TruckNotificationDetailListResponse response = JsonUtils.createMapper().readValue(
                        responseJson, TruckNotificationDetailListResponse.class);
                if (response != null && response.isSuccess()) {
                    List<NotificationDetailEntity> list = response.getList();
                    if (list != null && list.size() > 0) {
                        saveAll(list, response.getCount());
                    }
                    // Success does not depend on the list: an empty or null list still gives true,
                    // with nothing written.
                    success = true;
                }
            } catch (IOException e) {}
        }

        return success;
    }

    private String getLogTag() {
        return TAG;
    }
}

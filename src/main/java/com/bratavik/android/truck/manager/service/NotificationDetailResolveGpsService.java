/*
 * Turns queued notification coordinates into addresses and stores them, as a queue service built
 * on BaseResolveQueenTaskService. Items added with addToQueue are identified by notification id.
 * Each batch given to onItemsReady becomes one ResolveGpsEntity sent to
 * MapRequestHelper.getGeoInfoList. A successful reply writes the addresses into either
 * notification details or summaries, chosen by resolveType, posts a ModeHolder event and marks the
 * items resolved; a failed reply marks them pending again. The destroyed flag is checked in the
 * callbacks so a stopped service does not write to the database or the queue.
 */
package com.bratavik.android.truck.manager.service;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.MapRequestHelper;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.event.ModeHolder;
import com.bratavik.android.truck.manager.net.entity.GeoInfoEntity;
import com.bratavik.android.truck.manager.net.entity.GeoInfoListResponse;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.ResolveGpsEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NotificationDetailResolveGpsService extends BaseResolveQueenTaskService<TrucksNotificationDetail, String> {

    private static final String TAG = "NotificationDetailResolveGpsService";

    // 1: notification details, 0: notification summaries
    private int resolveType = ResolveGpsEntity.TYPE_NOTICE_DETAIL;

    /**
     * The reply is matched to the coordinates by position. The request list is updated in place
     * and then reused by saveAddresses and markResolved.
     */
    private void requestGeoInfo(final ResolveGpsEntity resolveEntity) {
        final List<GpsEntity> coordinates = resolveEntity.getList();
        MapRequestHelper.getGeoInfoList(this, coordinates, new BaseApi.ResponseCallback<GeoInfoListResponse>() {
            @Override
            public void onError2(int requestId, Throwable error) {
                if (!destroyed) {
                    // STATE_PENDING puts the items back for another try; STATE_RESOLVED below
                    // marks them resolved.
                    markResolved(resolveEntity, STATE_PENDING);
                }
            }

            @Override
            public void onResult(int requestId, GeoInfoListResponse res) {
                if (destroyed) {
                    return;
                }
                if (null != res && res.isSuccess()) {
                    final List<GeoInfoEntity> list = res.getData();
                    // Addresses are copied only when the reply has exactly one entry per
                    // coordinate, and empty addresses are skipped. In every successful case the
                    // batch is then saved and marked resolved, with whatever addresses it holds.
                    if (null != list && list.size() == coordinates.size()) {
                        final int len = list.size();
                        GeoInfoEntity info;
                        for (int i = 0; i < len; i++) {
                            info = list.get(i);
                            if (!TextUtils.isEmpty(info.getAddress())) {
                                coordinates.get(i).setAddress(info.getAddress());
                            }
                        }
                    }
                    if (!destroyed) {
                        saveAddresses(resolveEntity);
                        markResolved(resolveEntity, STATE_RESOLVED);
                    }
                } else {
                    markResolved(resolveEntity, STATE_PENDING);
                }
            }
        });
    }

    private void saveAddresses(final ResolveGpsEntity resolveEntity) {
        // The reversed token is passed as the task id to each row update.
        final String taskId = EnvUtils.getReversedToken();
        // The event's mode is 1 after detail rows are updated and 0 after summary rows. Nothing is
        // posted if the helper is not open or the type matches neither.
        ModeHolder modeHolder = new ModeHolder();
        if (resolveEntity.getType() == ResolveGpsEntity.TYPE_NOTICE_DETAIL) {
            // Each getHelper is paired with releaseHelper below, which runs even if the helper
            // is not open.
            OrmDBHelper helper = OpenHelperManager.getHelper(this, OrmDBHelper.class);
            try {
            if (helper != null && helper.isOpen()) {
                helper.getTrucksNotificationDetailDao().callBatchTasks(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        for (GpsEntity entity : resolveEntity.getList()) {
                            // Each coordinate updates its row by truck id and notice id, all
                            // inside one ORMLite batch.
                            OrmDBUtils.updateTruckNotificationDetailAddress(helper, taskId, entity.getTruckId(), entity.getNoticeId(), entity.getAddress());
                        }
                        return Boolean.TRUE;
                    }
                });
                modeHolder.setMode(1);
                de.greenrobot.event.EventBus.getDefault().post(modeHolder);
            }
            } finally {
                OpenHelperManager.releaseHelper();
            }
        } else if (resolveEntity.getType() == ResolveGpsEntity.TYPE_NOTICE_SUMMARY) {
            OrmDBHelper helper = OpenHelperManager.getHelper(this, OrmDBHelper.class);
            try {
            if (helper != null && helper.isOpen()) {
                helper.getNotificationSummaryDao().callBatchTasks(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        for (GpsEntity entity : resolveEntity.getList()) {
                            // Summary rows are updated by truck id only, so the notice id is not
                            // passed here.
                            OrmDBUtils.updateNotificationSummaryAddress(helper, taskId, entity.getTruckId(), entity.getAddress());
                        }
                        return Boolean.TRUE;
                    }
                });
                modeHolder.setMode(0);
                de.greenrobot.event.EventBus.getDefault().post(modeHolder);
            }
            } finally {
                OpenHelperManager.releaseHelper();
            }
        }
    }

    /**
     * Builds bare TrucksNotificationDetail objects that hold only the notification id, the same
     * key getTaskId returns, and passes them to updateItems with the given state. A null entity or
     * an empty list updates nothing.
     */
    private void markResolved(ResolveGpsEntity resolveEntity, int resultCode) {
        List<GpsEntity> gpsEntities = new ArrayList<>();
        if (resolveEntity != null) {
            gpsEntities = resolveEntity.getList();
        }
        if (gpsEntities.size() > 0) {
            List<TrucksNotificationDetail> items = new ArrayList<>();
            for (GpsEntity entity : gpsEntities) {
                TrucksNotificationDetail detail = new TrucksNotificationDetail();
                detail.setNotificationId(entity.getNoticeId());
                items.add(detail);
            }
            updateItems(items, resultCode);
        }
    }

    @Override
    protected void onItemsReady(List<TrucksNotificationDetail> items) {
        // Each detail becomes one GpsEntity with its truck id, notice id and coordinates.
        // resolveType then decides whether saveAddresses writes to details or summaries.
        if (items.size() > 0) {
            List<GpsEntity> gpsEntities = new ArrayList<>();
            for (TrucksNotificationDetail detail : items) {
                GpsEntity entity = new GpsEntity();
                entity.setTruckId(detail.getTruckId());
                entity.setNoticeId(detail.getNotificationId());
                entity.setLatitude(detail.getLatitude());
                entity.setLongitude(detail.getLongitude());
                gpsEntities.add(entity);
            }
            if (gpsEntities.size() > 0) {
                ResolveGpsEntity resolveEntity = new ResolveGpsEntity();
                resolveEntity.setList(gpsEntities);
                if (resolveType == ResolveGpsEntity.TYPE_NOTICE_DETAIL) {
                    resolveEntity.setType(ResolveGpsEntity.TYPE_NOTICE_DETAIL);
                } else if (resolveType == ResolveGpsEntity.TYPE_NOTICE_SUMMARY) {
                    resolveEntity.setType(ResolveGpsEntity.TYPE_NOTICE_SUMMARY);
                }
                requestGeoInfo(resolveEntity);
            }
        }
    }

    public void addToQueue(TrucksNotificationDetail detail) {
        BaseResolveQueenTaskService.QueueItem<TrucksNotificationDetail> item = new BaseResolveQueenTaskService.QueueItem<>();
        item.setItem(detail);
        // New items enter the queue as STATE_PENDING.
        item.setState(STATE_PENDING);
        enqueue(item);
    }

    @Override
    public String getTaskId(TrucksNotificationDetail item) {
        return item.getNotificationId();
    }

    /**
     * onItemsReady reads this value as each batch is built, so a change affects only batches built
     * after it.
     */
    public void setResolveType(int resolveType) {
        this.resolveType = resolveType;
    }
}

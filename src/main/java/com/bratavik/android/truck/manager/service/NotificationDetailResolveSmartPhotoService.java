/*
 * Fetches event photos for queued notifications from the remote camera API and saves them, as a
 * queue service built on BaseResolveQueenTaskService. onItemsReady turns a batch of details into
 * event parameters and sends them in one request. A reply with data is saved by EventPhotoSaveTask
 * on a serial background executor and the batch is marked resolved; a request error marks it
 * pending again. The save task reports back through onResult, which posts an EventPhotoEvent.
 */
package com.bratavik.android.truck.manager.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RemoteCameraApi;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.entity.EventPhotoEvent;
import com.bratavik.android.truck.manager.loader.EventPhotoSaveTask;
import com.bratavik.android.truck.manager.net.entity.EventPhotoResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.EventParamEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;

import app.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationDetailResolveSmartPhotoService extends BaseResolveQueenTaskService<TrucksNotificationDetail, String>
        implements EventPhotoSaveTask.Callback2 {
    private static final String TAG = "NotificationDetailResolveSmartPhotoService";

    private void uploadEvents(final List<EventParamEntity> items) {
        if (null != items) {
            RemoteCameraApi.getDataByEventType(this, items, new BaseApi.ResponseCallback<EventPhotoResponse>() {
                @Override
                public void onError2(int requestId, Throwable error) {
                    if (!destroyed) {
                        markResolved(items, STATE_PENDING);
                    }
                }

                @Override
                public void onResult(int requestId, EventPhotoResponse res) {
                    if (destroyed) {
                        return;
                    }
                    // The response is saved only when it holds at least one entry. The batch is
                    // still marked resolved after any reply that arrives while the service is not
                    // destroyed, even a null or unsuccessful one.
                    if (null != res && res.isSuccess() && null != res.getData() && res.getData().size() > 0) {
                        Bundle params = new Bundle();
                        // The whole response goes to the save task as JSON, with the reversed
                        // token as user id. This service is passed as both the context and the
                        // Callback2.
                        params.putString("extra_save_data", JsonUtils.toJsonOrNull(res));
                        params.putString("extra_user_id", EnvUtils.getReversedToken());
                        ThreadPoolManager.executeAsyncTaskSerialDefault(new EventPhotoSaveTask(
                                NotificationDetailResolveSmartPhotoService.this, 0,
                                NotificationDetailResolveSmartPhotoService.this), new Bundle[]{params});
                    }
                    markResolved(items, STATE_RESOLVED);
                }
            });
        }
    }

    /**
     * Each placeholder detail holds only the notice id, which is the key getTaskId returns.
     */
    private void markResolved(List<EventParamEntity> resolveEntities, int taskResult) {
        if (resolveEntities.size() > 0) {
            List<TrucksNotificationDetail> items = new ArrayList<>();
            for (EventParamEntity entity : resolveEntities) {
                TrucksNotificationDetail detail = new TrucksNotificationDetail();
                detail.setNotificationId(entity.getNoticeId());
                items.add(detail);
            }
            updateItems(items, taskResult);
        }
    }

    @Override
    public void onResult(int count, int saveType) {
        // Only a save that stored at least one photo posts the refresh event.
        if (count > 0) {
            de.greenrobot.event.EventBus.getDefault().post(new EventPhotoEvent());
        }
    }

    @Override
    protected void onItemsReady(List<TrucksNotificationDetail> items) {
        if (items.size() > 0) {
            List<EventParamEntity> resolveEntities = new ArrayList<>();
            for (TrucksNotificationDetail detail : items) {
                EventParamEntity entity = new EventParamEntity();
                // Event time is sent in whole seconds as a string, so a start timestamp of
                // 1700000000999 becomes "1700000000".
                entity.setEventTime(String.valueOf(detail.getStartTimeStamp() / 1000L));
                entity.setEventType(String.valueOf(detail.getType()));
                entity.setTruckId(detail.getTruckId());
                entity.setNoticeId(detail.getNotificationId());
                // The channel is set only when the detail has a non-empty one.
                if (!TextUtils.isEmpty(detail.getChannel())) {
                    entity.setChannel(detail.getChannel());
                }
                resolveEntities.add(entity);
            }
            uploadEvents(resolveEntities);
        }
    }

    public void addToQueue(TrucksNotificationDetail detail) {
        BaseResolveQueenTaskService.QueueItem<TrucksNotificationDetail> item = new BaseResolveQueenTaskService.QueueItem<>();
        item.setItem(detail);
        item.setState(STATE_PENDING);
        enqueue(item);
    }

    @Override
    public String getTaskId(TrucksNotificationDetail item) {
        return item.getNotificationId();
    }
}

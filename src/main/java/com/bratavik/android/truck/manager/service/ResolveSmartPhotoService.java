/*
 * Fetches smart-camera event photos for notification details and stores them, handling one batch
 * of details at a time. start wraps the details in a ResolvePhotoParamsEntity and sends it to the
 * service, where onStartCommand queues it and calls startNext. Each batch passes through three
 * stages: EventParamsTask builds request parameters on an executor, uploadEvents calls the remote
 * camera API, and EventPhotoSaveTask stores a non-empty reply and reports back through onResult.
 * Unless the service has been destroyed, each path ends in onTaskFinished, which clears busy and
 * pulls the next batch. onDestroy cancels both tasks and discards the queue.
 */
package com.bratavik.android.truck.manager.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RemoteCameraApi;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.entity.EventPhotoEvent;
import com.bratavik.android.truck.manager.loader.EventPhotoSaveTask;
import com.bratavik.android.truck.manager.net.entity.EventPhotoResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.EventParamEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.utils.OsUtils;
import com.j256.ormlite.android.apptools.OrmLiteBaseService;

import app.thread.ThreadPoolManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class ResolveSmartPhotoService extends OrmLiteBaseService<OrmDBHelper> implements EventPhotoSaveTask.Callback2 {
    private static final String TAG = ResolveSmartPhotoService.class.getSimpleName();

    public static final String EXTRA_PARAMS = "extra_params";

    /**
     * At most five batches wait here; when the queue is full, onStartCommand drops one queued
     * batch to make room.
     */
    private static final int MAX_QUEUE_SIZE = 5;

    private ArrayBlockingQueue<ResolvePhotoParamsEntity> queue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);

    /**
     * Kept so onDestroy can cancel a parameter build that is still running.
     */
    private EventParamsTask currentTask;

    /**
     * Kept so onDestroy can cancel a save that is still running.
     */
    private EventPhotoSaveTask syncTask;

    private boolean destroyed = false;

    private boolean busy = false;

    /**
     * The details travel as a Parcelable extra under EXTRA_PARAMS and are rebuilt in
     * onStartCommand.
     */
    public static void start(Context context, List<TrucksNotificationDetail> details) {
        Intent intent = new Intent(context, ResolveSmartPhotoService.class);
        ResolvePhotoParamsEntity entity = new ResolvePhotoParamsEntity();
        entity.setDetails(details);
        intent.putExtra(EXTRA_PARAMS, entity);
        OsUtils.startServiceCompat(context, intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, ResolveSmartPhotoService.class);
        context.stopService(intent);
    }

    /**
     * The batch is polled only when idle, so a batch that arrives while another runs stays queued
     * until that one finishes.
     */
    private void startNext() {
        ResolvePhotoParamsEntity entity = busy ? null : queue.poll();
        if (entity != null) {
            if (!busy) {
                busy = true;
                currentTask = new EventParamsTask(this);
                ThreadPoolManager.executeAsyncTaskSerialDefault(currentTask, entity);
            }
        }
    }

    /**
     * Returns null only when the batch holds no list. Otherwise it returns a list that may be
     * empty, and EventParamsTask treats an empty list like null and finishes the batch.
     */
    private List<EventParamEntity> buildEventParams(ResolvePhotoParamsEntity entity) {
        List<TrucksNotificationDetail> details = entity.getDetails();
        if (details != null) {
            List<EventParamEntity> list = new ArrayList<>();
            for (TrucksNotificationDetail detail : details) {
                // Only details with media equal to 1 and smartPhoto equal to 0 get a request
                // entry; all others are skipped.
                if (detail.getMedia() == 1 && detail.getSmartPhoto() == 0) {
                    EventParamEntity eventParamEntity = new EventParamEntity();
                    // The millisecond start stamp is cut to whole seconds by integer division, so
                    // 1700000123456 becomes "1700000123".
                    eventParamEntity.setEventTime(String.valueOf(detail.getStartTimeStamp() / 1000));
                    eventParamEntity.setEventType(String.valueOf(detail.getType()));
                    eventParamEntity.setTruckId(detail.getTruckId());
                    eventParamEntity.setNoticeId(detail.getNotificationId());
                    // The channel is set only when it is non-empty; otherwise the entity keeps its
                    // default.
                    if (!TextUtils.isEmpty(detail.getChannel())) {
                        eventParamEntity.setChannel(detail.getChannel());
                    }
                    list.add(eventParamEntity);
                }
            }
            return list;
        }
        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
        if (syncTask != null) {
            syncTask.cancel(true);
            syncTask = null;
        }
        if (queue != null) {
            queue.clear();
            queue = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or a missing extra queues nothing.
        ResolvePhotoParamsEntity entity = intent != null ? intent.<ResolvePhotoParamsEntity>getParcelableExtra(EXTRA_PARAMS) : null;
        if (entity != null) {
            // When five batches are waiting, the last array element (the most recently queued
            // batch) is removed before the new one is added, so the oldest waiting batches are
            // kept.
            if (queue.size() == MAX_QUEUE_SIZE) {
                ResolvePhotoParamsEntity[] params = queue.toArray(new ResolvePhotoParamsEntity[queue.size()]);
                int last = params.length - 1;
                queue.remove(params[last]);
            }
            queue.add(entity);
            startNext();
        }
        // START_STICKY asks the system to recreate the service after the process is killed; it
        // then calls onStartCommand with a null intent.
        return START_STICKY;
    }

    private void uploadEvents(List<EventParamEntity> paramEntities) {
        if (paramEntities != null) {
            RemoteCameraApi.getDataByEventType(this, paramEntities, new BaseApi.ResponseCallback<EventPhotoResponse>() {
                @Override
                public void onError2(int what, Throwable error) {
                    // After destruction the callback returns without touching busy or the queue,
                    // which onDestroy has already discarded.
                    if (destroyed) {
                        return;
                    }
                    onTaskFinished();
                }

                @Override
                public void onResult(int what, EventPhotoResponse response) {
                    if (destroyed) {
                        return;
                    }
                    // Only a successful reply with at least one data item goes to the save task.
                    // The whole response is passed as JSON, with the reversed token as the user
                    // id.
                    if (response != null && response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                        Bundle bundle = new Bundle();
                        String json = JsonUtils.toJsonOrNull(response);
                        bundle.putString("extra_save_data", json);
                        bundle.putString("extra_user_id", EnvUtils.getReversedToken());
                        // The batch stays busy here and ends only when the save task calls
                        // onResult.
                        syncTask = new EventPhotoSaveTask(ResolveSmartPhotoService.this, 0, ResolveSmartPhotoService.this);
                        ThreadPoolManager.executeAsyncTaskSerialDefault(syncTask, bundle);
                    } else {
                        onTaskFinished();
                    }
                }
            });
        } else {
            onTaskFinished();
        }
    }

    private void onTaskFinished() {
        busy = false;
        startNext();
    }

    @Override
    public void onResult(int saveCount, int saveType) {
        if (saveCount > 0) {
            EventBus.getDefault().post(new EventPhotoEvent());
        }
        onTaskFinished();
    }

    /**
     * Parcelable wrapper that carries a list of details through an Intent. writeToParcel and the
     * Parcel constructor must write and read the same single typed list.
     */
    public static class ResolvePhotoParamsEntity implements Parcelable {
        public ResolvePhotoParamsEntity() {
        }

        private List<TrucksNotificationDetail> detailList;

        public List<TrucksNotificationDetail> getDetails() {
            return detailList;
        }

        public void setDetails(List<TrucksNotificationDetail> details) {
            this.detailList = details;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.detailList);
        }

        protected ResolvePhotoParamsEntity(Parcel in) {
            this.detailList = in.createTypedArrayList(TrucksNotificationDetail.CREATOR);
        }

        public static final Creator<ResolvePhotoParamsEntity> CREATOR = new Creator<ResolvePhotoParamsEntity>() {
            @Override
            public ResolvePhotoParamsEntity createFromParcel(Parcel source) {
                return new ResolvePhotoParamsEntity(source);
            }

            @Override
            public ResolvePhotoParamsEntity[] newArray(int size) {
                return new ResolvePhotoParamsEntity[size];
            }
        };
    }

    /**
     * A static nested task that holds an explicit service reference. doInBackground builds the
     * parameter list off the main thread, and onPostExecute then either uploads the list or
     * finishes the batch.
     */
    private static final class EventParamsTask extends AsyncTask<ResolvePhotoParamsEntity, Void, List<EventParamEntity>> {

        private ResolveSmartPhotoService service;

        private EventParamsTask(ResolveSmartPhotoService service) {
            this.service = service;
        }

        @Override
        protected List<EventParamEntity> doInBackground(ResolvePhotoParamsEntity... params) {
            if (service != null) {
                // Only the first argument is used; startNext passes exactly one batch.
                return service.buildEventParams(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<EventParamEntity> eventParamEntities) {
            super.onPostExecute(eventParamEntities);
            if (service != null) {
                if (eventParamEntities != null && eventParamEntities.size() > 0) {
                    service.uploadEvents(eventParamEntities);
                } else {
                    service.onTaskFinished();
                }
            }
        }
    }
}

/*
 * Resolves addresses for batches of GPS points, one request at a time, and writes them into the
 * local notification tables. onStartCommand queues each batch taken from the intent extras and
 * calls processNext, which starts a request only when none is in flight. When a reply arrives, the
 * addresses are copied onto the GpsEntity objects by position, stored by saveAddresses, and a
 * ModeHolder event is posted. The next batch is then taken, and the service stops itself once the
 * queue is empty. The busy flag keeps requests one at a time, and destroyed suppresses result
 * handling after onDestroy.
 */
package com.bratavik.android.truck.manager.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.MapRequestHelper;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.event.ModeHolder;
import com.bratavik.android.truck.manager.net.entity.GeoInfoEntity;
import com.bratavik.android.truck.manager.net.entity.GeoInfoListResponse;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.ResolveGpsEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.android.apptools.OrmLiteBaseService;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;

public class ResolveGpsService extends OrmLiteBaseService<OrmDBHelper> {

    public static final String EXTRA_RESOLVE_GPS_ENTITY = "resolve_gps_entity";

    private static final String TAG = "ResolveGpsService";

    /**
     * Batches that arrive while 20 are already waiting are dropped by onStartCommand, not queued.
     */
    private static final int MAX_QUEUE_SIZE = 20;

    private final ArrayBlockingQueue<ResolveGpsEntity> queue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);

    private boolean destroyed;

    private boolean busy;

    /**
     * The service is marked busy before the request is issued, so a processNext call from
     * onStartCommand in the meantime only leaves new batches queued.
     */
    private void resolveAddresses(final ResolveGpsEntity resolveEntity) {
        busy = true;
        final List<GpsEntity> list = resolveEntity.getList();
        MapRequestHelper.getResolveGeoInfo(this, list, new BaseApi.ResponseCallback<GeoInfoListResponse>() {
            @Override
            public void onError2(int what, final Throwable error) {
                busy = false;
                // A failed request skips saving but still moves on, so one bad batch does not
                // stall the queue.
                processNext(true);
            }

            @Override
            public void onResult(int what, GeoInfoListResponse response) {
                if (destroyed) return;
                if (response != null && response.isSuccess()) {
                    List<GeoInfoEntity> geos = response.getData();
                    // Addresses are paired with points by index, so they are applied only when the
                    // reply has exactly one entry per point. With 3 points and 2 replies none are
                    // copied, yet the batch is still saved below.
                    if (geos != null && geos.size() == list.size()) {
                        for (int i = 0, n = geos.size(); i < n; i++) {
                            GeoInfoEntity addressEntity = geos.get(i);
                            GpsEntity gpsEntity = list.get(i);
                            // An empty resolved address leaves any address the point already held.
                            if (!TextUtils.isEmpty(addressEntity.getAddress())) {
                                gpsEntity.setAddress(addressEntity.getAddress());
                            }
                        }
                    }
                    if (!destroyed) {
                        saveAddresses(resolveEntity);
                    }
                }
                busy = false;
                // Passing true lets the service stop itself when this was the last queued batch.
                processNext(true);
            }
        });
    }

    private void processNext(boolean destroyIfEmpty) {
        if (!busy) {
            ResolveGpsEntity next = queue.poll();
            if (next != null) {
                resolveAddresses(next);
            } else if (destroyIfEmpty) {
                stopSelf();
            }
        }
    }

    // type 1 updates notification details, type 0 updates notification summaries
    private void saveAddresses(final ResolveGpsEntity resolveEntity) {
        // Each branch runs all of its row updates inside one DAO batch call, using the same token
        // for every row.
        final String reversedToken = EnvUtils.getReversedToken();
        final ModeHolder holder = new ModeHolder();
        if (resolveEntity.getType() == ResolveGpsEntity.TYPE_NOTICE_DETAIL) {
            final OrmDBHelper helper = getHelper();
            if (helper != null) {
                helper.getTrucksNotificationDetailDao().callBatchTasks(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        for (GpsEntity gpsEntity : resolveEntity.getList()) {
                            OrmDBUtils.updateTruckNotificationDetailAddress(helper, reversedToken, gpsEntity.getTruckId(), gpsEntity.getNoticeId(), gpsEntity.getAddress());
                        }
                        return true;
                    }
                });
            }
            holder.setMode(1);
            EventBus.getDefault().post(holder);
        } else if (resolveEntity.getType() == ResolveGpsEntity.TYPE_NOTICE_SUMMARY) {
            final OrmDBHelper helper = getHelper();
            if (helper != null) {
                helper.getNotificationSummaryDao().callBatchTasks(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        for (GpsEntity gpsEntity : resolveEntity.getList()) {
                            OrmDBUtils.updateNotificationSummaryAddress(helper, reversedToken, gpsEntity.getTruckId(), gpsEntity.getAddress());
                        }
                        return true;
                    }
                });
                holder.setMode(0);
                EventBus.getDefault().post(holder);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (queue.size() < MAX_QUEUE_SIZE) {
                ResolveGpsEntity entity = extras.getParcelable(EXTRA_RESOLVE_GPS_ENTITY);
                queue.add(entity);
                processNext(false);
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // new start intents are pending, so batches still in the queue are lost.
        return START_NOT_STICKY;
    }

}

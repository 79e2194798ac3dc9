/*
 * Records how long each push took to arrive and uploads those records in batches. recordStatics
 * stores one row per push and then calls checkUploadStatics. That check uploads the 50 oldest rows
 * once there are at least 50 rows or at least 30 seconds have passed since the last successful
 * upload. The static uploading flag allows only one batch in flight and is cleared on every exit
 * path, including each network callback; rows are deleted only after a successful response.
 */
package com.bratavik.android.truck.manager.push;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.pushdata.PushDataItem;
import com.bratavik.android.truck.manager.monitor.event.EventEncoder;
import com.bratavik.android.truck.manager.util.AppLog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PushStatisticsHelper {

    private static final String TAG = "AppPushHelper";

    private static final int MAX_UPLOAD_COUNT = 50;

    /**
     * Seconds, compared with Unix-second timestamps; lastUploadTime starts at 0, so the first
     * check after process start always passes the time test.
     */
    private static final long MAX_UPLOAD_INTERVAL = 30;

    private static long lastUploadTime = 0;
    private static AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * compareAndSet claims the flag, and a caller that finds it already set returns at once, so a
     * check during an upload is skipped rather than queued. Example: 12 rows and 10 seconds since
     * the last upload releases the flag and returns, while 12 rows after 45 seconds uploads all
     * 12.
     */
    public static void checkUploadStatics() {
        boolean inUpLoading = !uploading.compareAndSet(false, true);
        AppLog.logInfo(TAG, "checkUpLoadStaticsData lastUpLoadTime:  " + lastUploadTime + ",uploading:" + inUpLoading);
        if (inUpLoading) {
            return;
        }
        try {
            RuntimeExceptionDao<PushDataItem, ?> dao = getDatabaseHelper().getPushDataItemDao();
            long count = dao.countOf();
            long currentTime = new Date().getTime() / 1000;
            long time = currentTime - lastUploadTime;
            AppLog.logInfo(TAG, "checkUpLoadStaticsData count:  " + count);
            if (count < MAX_UPLOAD_COUNT && time < MAX_UPLOAD_INTERVAL) {
                uploading.set(false);
                return;
            }
            ///上报
            final List<PushDataItem> items = dao.queryBuilder().orderBy("start_time", true).limit((long) MAX_UPLOAD_COUNT).query();
            // Only this exact batch is deleted on success, so rows written during the upload stay
            // for the next round; on failure the rows remain and are sent again.
            uploadStatics(items, new UploadCallback() {
                @Override
                public void onSuccess(String result) {
                    int delete = dao.delete(items);
                    lastUploadTime = new Date().getTime() / 1000;
                    AppLog.logInfo(TAG, "checkUpLoadStaticsData: onSuccess  delete " + delete);
                }

                @Override
                public void onFailed(String msg) {
                    AppLog.logInfo(TAG, "checkUpLoadStaticsData: onFail  msg " + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfo(TAG, "checkUpLoadStaticsData error:  " + e.getLocalizedMessage());
            // Releases the flag when the count or the query throws; without this every later check
            // would return early.
            uploading.set(false);
        }
    }

    /**
     * Returns ORMLite's helper for the application context, so every method here works through the
     * same helper.
     */
    public static OrmDBHelper getDatabaseHelper() {
        return OpenHelperManager.getHelper(BaseApplication.appContext, OrmDBHelper.class);
    }

    /**
     * Reads the send time "_t" and the group "_group" from the payload; a missing or zero "_t"
     * stores nothing. The delay is the current time minus the send time in seconds, so "_t" 1000
     * received at 1004 stores 4. An upload check follows every call, whether or not a row was
     * stored, and any failure, including malformed JSON, is only logged.
     */
    public static void recordStatics(String msg, boolean helpChannel) {

        AppLog.logInfo(TAG, "startStatics:"
                + ",thread:" + Thread.currentThread().toString()
                + ",msg:" + msg
                + ",helpChannel:" + helpChannel
                + ",maxUploadInterval:" + MAX_UPLOAD_INTERVAL
                + ",maxUpLoadCount:" + MAX_UPLOAD_COUNT
        );
        try {
            ///事件处理
            JSONObject json = new JSONObject(msg);
            long pushTime = json.optLong("_t");
            String type = json.optString("_group");
            if (pushTime > 0 && type != null) {
                long currentTime = new Date().getTime() / 1000;
                PushDataItem pushDataItem = new PushDataItem(pushTime, currentTime, currentTime - pushTime, type, helpChannel ? 1 : 0);
                if (pushDataItem.hasValue()) {
                    getDatabaseHelper().getPushDataItemDao().create(pushDataItem);
                }
            }
            checkUploadStatics();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logInfo(TAG, "startStatics: error " + e.getLocalizedMessage());
        }
    }

    /**
     * Wraps the batch in PushData, encodes it and posts it asynchronously as form field "data" to
     * the report URL; a null or empty list clears the flag and calls neither callback.
     */
    private static void uploadStatics(final List<PushDataItem> list, final UploadCallback callback) {
        if(list == null || list.isEmpty()) {
            AppLog.logInfo(TAG, "startUploadStaticsData: list " + list);
            uploading.set(false);
            return;
        }
        AppLog.logInfo(TAG, "startUploadStaticsData: list " + list.size());
        PushData data = new PushData();
        data.dataInfo = list;
        String eventJson = EventEncoder.encode(data);
        FormBody body = new FormBody.Builder().add("data", eventJson).build();
        final Request request = new Request.Builder().post(body).url(BaseApplication.appConfig.reportUrl + "?fn=push_reporting").build();
        uploading.set(true);
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailed(e.getLocalizedMessage());
                }
                uploading.set(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A successful status hands the body to onSuccess; a failure while reading the
                // body reports onFailed and falls through to clear the flag below.
                if (response != null && response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        AppLog.logInfo(TAG, "onResponse:" + body);
                        if (callback != null) {
                            callback.onSuccess(body);
                        }
                        uploading.set(false);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailed(e.getLocalizedMessage());
                        }
                    }
                } else {
                    if (response != null) {
                        response.close();
                    }
                    if (callback != null) {
                        callback.onFailed("网络请求失败");
                    }
                }
                uploading.set(false);
            }
        });
    }

    /**
     * Outcome of one batch upload; the flag is cleared after either method returns.
     */
    interface UploadCallback {

        void onSuccess(String result);

        void onFailed(String msg);

    }
}

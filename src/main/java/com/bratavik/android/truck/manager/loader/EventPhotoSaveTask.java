/*
 * Stores event photos from a JSON response and refreshes the photo state of the truck
 * notifications they belong to. doInBackground parses the bundle, and savePhotos opens the helper
 * and works through one ORMLite batch. In it, each notice's detail is found, one photo row is
 * upserted per channel, and the detail is recomputed through refreshDetail and
 * updateDetailPhotoStatus. The number of photo rows written goes back with saveType to the
 * callback on the main thread unless the task was cancelled.
 */
package com.bratavik.android.truck.manager.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.database.EventSmartPhoto;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.net.entity.ChannelPhotoEntity;
import com.bratavik.android.truck.manager.net.entity.EventPhotoEntity;
import com.bratavik.android.truck.manager.net.entity.EventPhotoResponse;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EventPhotoSaveTask extends AsyncTask<Bundle, Void, Integer> {
    /**
     * Not used in saving; it is only passed back to the callback, so one callback can tell several
     * saves apart.
     */
    private int saveType = 0;

    public static final String KEY_SAVE_DATA = "extra_save_data";

    public static final String KEY_USER_ID = "extra_user_id";

    private static final String SEPARATOR = ",";

    private static final int MAX_PHOTO_COUNT = 10;

    private Context context;

    private Callback2 callback;

    public interface Callback2 {

        void onResult(int count, int saveType);
    }

    public EventPhotoSaveTask(Context context, int saveType, @Nullable Callback2 callback) {
        this.context = context;
        this.callback = callback;
        this.saveType = saveType;
    }

    /**
     * A photo is keyed by notice and channel. When a row exists, its id is copied onto the new
     * object, so update overwrites that row instead of adding a second one. Returns the row count
     * the DAO reports.
     */
    private int savePhoto(RuntimeExceptionDao<EventSmartPhoto, Long> photoDao, EventSmartPhoto eventSmartPhoto) throws SQLException{
        EventSmartPhoto storedPhoto = photoDao.queryBuilder().where().eq("notice_id", eventSmartPhoto.getNoticeDetail())
                .and().eq("channel_id", eventSmartPhoto.getChannelId()).queryForFirst();
        if (storedPhoto != null) {
            eventSmartPhoto.setId(storedPhoto.getId());
            return photoDao.update(eventSmartPhoto);
        } else {
            return photoDao.create(eventSmartPhoto);
        }
    }

    private int savePhotos(final List<EventPhotoEntity> entities, String userId) {

        int count = 0;
        // The helper is acquired here and released below in the same call, so each run takes and
        // gives back its own reference.
        final OrmDBHelper dbHelper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        if (dbHelper != null && dbHelper.isOpen()) {
            final RuntimeExceptionDao<EventSmartPhoto, Long> photoDao = dbHelper.getEventSmartPhotoDao();
            final RuntimeExceptionDao<TrucksNotificationDetail, String> detailDao = dbHelper.getTrucksNotificationDetailDao();
            count = detailDao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int count = 0;
                    for (EventPhotoEntity entity : entities) {
                        final Where<TrucksNotificationDetail, String> query = detailDao.queryBuilder().where();
                        query.eq("notification_id", entity.getNoticeId());
                        final TrucksNotificationDetail detail = query.queryForFirst();
                        // Notices with no stored detail are skipped, and their photos are neither
                        // saved nor counted.
                        if (detail != null) {
                            for (ChannelPhotoEntity c : entity.getChannel()) {
                                final EventSmartPhoto eventSmartPhoto = entity.toTable(c, detail);
                                savePhoto(photoDao, eventSmartPhoto);
                                // Counted whether the row was created or updated.
                                count++;
                            }
                            // Runs after all channels of the notice are saved, so the recomputed
                            // status sees them.
                            refreshDetail(detailDao, photoDao, detail);
                        }
                    }
                    return count;
                }
            });
        }
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
        }
        return count;
    }

    // A notice counts as stale ten minutes after its start time.
    private boolean isStale(long startTime) {
        // Math.abs also treats a start time ten minutes or more in the future as stale.
        return Math.abs(System.currentTimeMillis() - startTime) >= 600000L;
    }

    /**
     * Example: channel 1 pending at status 0 and channel 2 at status 1 with a file path, started
     * three minutes ago, give showPhoto 1, smartPhoto 0 and channel "1". The same photos twelve
     * minutes after the start give smartPhoto 1 and an empty channel. An empty or null photo list
     * returns null, and the detail is not updated.
     */
    private TrucksNotificationDetail updateDetailPhotoStatus(TrucksNotificationDetail detail, List<EventSmartPhoto> smartPhotoList) {
        final TrucksNotificationDetail result;
        if (smartPhotoList != null && smartPhotoList.size() > 0) {
            final List<Integer> photoStatusList = new ArrayList<>();
            final List<String> pendingAndStaleChannelIds = new ArrayList<>();

            boolean imageExists = false;

            for (EventSmartPhoto smartPhoto : smartPhotoList) {
                int photoStatus = smartPhoto.getPhotoStatus();
                if (photoStatus == 0) {
                    // Only status 0 channels are collected; they are joined with commas into the
                    // detail's channel field.
                    pendingAndStaleChannelIds.add(String.valueOf(smartPhoto.getChannelId()));
                }
                photoStatusList.add(photoStatus);
                if (photoStatus == 1 && !TextUtils.isEmpty(smartPhoto.getFilePath())) {
                    imageExists = true;
                }
            }
            detail.setShowPhoto(imageExists ? 1 : 0);
            if (photoStatusList.size() > 0) {
                if (photoStatusList.contains(0) && !isStale(detail.getStartTimeStamp())) {
                    detail.setSmartPhoto(0);
                    final String channelIds = TextUtils.join(SEPARATOR, pendingAndStaleChannelIds.toArray(new String[pendingAndStaleChannelIds.size()]));
                    detail.setChannel(channelIds);
                    result = detail;
                } else {
                    detail.setSmartPhoto(1);
                    detail.setChannel("");
                    result = detail;
                }
            } else {
                result = detail;
            }
        } else {
            result = null;
        }
        return result;
    }

    private void refreshDetail(RuntimeExceptionDao<TrucksNotificationDetail, String> detailDao,
                               RuntimeExceptionDao<EventSmartPhoto, Long> photoDao, TrucksNotificationDetail detail) throws SQLException {
        if (detail == null) {
            return;
        }
        Where<EventSmartPhoto, Long> where = photoDao.queryBuilder().where();
        where.eq("notice_id", detail);
        final TrucksNotificationDetail _detail = updateDetailPhotoStatus(detail, where.query());
        if (_detail != null) {
            detailDao.update(_detail);
        }
    }

    @Override
    protected Integer doInBackground(Bundle... params) {
        // Expects one bundle with the JSON under KEY_SAVE_DATA; a response that does not parse or
        // has no data returns 0.
        Bundle data = params[0];
        String saveData = data.getString(KEY_SAVE_DATA);
        String userId = data.getString(KEY_USER_ID);
        int count = 0;
        final EventPhotoResponse response = JsonUtils.fromJsonOrNull(saveData, EventPhotoResponse.class);
        if (response != null && response.getData() != null) {
            count = savePhotos(response.getData(), userId);
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        super.onPostExecute(count);
        if (callback != null && !isCancelled()) {
            callback.onResult(count, saveType);
        }
    }
}

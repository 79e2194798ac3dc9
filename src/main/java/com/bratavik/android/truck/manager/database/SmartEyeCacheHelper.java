/*
 * Static helpers that read and write cached smart-eye image rows through the ORMLite DAO from
 * OrmDBHelper, mostly scoped to the current user (the userId column matched against
 * EnvUtils.getReversedToken()) and to one truck id. createOrUpdateDB inserts or replaces a row per
 * message and truck, the readers return in-progress, successful or newest images, and the update
 * and delete helpers change read and newest flags or clear a user's rows. After their statements
 * return without throwing, the writing methods post an EmptyDataB event on the default EventBus so
 * listeners can reload; updateReadStatus posts only when a row matched. Errors thrown inside the
 * try blocks are caught and turned into a zero count, an empty list or null.
 */
package com.bratavik.android.truck.manager.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.event.EmptyDataB;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能眼缓存操作类
 */
public final class SmartEyeCacheHelper {
    private static final String TAG = "SmartEyeCacheHelper";
    /**
     * While this is false, every exception caught below is dropped without logging.
     */
    private static final boolean DEBUG = false;

    public static final int CAMERA_ALL = 0; //所有摄像头
    public static final int CAMERA_CAB = 1; //驾驶室
    public static final int CAMERA_ROAD = 2; //道路

    /**
     * Row cap for getPhotoGraphSuccessfulData; combined with the descending _id order it yields
     * the four successful rows with the largest _id.
     */
    private static final long MAX_LIMIT_RECORD_COUNT = 4;

    /**
     * The private constructor blocks instances; the class offers only static methods.
     */
    private SmartEyeCacheHelper() {

    }

    /**
     * 将缓存的地址都改为非最新数据，同时标记为已读
     *
     * @param context    上下文
     * @param smartEyeDB 智能眼缓存表
     * @param truckId    车辆id
     */
    public static int resetAllNewestAndReadStatus(Context context, RuntimeExceptionDao<SmartEyeImage, Long> smartEyeDB, String truckId) {
        // 需要加上userId, truckId 的筛选条件
        int row = 0;
        // A single UPDATE statement sets isNewest to false and hasRead to true on every matching
        // row. Afterwards getNewestSmartEyeImage returns no rows for this truck until rows flagged
        // as newest are written again.
        UpdateBuilder<SmartEyeImage, Long> updateBuilder = smartEyeDB.updateBuilder();
        try {
            updateBuilder.updateColumnValue(SmartEyeImage.COLUMN_IS_NEWEST, false);
            updateBuilder.updateColumnValue(SmartEyeImage.COLUMN_IMAGE_HAS_READ, true);
            Where<SmartEyeImage, Long> where = updateBuilder.where();
            where.eq("userId", EnvUtils.getReversedToken())
                 .and()
                 .eq(SmartEyeImage.COLUMN_IMAGE_TRUCK_ID, truckId);

            // update() returns the number of rows changed; the event is posted even when that
            // number is 0, but not when the update throws, in which case 0 is returned.
            row = updateBuilder.update();
            EventBus.getDefault().post(new EmptyDataB());
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "error ", e);
            }
        }

        return row;
    }

    /**
     * 获取当前车辆智能眼缓存的最新数据
     *
     * @param context       上下文
     * @param dbHelper      数据库助手类
     * @param currentTruck  车辆id
     */
    public static List<SmartEyeImage> getNewestSmartEyeImage(Context context, OrmDBHelper dbHelper, String currentTruck) {
        // This stays null if the query throws, so this reader, unlike the other two, can return
        // null and callers must check for it.
        List<SmartEyeImage> images = null;
        RuntimeExceptionDao<SmartEyeImage, Long> smartEyeDB = dbHelper.getSmartEyeDao();
        QueryBuilder<SmartEyeImage, Long> qBuilder = smartEyeDB.queryBuilder();
        try {
            // All three conditions are ANDed, so only this user's rows for this truck that still
            // carry the newest flag match.
            Where<SmartEyeImage, Long> where = qBuilder.where();
            // 增加车辆过滤
            where.eq("userId", EnvUtils.getReversedToken())
                 .and()
                 .eq(SmartEyeImage.COLUMN_IMAGE_TRUCK_ID, currentTruck)
                 .and()
                 .eq(SmartEyeImage.COLUMN_IS_NEWEST, true);

            images = where.query();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "error ", e);
            }
        }
        return images;
    }

    /**
     * 获取拍照成功的数据，最多4条
     *
     * @param context      上下文
     * @param dbHelper     数据库助手类
     * @param currentTruck 车辆id
     */
    public static List<SmartEyeImage> getPhotoGraphSuccessfulData(Context context, OrmDBHelper dbHelper, String currentTruck) {
        RuntimeExceptionDao<SmartEyeImage, Long> smartEyeDB = dbHelper.getSmartEyeDao();
        List<SmartEyeImage> imageList = new ArrayList<SmartEyeImage>();
        QueryBuilder<SmartEyeImage, Long> qBuilder = smartEyeDB.queryBuilder();
        // 按照id降序排列
        qBuilder.orderBy("_id", false);
        // 限制返回的最大条数
        qBuilder.limit(MAX_LIMIT_RECORD_COUNT);
        // Order and limit are set on the builder before the where clause, and where.query() runs
        // the whole builder. The result is at most four rows, largest _id first; if the query
        // throws, the empty list created above is returned.
        Where<SmartEyeImage, Long> where = qBuilder.where();
        try {
            where.eq(SmartEyeImage.COLUMN_IMAGE_STATUS, SmartEyeImage.STATUS_PHOTOGRAPH_SUCCESS)
                 .and()
                 .eq("userId", EnvUtils.getReversedToken())
                 .and()
                 .eq(SmartEyeImage.COLUMN_IMAGE_TRUCK_ID, currentTruck);
            imageList = where.query();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "error ", e);
            }
        }
        return imageList;
    }

    /**
     * 获取正在拍照的数据
     *
     * @param context      上下文
     * @param dbHelper     数据库助手类
     * @param currentTruck 车辆id
     * @return 缓存数据
     */
    @NonNull
    public static List<SmartEyeImage> getPhotoGraphingData(Context context, OrmDBHelper dbHelper,
                                                           String currentTruck) {
        RuntimeExceptionDao<SmartEyeImage, Long> smartEyeDB = dbHelper.getSmartEyeDao();
        // Unlike getPhotoGraphSuccessfulData there is no limit, so every in-progress row for this
        // user and truck is returned, largest _id first. A failed query leaves this empty list in
        // place, which fits the @NonNull annotation.
        List<SmartEyeImage> smartEyeImages = new ArrayList<SmartEyeImage>();
        QueryBuilder<SmartEyeImage, Long> qBuilder = smartEyeDB.queryBuilder();
        // 按照id降序排列
        qBuilder.orderBy("_id", false);
        Where<SmartEyeImage, Long> where = qBuilder.where();
        try {
            where.eq(SmartEyeImage.COLUMN_IMAGE_STATUS, SmartEyeImage.STATUS_PHOTOGRAPHING)
                 .and()
                 .eq("userId", EnvUtils.getReversedToken())
                 .and()
                 .eq(SmartEyeImage.COLUMN_IMAGE_TRUCK_ID, currentTruck);
            smartEyeImages = where.query();
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "error ", e);
            }
        }

        return smartEyeImages;
    }

    /**
     * 给指定图片地址的数据植入已读状态
     *
     * @param dbHelper     数据库
     * @param imageUrl     图片链接
     * @param isRead       是否已读
     * @return 更新的条数
     */
    public static int updateReadStatus(OrmDBHelper dbHelper, String imageUrl, boolean isRead) {
        RuntimeExceptionDao<SmartEyeImage, Long> smartEyeDB = dbHelper.getSmartEyeDao();
        QueryBuilder<SmartEyeImage, Long> qBuilder = smartEyeDB.queryBuilder();
        Where<SmartEyeImage, Long> where = qBuilder.where();
        int row = 0;
        try {
            // The match uses the image URL alone, with no user or truck filter, and only the first
            // matching row is changed; other rows with the same URL keep their old read flag.
            SmartEyeImage smartEyeImage = where.eq(SmartEyeImage.COLUMN_IMAGE_URL, imageUrl)
                                               .queryForFirst();
            if (smartEyeImage != null) {
                smartEyeImage.setHasRead(isRead);

                // update(entity) writes every mapped column of the row with this id, so the loaded
                // object goes back unchanged except for hasRead.
                row = smartEyeDB.update(smartEyeImage);
                EventBus.getDefault().post(new EmptyDataB());
            }

        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "error ", e);
            }
        }
        return row;
    }

    /**
     * 根据当前登录用户的userId删除缓存的智能眼推送信息
     *
     * @param context    上下文
     * @param dbHelper   数据库
     * @return 删除的条数
     */
    public static int clearSmartEyeCacheByUserId(Context context, OrmDBHelper dbHelper) {
        int rows = 0;
        RuntimeExceptionDao<SmartEyeImage, Long> smartEyeDB = dbHelper.getSmartEyeDao();
        DeleteBuilder<SmartEyeImage, Long> qBuilder = smartEyeDB.deleteBuilder();

        try {
            // Deletes this user's rows for all trucks; rows of other users in the same table stay.
            qBuilder.where().eq("userId", EnvUtils.getReversedToken());

            rows = qBuilder.delete();
            EventBus.getDefault().post(new EmptyDataB());

        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "error ", e);
            }
        }
        return rows;
    }
    /**
     * 创建或者更新数据库
     *
     * @param context    上下文对象
     * @param dbHelper   数据库
     * @param smartEyeInfo 想要缓存的数据
     * @return 插入操作影响的条数
     */
    public static int createOrUpdateDB(Context context, OrmDBHelper dbHelper, SmartEyeImage smartEyeInfo) {
        RuntimeExceptionDao<SmartEyeImage, Long> smartEyeDB = dbHelper.getSmartEyeDao();
        int row = 0;
        if (smartEyeInfo != null) {
            // Existing rows are looked up by message id plus truck id, the pair that SmartEyeImage
            // marks as uniqueCombo.
            long msgId = smartEyeInfo.getMessageId();
            String truckId = smartEyeInfo.getTruckId();
            SmartEyeImage localSmartEyeInfo = null;
            try {
                // 先根据消息ID和车辆ID查找相关的数据是否存在
                QueryBuilder<SmartEyeImage, Long> qBuilder = smartEyeDB.queryBuilder();
                Where<SmartEyeImage, Long> where = qBuilder.where();
                localSmartEyeInfo = where.eq(SmartEyeImage.COLUMN_IMAGE_MESSAGE_ID, msgId)
                                         .and()
                                         .eq(SmartEyeImage.COLUMN_IMAGE_TRUCK_ID, truckId)
                                         .queryForFirst();

                final String userId = EnvUtils.getReversedToken();
                if (localSmartEyeInfo != null) {
                    // 如果已存在，说明对应条目是之前缓存过的，现在需要更新状态，
                    // 因此直接删除原来的，然后新建
                    smartEyeInfo.setId(localSmartEyeInfo.getId());
                    smartEyeInfo.setUserId(userId);

                    row = smartEyeDB.delete(localSmartEyeInfo);

                    // create runs only if the delete removed a row; if delete returned 0, row
                    // stays 0 and nothing is inserted, but the event below is still posted.
                    if (row > 0) {
                        row = smartEyeDB.create(smartEyeInfo);
                    }

                    EventBus.getDefault().post(new EmptyDataB());

                } else {
                    // A message not seen before for this truck is stamped with the current user
                    // id, so the per-user queries above can find it.
                    smartEyeInfo.setUserId(userId);
                    row = smartEyeDB.create(smartEyeInfo);

                    EventBus.getDefault().post(new EmptyDataB());
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "error ", e);
                }
            }
        }
        return row;
    }
}

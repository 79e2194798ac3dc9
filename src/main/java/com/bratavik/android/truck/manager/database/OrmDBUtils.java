/*
 * Stores and reads the app's locally cached server data through ORMLite: trucks, drivers,
 * notifications, messages, app modules, image resources and resource configurations. Every method
 * is static and stateless; the methods differ only in how they get a database handle. Methods that
 * take a Context borrow the shared OrmDBHelper from OpenHelperManager and release it before
 * returning, so each getHelper is paired with one releaseHelper. Methods that take an OrmDBHelper
 * or a DAO leave the helper's lifetime to the caller. Most list savers run their deletes and
 * upserts inside callBatchTasks and delegate each row to the matching single-row upsert, which
 * finds an existing row by userId plus a business key, copies its id across and then updates it,
 * or inserts when no row is found.
 */
package com.bratavik.android.truck.manager.database;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.net.entity.EventPhotoUrlEntity;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class OrmDBUtils {

    /**
     * With this false, every caught SQLException is swallowed silently, so a failed query shows up
     * to callers only as the method's default result: null, an empty list, 0 or false.
     */
    private static final boolean DEBUG = false;
    // SQLite "like" with args
    private static final String SQLITE_LIKE_VALUE = "%%%s%%";

    /**
     * Never read in this class.
     */
    private static final String TAG = "OrmDBUtils";

    private OrmDBUtils() {
    }

    /**
     * Deletes every AdvertisementImageByType row with the given image_type, for all users, because
     * no userId filter is applied. The helper is released even when it was obtained but is closed.
     */
    public static void clearAdvertisementImageByType(Context context, int imageType) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<AdvertisementImageByType, Long> dao = helper.getAdvertisementImageTypeDao();
            DeleteBuilder<AdvertisementImageByType, Long> deleteBuilder = dao.deleteBuilder();
            try {
                deleteBuilder.where().eq("image_type", imageType);
                deleteBuilder.delete();
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        // Balances the getHelper call above; releasing only when a helper was returned keeps the
        // OpenHelperManager reference count in step.
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Empties each listed table through the helper's connection source. All calls share one try
     * block, so the first SQLException stops the tables after it from being cleared. Tables not
     * listed here, such as App, AppModule, Area, H5Resource and ResourceConfigure, keep their
     * rows.
     */
    public static void clearTableCache(OrmDBHelper helper) {
        ConnectionSource connectionSource = helper.getConnectionSource();
        try {
            // 消息提醒
            TableUtils.clearTable(connectionSource, NotificationSummary.class);
            TableUtils.clearTable(connectionSource, TrucksNotificationDetail.class);
            // 事件拍照
            TableUtils.clearTable(connectionSource, EventSmartPhoto.class);
            // 驾驶员的提醒
            TableUtils.clearTable(connectionSource, DriversNotificationDetail.class);
            // 消息
            TableUtils.clearTable(connectionSource, MessageDetailTable.class);
            TableUtils.clearTable(connectionSource, MessageSummary.class);
            // 广告数据
            TableUtils.clearTable(connectionSource, AppImageResource.class);
            // 车辆
            TableUtils.clearTable(connectionSource, Truck.class);
            // 驾驶员
            TableUtils.clearTable(connectionSource, Driver.class);

            TableUtils.clearTable(connectionSource, MyDriver.class);
            // 广告类型的图片
            TableUtils.clearTable(connectionSource, AdvertisementImageByType.class);
            // 车辆历史
            TableUtils.clearTable(connectionSource, TruckSearchHistory.class);
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除该用户下已保存的全部功能后重新保存
     *
     * @param dao
     * @param apps
     * @return
     */
    public static int createApps(@NonNull final RuntimeExceptionDao<App, Long> dao, @NonNull final List<App> apps) {
        // An empty list writes nothing and returns 0, so stored apps survive an empty server
        // reply. Otherwise the delete and the inserts run as one ORMLite batch, and the result is
        // the sum of the per-row create counts.
        if (apps.size() > 0) {
            int count = dao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    DeleteBuilder<App, Long> deleteBuilder = dao.deleteBuilder();
                    Where<App, Long> where = deleteBuilder.where();
                    int rowId = 0;
                    where.eq("userId", apps.get(0).getUserId());
                    deleteBuilder.delete();
                    for (App app : apps) {
                        rowId += dao.create(app);
                    }
                    return rowId;
                }
            });
            return count;
        }
        return 0;
    }

    /**
     * Upserts one driver keyed by userId plus driverId. On a match the stored row's id and the
     * given userId are copied onto the incoming object so update overwrites that row. On no match
     * the driver is created as passed, with its own userId left unchanged. Returns 0 on every
     * path.
     */
    public static int createOrUpdateDriver(RuntimeExceptionDao<Driver, String> driverDao, final String userId, Driver driver) {
        Where<Driver, String> where = driverDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            where.eq("driverId", driver.getDriverId());
            where.and(2);
            Driver storedDriver = where.queryForFirst();
            if (storedDriver != null) {
                driver.setId(storedDriver.getId());
                driver.setUserId(userId);
                driverDao.update(driver);
            } else {
                driverDao.create(driver);
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 保存驾驶员
     *
     * @param driverDao
     * @param userId
     * @param drivers
     * @return
     */

    public static int createOrUpdateDriverList(final RuntimeExceptionDao<Driver, String> driverDao, final String userId, final List<Driver> drivers) {
        // Replaces the user's stored drivers with the list, inside one batch. The delete runs only
        // for a non-empty list, so an empty list keeps the existing rows. Because
        // createOrUpdateDriver always returns 0, the returned value is 0.
        int count = driverDao.callBatchTasks(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int rowId = 0;
                if (drivers.size() > 0) {
                    deleteDriversByUserId(driverDao, userId);
                }
                for (Driver driver : drivers) {
                    rowId = createOrUpdateDriver(driverDao, userId, driver);
                }
                return rowId;
            }
        });
        return count;
    }

    /**
     * 添加或更新首页主模块列表
     *
     * @param dao
     * @param appModules
     * @return
     */

    public static int createOrUpdateModule(final RuntimeExceptionDao<AppModule, Long> dao, @NonNull final List<AppModule> appModules) {
        // Clears the whole AppModule table, not only one user's rows, and then inserts each
        // module; the result is the total of the create counts. An empty list still empties the
        // table.
        int count = 0;
        count = dao.callBatchTasks(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int rowId = 0;
                // 首页重新加载先清空数据
                DeleteBuilder<AppModule, Long> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.delete();
                for (AppModule appModule : appModules) {
                    rowId += dao.create(appModule);
                }
                return rowId;
            }
        });
        return count;
    }

    /**
     * 添加报警详情
     *
     * @param dao
     * @param userId
     * @param notificationDetail
     * @return
     */

    public static <T extends BaseNotificationDetail> int createOrUpdateNotificationDetail(RuntimeExceptionDao<T, String> dao,
                                                                                          final String userId, final T notificationDetail) {
        // Upserts one notification detail keyed by userId plus notification_id and returns the
        // rows written by update or create, or 0 after an SQLException. Generic over
        // BaseNotificationDetail, so it serves every detail table whose DAO is passed in.
        int rowId = 0;
        Where<T, String> trucksNotificationDetailWhere = dao.queryBuilder().where();
        try {
            trucksNotificationDetailWhere.eq("userId", userId);
            trucksNotificationDetailWhere.eq("notification_id", notificationDetail.getNotificationId());
            trucksNotificationDetailWhere.and(2);
            // 如果查询存在则执行更新操作
            T storedDetail = trucksNotificationDetailWhere.queryForFirst();
            if (storedDetail != null) {
                notificationDetail.setId(storedDetail.getId());
                notificationDetail.setUserId(userId);
                // Only when both the stored and the incoming objects are TrucksNotificationDetail,
                // showPhoto, channel and smartPhoto are carried over from the stored row. Those
                // local values therefore survive a refresh from the server.
                if (storedDetail instanceof TrucksNotificationDetail && notificationDetail instanceof TrucksNotificationDetail) {
                    // 保持旧版本的值
                    ((TrucksNotificationDetail) notificationDetail).setShowPhoto(((TrucksNotificationDetail) storedDetail).getShowPhoto());
                    ((TrucksNotificationDetail) notificationDetail).setChannel(((TrucksNotificationDetail) storedDetail).getChannel());
                    ((TrucksNotificationDetail) notificationDetail).setSmartPhoto(((TrucksNotificationDetail) storedDetail).getSmartPhoto());
                }
                rowId = dao.update(notificationDetail);
                // 如果查询不存在则执行插入操作
            } else {
                rowId = dao.create(notificationDetail);
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return rowId;
    }

    /**
     * Upserts one truck summary keyed by userId plus truckId. An existing row is overwritten only
     * when the incoming latestCreateTime is strictly later. Example: stored 1000 and incoming 900
     * or 1000 leaves the row as is, while incoming 1200 updates it. A null or closed helper does
     * nothing. Returns 0 in every case.
     */
    public static int createOrUpdateNotificationSummary(OrmDBHelper ormDBHelper, final String userId, final NotificationSummary notificationSummary) {
        // 如果查询数据库不存在记录则添加新的记录，否则更新
        if (ormDBHelper != null && ormDBHelper.isOpen()) {
            RuntimeExceptionDao<NotificationSummary, String> dao = ormDBHelper.getNotificationSummaryDao();
            Where<NotificationSummary, String> noticeSummaryWhere = dao.queryBuilder().where();
            try {
                noticeSummaryWhere.eq("userId", userId);
                noticeSummaryWhere.eq("truckId", notificationSummary.getTruckId());
                noticeSummaryWhere.and(2);
                // 如果查询存在则执行更新操作
                NotificationSummary noticeSummary = noticeSummaryWhere.queryForFirst();

                if (noticeSummary != null) {
                    if (noticeSummary.getLatestCreateTime() < notificationSummary.getLatestCreateTime()) {
                        notificationSummary.setId(noticeSummary.getId());
                        notificationSummary.setUserId(userId);
                        dao.update(notificationSummary);
                    }
                    // 如果查询不存在则执行插入操作
                } else {
                    dao.create(notificationSummary);
                }
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return 0;

    }

    /**
     * Deletes all summaries of the user, even when the list is empty, and then upserts each
     * summary, all in one batch. If the list holds two summaries for one truckId, the second
     * replaces the first only when its latestCreateTime is later. Returns 0, the last value from
     * createOrUpdateNotificationSummary.
     */
    public static int createOrUpdateNotificationSummaryList(final OrmDBHelper helper, final String userId, final List<NotificationSummary> summaries) {
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<NotificationSummary, String> dao = helper.getNotificationSummaryDao();
            int count = dao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int rowId = 0;
                    deleteNoticeSummaryByUserId(helper, userId);
                    for (NotificationSummary summary : summaries) {
                        rowId = createOrUpdateNotificationSummary(helper, userId, summary);
                    }
                    return rowId;
                }
            });
            return count;
        }
        return 0;
    }

    /**
     * Upserts one configuration keyed by type plus group and returns the rows written, or 0. The
     * incoming currentUrl must be non-null, because equals is called on it.
     */
    public static int createOrUpdateResourceConfigure(RuntimeExceptionDao<ResourceConfigure, String> resourceConfigureDao, ResourceConfigure resourceConfigure) {
        // 如果查询数据库不存在记录则添加新的记录，否则更新
        int rowId = 0;
        Where<ResourceConfigure, String> resourceConfigureWhere = resourceConfigureDao.queryBuilder().where();
        try {
            resourceConfigureWhere.eq("type", resourceConfigure.getType());
            resourceConfigureWhere.eq("group", resourceConfigure.getGroup());
            resourceConfigureWhere.and(2);
            ResourceConfigure storedConfigure = resourceConfigureWhere.queryForFirst();
            // 如果查询存在且currentUrl不同，则保留数据库的currentUrl
            // 同时将isLatest置为0，为后面的下载做准备
            if (storedConfigure != null) {
                // When the URLs differ the row keeps its stored currentUrl and is marked isLatest
                // 0; updateResourceConfigure later copies queueUrl into currentUrl. When the URLs
                // match nothing is written and 0 is returned. Example: stored "a" and incoming "b"
                // stores "a" with isLatest 0, together with the other incoming fields.
                if (!resourceConfigure.getCurrentUrl().equals(storedConfigure.getCurrentUrl())) {
                    resourceConfigure.setIsLatest(0);
                    resourceConfigure.setCurrentUrl(storedConfigure.getCurrentUrl());
                    resourceConfigure.setId(storedConfigure.getId());
                    rowId = resourceConfigureDao.update(resourceConfigure);
                }
                // 如果查询不存在则执行插入操作
            } else {
                rowId = resourceConfigureDao.create(resourceConfigure);
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return rowId;
    }

    /**
     * Saves one entry of the user's own driver list. A lookup by userId plus driverId happens only
     * when driverId is non-empty. A match gets only its name, phone and RFID updated, and rowId
     * stays 0 because the update count is not kept. Otherwise a new row is created only when
     * driverName is non-empty. Example: empty driverId with name "Li" creates a row, while empty
     * driverId and empty name writes nothing.
     */
    public static int createOrUpdateSimpleDriver(RuntimeExceptionDao<MyDriver, String> myDriverDao, String userId, MyDriver myDriver) {
        MyDriver storedDriver = null;
        int rowId = 0;
        try {
            if (!TextUtils.isEmpty(myDriver.getDriverId())) {
                Where<MyDriver, String> driverWhere = myDriverDao.queryBuilder().where();
                driverWhere.eq("userId", userId);
                driverWhere.eq("driverId", myDriver.getDriverId());
                driverWhere.and(2);
                storedDriver = driverWhere.queryForFirst();
            }
            if (storedDriver != null) {
                storedDriver.setDriverName(myDriver.getDriverName());
                storedDriver.setPhoneNum(myDriver.getPhoneNum());
                storedDriver.setRFID(myDriver.getRFID());
                myDriverDao.update(storedDriver);
            } else if (!TextUtils.isEmpty(myDriver.getDriverName())) {
                myDriver.setUserId(userId);
                rowId = myDriverDao.create(myDriver);
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return rowId;

    }

    /**
     * Same upsert pattern as createOrUpdateDriver, keyed by userId plus truckId, and it also
     * returns 0 on every path.
     */
    public static int createOrUpdateTruck(RuntimeExceptionDao<Truck, String> truckDao, final String userId, Truck truck) {
        Where<Truck, String> where = truckDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            where.eq("truckId", truck.getTruckId());
            where.and(2);
            Truck storedTruck = where.queryForFirst();
            if (storedTruck != null) {
                truck.setId(storedTruck.getId());
                truck.setUserId(userId);
                truckDao.update(truck);
            } else {
                truckDao.create(truck);
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 保存车辆
     *
     * @param truckDao
     * @param userId
     * @param trucks
     * @return
     */

    public static int createOrUpdateTruckList(final RuntimeExceptionDao<Truck, String> truckDao, final String userId, final List<Truck> trucks) {
        // Replaces the user's trucks inside one batch. The delete happens only for a non-empty
        // list. Summing the 0 results of createOrUpdateTruck gives a return value of 0.
        int count = 0;
        count = truckDao.callBatchTasks(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int rowId = 0;
                if (trucks.size() > 0) {
                    deleteTrucksByUserId(truckDao, userId);
                }
                for (Truck truck : trucks) {
                    rowId += createOrUpdateTruck(truckDao, userId, truck);
                }
                return rowId;
            }
        });
        return count;
    }

    /**
     * Upserts one search history entry keyed by userId plus truckId. A repeated search of the same
     * truck therefore replaces its entry instead of adding a duplicate. Returns 0.
     */
    public static int createOrUpdateTruckSearchHistory(RuntimeExceptionDao<TruckSearchHistory, String> truckSearchHistoryDao, final String userId, TruckSearchHistory searchHistory) {
        Where<TruckSearchHistory, String> where = truckSearchHistoryDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            where.eq("truckId", searchHistory.getTruckId());
            where.and(2);
            TruckSearchHistory truckSearchHistory = where.queryForFirst();
            if (truckSearchHistory != null) {
                searchHistory.setId(truckSearchHistory.getId());
                searchHistory.setUserId(userId);
                truckSearchHistoryDao.update(searchHistory);
            } else {
                truckSearchHistoryDao.create(searchHistory);
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 保存搜索历史
     *
     * @param truckSearchHistoryDao
     * @param userId
     * @param histories
     * @return
     */

    public static int createOrUpdateTruckSearchHistoryList(final RuntimeExceptionDao<TruckSearchHistory, String> truckSearchHistoryDao, final String userId, final List<TruckSearchHistory> histories) {
        // Unlike the driver and truck list savers, nothing is deleted first, so history
        // accumulates across calls and entries with a known truckId are updated in place. Returns
        // 0.
        int count = 0;
        count = truckSearchHistoryDao.callBatchTasks(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int rowId = 0;
                for (TruckSearchHistory searchHistory : histories) {
                    rowId += createOrUpdateTruckSearchHistory(truckSearchHistoryDao, userId, searchHistory);
                }
                return rowId;
            }
        });
        return count;
    }

    /**
     * Deletes all AppImageResource rows of one type for every user. SQLExceptions are dropped even
     * when DEBUG is on, because the catch block is empty.
     */
    public static void deleteAllAppImageResource(Context context, int type) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<AppImageResource, Integer> appImageResourceDao = helper.getAppImageResourceDao();

            try {

                final DeleteBuilder<AppImageResource, Integer> imageResourceDeleteBuilder = appImageResourceDao.deleteBuilder();
                imageResourceDeleteBuilder.where().eq("type", type);
                imageResourceDeleteBuilder.delete();
            } catch (SQLException e) {
            }
        }
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * 删除该用户下我的司机 登陆新用户时清空
     *
     * @param helper
     * @param userId
     */
    public static void deleteAllSimpleDriver(OrmDBHelper helper, String userId) {
        // Deletes the MyDriver rows of one user. A connection on the writable database is opened
        // with auto-commit off and committed after the delete. A null or closed helper makes this
        // a no-op.
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<MyDriver, String> dao = helper.getMyDriverDao();
            DeleteBuilder<MyDriver, String> deleteBuilder = dao.deleteBuilder();
            try {
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
                conn.setAutoCommit(false);
                deleteBuilder.where().eq("userId", userId);
                deleteBuilder.delete();
                conn.commit(null);
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes all drivers of the user. createOrUpdateDriverList calls it so that drivers missing
     * from a new list disappear.
     */
    public static void deleteDriversByUserId(RuntimeExceptionDao<Driver, String> driverDao, String userId) {
        DeleteBuilder<Driver, String> driverDeleteBuilder = driverDao.deleteBuilder();
        try {
            driverDeleteBuilder.where().eq("userId", userId);
            driverDeleteBuilder.delete();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every summary row of the user. createOrUpdateNotificationSummaryList calls it before
     * re-inserting, so this runs inside that batch.
     */
    public static void deleteNoticeSummaryByUserId(OrmDBHelper helper, String userId) {
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<NotificationSummary, String> dao = helper.getNotificationSummaryDao();
            DeleteBuilder<NotificationSummary, String> noticeSummaryDeleteBuilder = dao.deleteBuilder();
            try {
                noticeSummaryDeleteBuilder.where().eq("userId", userId);
                noticeSummaryDeleteBuilder.delete();
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes one MyDriver row matching both userId and driverId. A null driver id skips the
     * delete, so no unfiltered delete is issued.
     */
    public static void deleteSimpleDriver(RuntimeExceptionDao<MyDriver, String> myDriverDao, String userId, String removeDriverId) {
        if (removeDriverId != null) {
            DeleteBuilder<MyDriver, String> driverDeleteBuilder = myDriverDao.deleteBuilder();
            try {
                driverDeleteBuilder.where().eq("userId", userId).and().eq("driverId", removeDriverId);
                driverDeleteBuilder.delete();
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the user's whole truck search history.
     */
    public static void deleteTruckSearchHistoryList(RuntimeExceptionDao<TruckSearchHistory, String> truckSearchHistoryDao, String userId) {
        DeleteBuilder<TruckSearchHistory, String> builder = truckSearchHistoryDao.deleteBuilder();
        try {
            builder.where().eq("userId", userId);
            builder.delete();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes all trucks of the user before createOrUpdateTruckList writes the new list.
     */
    public static void deleteTrucksByUserId(RuntimeExceptionDao<Truck, String> trucDao, String userId) {
        DeleteBuilder<Truck, String> trucksDeleteBuilder = trucDao.deleteBuilder();
        try {
            trucksDeleteBuilder.where().eq("userId", userId);
            trucksDeleteBuilder.delete();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first row matching userId and image_type, or null when there is none, when the
     * helper is null or closed, or when the query fails. The helper is released before returning.
     */
    public static AdvertisementImageByType getAdvertisementImageByType(Context context, int imageType, String userId) {
        AdvertisementImageByType advertisementImageByType = null;
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<AdvertisementImageByType, Long> dao = helper.getAdvertisementImageTypeDao();
            Where<AdvertisementImageByType, Long> advertisementImageByTypeWhere = dao.queryBuilder().where();
            try {
                advertisementImageByTypeWhere.eq("userId", userId).and().eq("image_type", imageType);
                advertisementImageByType = advertisementImageByTypeWhere.queryForFirst();
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
        return advertisementImageByType;
    }

    /**
     * Returns the rows of one type in ascending picture_index order. Returns null when the helper
     * is null or closed, or when the query fails.
     */
    public static List<AppImageResource> getAppImageResource(OrmDBHelper helper, int type) {
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<AppImageResource, Integer> appImageResourceDao = helper.getAppImageResourceDao();
            QueryBuilder<AppImageResource, Integer> imageResourceQueryBuilder = appImageResourceDao.queryBuilder();
            try {
                imageResourceQueryBuilder.where().eq("type", type);
                List<AppImageResource> appImageResources = imageResourceQueryBuilder.orderBy("picture_index", true).query();
                return appImageResources;
            } catch (SQLException e) {

            }
        }

        return null;
    }

    /**
     * 根据地区代码从地区数据库获取地区
     *
     * @param context
     * @param code
     * @return
     */
    public static Area getAreaFromCode(Context context, String code) {
        // Looks up an area by code and returns the first match, or null when the list is empty.
        // The helper is used before its null check, so getHelper must return a helper here.
        List<Area> list = new ArrayList<Area>();
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        RuntimeExceptionDao<Area, String> dao = helper.getAreaDao();
        QueryBuilder<Area, String> queryBuilder = dao.queryBuilder();
        Where<Area, String> driverWhere = queryBuilder.where();
        try {
            driverWhere.eq("code", code);
            list = queryBuilder.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * Returns the user's drivers. The result is an empty list when none are stored or when the
     * query fails.
     */
    public static List<Driver> getDriverList(RuntimeExceptionDao<Driver, String> driverDao, String userId) {
        List<Driver> driverList = new ArrayList<>();
        Where<Driver, String> where = driverDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            driverList = where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return driverList;
    }

    /**
     * 匹配驾驶员
     *
     * @param driverDao
     * @param userId
     * @param driverName
     * @return
     */

    public static List<Driver> getDriverListByName(RuntimeExceptionDao<Driver, String> driverDao, String userId, String driverName) {
        // Matches drivers whose name contains the input anywhere. Example: "Wang" becomes the
        // pattern "%Wang%" through SQLITE_LIKE_VALUE.
        List<Driver> driverList = new ArrayList<>();
        Where<Driver, String> where = driverDao.queryBuilder().where();
        try {
            // The input is inserted as it is, so a "%" or "_" typed by the user acts as a LIKE
            // wildcard.
            String likeName = String.format(SQLITE_LIKE_VALUE, driverName);
            where.eq("userId", userId).and().like("drivername", likeName);
            driverList = where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return driverList;
    }

    /**
     * Collects the photo paths attached to one truck notification detail of one user and returns
     * them as an EventPhotoUrlEntity. Returns null when the detail is missing, when it has no
     * photos, or when the helper is null or closed.
     */
    @Nullable
    public static EventPhotoUrlEntity getEventPhoto(Context context, final String uid, String active, final String notificationId) {
        EventPhotoUrlEntity entity = null;
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        if (helper != null && helper.isOpen()) {
            final RuntimeExceptionDao<TrucksNotificationDetail, String> dao = helper.getTrucksNotificationDetailDao();
            entity = dao.callBatchTasks(new Callable<EventPhotoUrlEntity>() {
                @Override
                public EventPhotoUrlEntity call() throws Exception {
                    Where<TrucksNotificationDetail, String> where = dao.queryBuilder().where();
                    where.eq("notification_id", notificationId).and().eq("userId", uid);
                    TrucksNotificationDetail storedDetail = where.queryForFirst();
                    if (storedDetail != null) {
                        ForeignCollection<EventSmartPhoto> events = storedDetail.getEventPhoto();
                        if (events != null && events.size() > 0) {
                            // Walks the detail's foreign collection of EventSmartPhoto rows.
                            // Channel 2 fills the road URL and channel 1 the driver capture URL;
                            // other channels are ignored. When two photos share a channel, the
                            // later one in the iteration wins.
                            CloseableIterator<EventSmartPhoto> closeableIterator = events.iterator(ResultSet.TYPE_SCROLL_INSENSITIVE);
                            EventPhotoUrlEntity entity = new EventPhotoUrlEntity();
                            while (closeableIterator.hasNext()) {
                                EventSmartPhoto photoBean = closeableIterator.next();
                                if (photoBean.getChannelId() == 2) {
                                    entity.setRoadUrl(photoBean.getFilePath());
                                } else if (photoBean.getChannelId() == 1) {
                                    entity.setDriverCapUrl(photoBean.getFilePath());
                                }
                            }
                            // This inner entity shadows the outer variable; the value returned
                            // here becomes the result of callBatchTasks and is stored in the outer
                            // entity.
                            return entity;
                        }
                    }
                    return null;
                }
            });

        }
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }

        return entity;
    }

    /**
     * 获取H5Resource
     * <p>
     * groupType 为 -1 时获取全部数据
     *
     * @param context
     * @param groupType
     * @return
     */

    public static List<H5Resource> getH5ResourceList(Context context, int groupType) {
        // Reads H5 resources. A groupType of -1 returns the whole table and any other value
        // filters on group_type. The result is null when the helper is null or closed or the query
        // fails. The helper is released before returning.
        List<H5Resource> h5Resources = null;
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        AndroidDatabaseConnection conn = null;
        if (helper != null && helper.isOpen()) {
            try {
                // A connection on the writable database is opened with auto-commit off and
                // committed once the read has finished.
                conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
                conn.setAutoCommit(false);
                RuntimeExceptionDao<H5Resource, Long> dao = helper.getH5ResourceDao();
                QueryBuilder<H5Resource, Long> queryBuilder = dao.queryBuilder();
                if (groupType == -1) {
                    h5Resources = queryBuilder.query();
                } else {
                    Where<H5Resource, Long> where = queryBuilder.where();
                    where.eq("group_type", groupType);
                    h5Resources = where.query();
                }
                conn.commit(null);
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
        return h5Resources;
    }

    /**
     * Builds a map from configuration type to image request for one icon group. currentUrl is the
     * primary URL, queueUrl the fallback, and type also serves as the requested width. Example:
     * type 48 maps key 48 to a request with width 48. Rows sharing a type overwrite one another,
     * and a null result from the group query gives an empty map.
     */
    public static HashMap<Integer, ImageLoadHelper.ImageRequest> getIconConfigMap(OrmDBHelper helper, ResourceConfigure.Group iconGroup) {
        HashMap<Integer, ImageLoadHelper.ImageRequest> urlHashMap = new HashMap<>();
        List<ResourceConfigure> configures = queryResourceConfigureByGroup(helper, iconGroup.getGroup());
        if (configures != null) {
            for (ResourceConfigure configure : configures) {
                ImageLoadHelper.ImageRequest request = new ImageLoadHelper.ImageRequest();
                request.setUrl(configure.getCurrentUrl());
                request.setFallbackUrl(configure.getQueueUrl());
                request.setWidth(configure.getType());
                urlHashMap.put(configure.getType(), request);
            }
        }
        return urlHashMap;
    }

    /**
     * Returns the user's MyDriver rows, or null when the query fails. This differs from
     * getDriverList, which falls back to an empty list.
     */
    public static List<MyDriver> getMyDriverList(RuntimeExceptionDao<MyDriver, String> myDriverDao, String userId) {
        List<MyDriver> myDriverList = null;
        QueryBuilder<MyDriver, String> driverQueryBuilder = myDriverDao.queryBuilder();
        try {
            driverQueryBuilder.where().eq("userId", userId);
            myDriverList = driverQueryBuilder.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return myDriverList;
    }

    /**
     * Contains-match on driverName for the user's own drivers, using the same "%input%" pattern as
     * getDriverListByName.
     */
    public static List<MyDriver> getMyDriverListByName(RuntimeExceptionDao<MyDriver, String> myDriverDao, String userId, String inputName) {
        List<MyDriver> myDriverList = new ArrayList<>();
        Where<MyDriver, String> where = myDriverDao.queryBuilder().where();
        try {
            String likeName = String.format(SQLITE_LIKE_VALUE, inputName);
            where.eq("userId", userId).and().like("driverName", likeName);
            myDriverList = where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return myDriverList;
    }

    /**
     * Returns the user's trucks, or an empty list on failure.
     */
    public static List<Truck> getTruckList(RuntimeExceptionDao<Truck, String> truckDao, String userId) {
        List<Truck> truckList = new ArrayList<>();
        Where<Truck, String> where = truckDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            truckList = where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return truckList;
    }

    /**
     * Contains-match on carNum. Example: "A12" finds every plate that contains "A12".
     */
    public static List<Truck> getTruckListByCarNum(RuntimeExceptionDao<Truck, String> truckDao, String userId, String carNum) {
        List<Truck> trucks = new ArrayList<>();
        Where<Truck, String> where = truckDao.queryBuilder().where();
        try {
            String likeNum = String.format(SQLITE_LIKE_VALUE, carNum);
            where.eq("userId", userId).and().like("carNum", likeNum);
            trucks = where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return trucks;
    }

    /**
     * Returns the user's history newest first, ordered by timestamp descending. A positive
     * historyLimit caps the number of rows; 0 or a negative value returns everything.
     */
    public static List<TruckSearchHistory> getTruckSearchHistoryList(RuntimeExceptionDao<TruckSearchHistory, String> truckSearchHistoryDao, String userId, long historyLimit) {
        List<TruckSearchHistory> searchHistoryList = new ArrayList<>();
        QueryBuilder<TruckSearchHistory, String> builder = truckSearchHistoryDao.queryBuilder();
        Where<TruckSearchHistory, String> where = builder.where();
        try {
            where.eq("userId", userId);
            if (historyLimit > 0) {
                searchHistoryList = builder.orderBy("timestamp", false).limit(historyLimit).query();
            } else {
                searchHistoryList = builder.orderBy("timestamp", false).query();
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return searchHistoryList;
    }

    /**
     * True when at least one summary row exists for the user. The helper must be non-null, because
     * there is no null or open check.
     */
    public static boolean hasNotificationSummaryInDB(OrmDBHelper helper, String userId) {
        boolean isData = false;
        RuntimeExceptionDao<NotificationSummary, String> noticeSummaryDao = helper.getNotificationSummaryDao();
        Where<NotificationSummary, String> where = noticeSummaryDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            NotificationSummary storedSummary = where.queryForFirst();
            if (storedSummary != null) {
                isData = true;
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return isData;
    }

    /**
     * True when the user has at least one stored truck. Only the first row is fetched, so the cost
     * does not grow with the number of trucks.
     */
    public static boolean hasTruckInDB(RuntimeExceptionDao<Truck, String> truckDao, String userId) {
        boolean isData = false;
        Where<Truck, String> where = truckDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            Truck storedTruck = where.queryForFirst();
            if (storedTruck != null) {
                isData = true;
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return isData;
    }

    /**
     * True when any search history entry exists for the user.
     */
    public static boolean hasTruckSearchHistoryInDB(RuntimeExceptionDao<TruckSearchHistory, String> truckSearchHistoryDao, String userId) {
        boolean isData = false;
        Where<TruckSearchHistory, String> where = truckSearchHistoryDao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            TruckSearchHistory storedHistory = where.queryForFirst();
            if (storedHistory != null) {
                isData = true;
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return isData;
    }

    /**
     * Reads the follow flag from the summary row of this truck and user. A missing row, a closed
     * helper or a failed query all give false.
     */
    public static boolean isTruckFollowed(OrmDBHelper ormDBHelper, String truckId, String userId) {
        boolean isfollow = false;
        if (ormDBHelper != null && ormDBHelper.isOpen()) {
            RuntimeExceptionDao<NotificationSummary, String> noticeSummaryDao = ormDBHelper.getNotificationSummaryDao();
            try {
                Where<NotificationSummary, String> where = noticeSummaryDao.queryBuilder().where();
                where.eq("truckId", truckId);
                where.eq("userId", userId);
                where.and(2);
                NotificationSummary notificationSummary = where.queryForFirst();
                if (notificationSummary != null) {
                    isfollow = notificationSummary.isFollowed();
                }
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }

        }
        return isfollow;
    }

    /**
     * Returns the user's modules. With includeHome false, rows whose module_id is 1 are excluded.
     * With orderByModuleOrder the rows are sorted by module_order ascending. Returns null on
     * failure.
     */
    public static List<AppModule> queryAppModules(RuntimeExceptionDao<AppModule, Long> dao, String userId,
                                                  boolean includeHome, boolean orderByModuleOrder) {
        QueryBuilder<AppModule, Long> builder = dao.queryBuilder();
        if (orderByModuleOrder) {
            builder.orderBy("module_order", true);
        }
        Where<AppModule, Long> where = builder.where();
        try {
            where.eq("userId", userId);
            if (!includeHome) {
                where.and().notIn("module_id", 1);
            }
            List<AppModule> modules = where.query();
            return modules;
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the user's modules with the given module_id, optionally sorted by module_order.
     * Returns null on failure.
     */
    @Nullable
    public static List<AppModule> queryAppModulesById(RuntimeExceptionDao<AppModule, Long> dao, String userId, int id, boolean orderByModuleOrder) {
        QueryBuilder<AppModule, Long> builder = dao.queryBuilder();
        if (orderByModuleOrder) {
            builder.orderBy("module_order", true);
        }
        Where<AppModule, Long> where = builder.where();
        try {
            where.eq("userId", userId).and().eq("module_id", id);
            List<AppModule> modules = where.query();
            return modules;
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * With orderByModule the query keeps only apps whose app_order is 0 or more. No ORDER BY is
     * added, so rows come back in the order the database returns them. Returns null on failure.
     */
    @Nullable
    public static List<App> queryApps(@NonNull RuntimeExceptionDao<App, Long> dao, String userId, boolean orderByModule) {
        Where<App, Long> where = dao.queryBuilder().where();
        try {
            where.eq("userId", userId);
            if (orderByModule) {
                where.and().ge("app_order", 0);
            }
            return where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads every configuration in one group. The helper must be non-null. A closed helper gives
     * an empty list, while an SQLException gives null, so callers such as getIconConfigMap check
     * for null.
     */
    public static List<ResourceConfigure> queryResourceConfigureByGroup(OrmDBHelper ormDBHelper, int group) {
        RuntimeExceptionDao<ResourceConfigure, String> resourceConfigureDao = ormDBHelper.getResourceConfigureDao();
        List<ResourceConfigure> resourceConfigures = null;
        try {
            QueryBuilder<ResourceConfigure, String> queryBuilder = resourceConfigureDao.queryBuilder();
            Where<ResourceConfigure, String> where = queryBuilder.where();
            where.eq("group", group);
            where.and(1);
            if (ormDBHelper.isOpen()) {
                resourceConfigures = queryBuilder.query();
            } else {
                resourceConfigures = new ArrayList<>();
            }

        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return resourceConfigures;
    }
    /**
     * Syncs the image rows of one type, taken from the first element, by position. New item i
     * overwrites the stored row with the same rank in picture_index order. Example: 3 stored and 2
     * new overwrites ranks 0 and 1 and flags rank 2 with isDelete 1. 1 stored and 3 new overwrites
     * rank 0 and creates 2 rows. The count sums the rows updated or created but not the flagged
     * ones. A failure returns 0 even if some rows were already written.
     */
    public static int saveAppImageResource(OrmDBHelper helper, List<AppImageResource> imageResourceList) {
        if (helper != null && helper.isOpen() && imageResourceList != null && imageResourceList.size() > 0) {
            RuntimeExceptionDao<AppImageResource, Integer> appImageResourceDao = helper.getAppImageResourceDao();
            AppImageResource newData = imageResourceList.get(0);
            int count = 0;
            try {
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
                conn.setAutoCommit(false);

                QueryBuilder<AppImageResource, Integer> imageResourceQueryBuilder = appImageResourceDao.queryBuilder();
                imageResourceQueryBuilder.where().eq("type", newData.getType());
                List<AppImageResource> oldAppImageResources = imageResourceQueryBuilder.orderBy("picture_index", true).query();
                // With nothing stored for this type, every new item is simply inserted.
                if (oldAppImageResources == null || oldAppImageResources.size() <= 0) {
                    for (AppImageResource image : imageResourceList) {
                        count += appImageResourceDao.create(image);
                    }
                } else {
                    /**
                     * compare two list
                     */
                    final int oldSize = oldAppImageResources.size();
                    final int newSize = imageResourceList.size();
                    if (oldSize >= newSize) {/** old count more than new count*/
                        for (int i = 0; i < oldSize; i++) {
                            AppImageResource oldData = oldAppImageResources.get(i);
                            if (i < newSize) {
                                count += saveImageData(appImageResourceDao, imageResourceList.get(i), oldData);
                            } else {
                                // Surplus stored rows are kept and flagged with isDelete 1, and
                                // their update is not counted.
                                oldData.setIsDelete(1);
                                appImageResourceDao.update(oldData);
                            }
                        }
                    } else {/** old count less than new count*/

                        for (int i = 0; i < newSize; i++) {
                            AppImageResource newImageData = imageResourceList.get(i);
                            if (i < oldSize) {
                                count += saveImageData(appImageResourceDao, newImageData, oldAppImageResources.get(i));
                            } else {
                                count += appImageResourceDao.create(newImageData);
                            }
                        }
                    }
                }
                // Commits the connection opened with auto-commit off above. On an SQLException the
                // method returns before this commit.
                conn.commit(null);
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                return 0;
            }
            return count;
        }
        return 0;
    }
    /**
     * Makes the new data take over the stored row by copying its id. It also carries the stored
     * row's Last* values, such as title, colours, images, links and picture id, onto the new
     * object, so the previous content stays available. Resetting hasDownComplete to 0 marks the
     * images for a fresh download. Returns the update count.
     */
    private static int saveImageData(RuntimeExceptionDao<AppImageResource, Integer> appImageResourceDao, AppImageResource newImageData, AppImageResource oldData) {
        newImageData.setId(oldData.getId());
        newImageData.setLastTitle(oldData.getLastTitle());
        newImageData.setLastTextColor(oldData.getLastTextColor());
        newImageData.setLastSmallImage(oldData.getLastSmallImage());
        newImageData.setLastRedirectUrl(oldData.getLastRedirectUrl());
        newImageData.setLastExtUrl(oldData.getLastExtUrl());
        newImageData.setLastBackgroundColor(oldData.getLastBackgroundColor());
        newImageData.setLastLargeImage(oldData.getLastLargeImage());
        newImageData.setLastTruckImage(oldData.getLastTruckImage());
        newImageData.setLastLinkType(oldData.getLastLinkType());
        newImageData.setLastPictureId(oldData.getLastPictureId());
        // 标记为未下载完成，需要重新下载
        newImageData.setHasDownComplete(0);
        newImageData.setLastNinePatchImage(oldData.getLastNinePatchImage());
        return appImageResourceDao.update(newImageData);
    }
    /**
     * Writes isFollow as 1 or 0 on the summary rows matching truck and user. When no summary
     * exists nothing is created, so isTruckFollowed keeps returning false.
     */
    public static void setTruckFollowed(OrmDBHelper helper, String truckId, String userId, boolean followed) {
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<NotificationSummary, String> dao = helper.getNotificationSummaryDao();
            UpdateBuilder<NotificationSummary, String> noticeSummaryUpdateBuilder = dao.updateBuilder();
            try {
                Where<NotificationSummary, String> where = noticeSummaryUpdateBuilder.where();
                noticeSummaryUpdateBuilder.updateColumnValue("isFollow", followed ? 1 : 0);
                where.and(where.eq("truckId", truckId), where.eq("userId", userId));
                noticeSummaryUpdateBuilder.update();

            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新或保存广告图片类型的对象
     *
     * @param context
     * @param type
     * @param userId
     * @param value
     */

    public static void updateAdvertisementImageByType(Context context, final int type, String userId, final AdvertisementImageByType value) {
        // Upserts the advertisement image keyed by image_type plus userId, inside one batch. The
        // stored id is copied onto value so update replaces that row. The helper is released
        // afterwards, even when it was closed.
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        if (helper != null && helper.isOpen()) {
            final RuntimeExceptionDao<AdvertisementImageByType, Long> dao = helper.getAdvertisementImageTypeDao();
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        Where<AdvertisementImageByType, Long> where = dao.queryBuilder().where();
                        where.eq("image_type", type).and()
                                .eq("userId", userId);
                        AdvertisementImageByType storedImage = where.queryForFirst();
                        if (storedImage != null) {
                            value.setId(storedImage.getId());
                            dao.update(value);
                        } else {
                            dao.create(value);
                        }
                    } catch (SQLException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        }
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * Context overload: borrows the shared helper, delegates to the OrmDBHelper overload and
     * releases the helper. The overload copes with a null or closed helper by doing nothing.
     */
    public static void updateAppImageResource(Context context, AppImageResource data) {
        OrmDBHelper helper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
        OrmDBUtils.updateAppImageResource(helper, data);
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    /**
     * 更新已经保存的全部功能
     *
     * @return
     */
    public static int updateApps(@NonNull final RuntimeExceptionDao<App, Long> dao, @NonNull final List<App> apps) {
        // Upserts each app by userId plus app_id without deleting anything, so stored apps missing
        // from the list remain. An empty list skips the batch and returns 0; otherwise the result
        // sums the update and create counts.
        int count = 0;
        if (apps.size() > 0) {
            count = dao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int rowId = 0;
                    for (App app : apps) {
                        Where<App, Long> where = dao.queryBuilder().where();
                        where.eq("userId", app.getUserId()).and().eq("app_id", app.getAppId());
                        App storedApp = where.queryForFirst();
                        if (storedApp != null) {
                            app.setId(storedApp.getId());
                            rowId += dao.update(app);

                        } else {
                            rowId += dao.create(app);
                        }

                    }
                    return rowId;
                }
            });
        }
        return count;
    }

    /**
     * resultType 0 marks a single message, matched by id, as read. Any other value marks all of
     * the user's messages of that type. Example: resultType 3 sets is_read to 1 on every type-3
     * message of the user. The helper must be non-null, and a closed helper skips the write.
     */
    public static void updateMessageReadState(OrmDBHelper helper, final long messageId, final String userId, final int resultType) {
        try {
            RuntimeExceptionDao<MessageDetailTable, String> detailDao = helper.getMessageDetailDao();
            UpdateBuilder<MessageDetailTable, String> detailTableUpdateBuilder = detailDao.updateBuilder();
            Where<MessageDetailTable, String> where = detailTableUpdateBuilder.where();
            where.eq("userId", userId);
            if (resultType == 0) {
                where.and().eq("id", messageId);
            } else {
                where.and().eq("type", resultType);
            }

            if (helper.isOpen()) {
                detailTableUpdateBuilder.updateColumnValue("is_read", 1);
                detailTableUpdateBuilder.update();
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a resolved address on the summary rows of the user's truck and stamps resolveGpsTime
     * with the current time in milliseconds. Returns the rows updated: 0 when none match, when the
     * helper is null or closed, or when the update fails.
     */
    public static int updateNotificationSummaryAddress(OrmDBHelper helper, String userId, String truckId, String address) {
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<NotificationSummary, String> noticeSummaryDao = helper.getNotificationSummaryDao();
            long updateTimeMillis = System.currentTimeMillis();
            UpdateBuilder<NotificationSummary, String> noticeSummaryUpdateBuilder = noticeSummaryDao.updateBuilder();
            try {
                noticeSummaryUpdateBuilder.updateColumnValue("address", address);
                noticeSummaryUpdateBuilder.updateColumnValue("resolveGpsTime", updateTimeMillis);
                Where<NotificationSummary, String> noticeSummaryWhere = noticeSummaryUpdateBuilder.where();
                noticeSummaryWhere.eq("userId", userId);
                noticeSummaryWhere.eq("truckId", truckId);
                noticeSummaryWhere.and(2);
                int rowId = noticeSummaryUpdateBuilder.update();
                return rowId;
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Promotes queueUrl into currentUrl for the configuration with the given type and group. This
     * completes the step that createOrUpdateResourceConfigure prepared by keeping the old URL.
     * Returns 1 when the row was updated and 0 when there is no such row.
     */
    public static int updateResourceConfigure(final RuntimeExceptionDao<ResourceConfigure, String> resourceConfigureDao, int type, int group) {
        // 将 currentUrl 更新为 queueUrl
        int rowId = 0;
        QueryBuilder<ResourceConfigure, String> queryBuilder = resourceConfigureDao.queryBuilder();
        Where<ResourceConfigure, String> resourceConfigureWhere = queryBuilder.where();
        try {
            resourceConfigureWhere.eq("type", type);
            resourceConfigureWhere.eq("group", group);
            resourceConfigureWhere.and(2);
            ResourceConfigure storedConfigure = queryBuilder.queryForFirst();
            if (storedConfigure != null) {
                storedConfigure.setCurrentUrl(storedConfigure.getQueueUrl());
                rowId = resourceConfigureDao.update(storedConfigure);
            }
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return rowId;
    }

    /**
     * Sets the alias column on the truck rows matching truckId and userId. Does nothing when the
     * helper is null or closed.
     */
    public static void updateTruckAlias(OrmDBHelper helper, String userId, String truckId, String alias_after) {
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<Truck, String> dao = helper.getTruckDao();

            try {
                UpdateBuilder<Truck, String> noticeSummaryUpdateBuilder = dao.updateBuilder();
                Where<Truck, String> where = noticeSummaryUpdateBuilder.where();
                noticeSummaryUpdateBuilder.updateColumnValue("alias", alias_after);
                where.and(where.eq("truckId", truckId), where.eq("userId", userId));
                noticeSummaryUpdateBuilder.update();

            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新 TruckNotificationDetail 中的Address
     *
     * @param helper
     * @param userId
     * @param truckId
     * @param noticeId
     * @param address
     * @return
     */

    public static int updateTruckNotificationDetailAddress(OrmDBHelper helper, String userId, String truckId, String noticeId, String address) {
        // Like updateNotificationSummaryAddress, but the match also needs notification_id, so only
        // one alarm's detail row gets the address and the resolve time.
        if (helper != null && helper.isOpen()) {
            RuntimeExceptionDao<TrucksNotificationDetail, String> trucksNotificationDetailDao = helper.getTrucksNotificationDetailDao();
            long updateTimeMillis = System.currentTimeMillis();
            UpdateBuilder<TrucksNotificationDetail, String> noticeSummaryUpdateBuilder = trucksNotificationDetailDao.updateBuilder();
            try {
                noticeSummaryUpdateBuilder.updateColumnValue("address", address);
                noticeSummaryUpdateBuilder.updateColumnValue("resolveGpsTime", updateTimeMillis);
                Where<TrucksNotificationDetail, String> trucksNotificationDetailWhere = noticeSummaryUpdateBuilder.where();
                trucksNotificationDetailWhere.eq("userId", userId);
                trucksNotificationDetailWhere.eq("truckid", truckId);
                trucksNotificationDetailWhere.eq("notification_id", noticeId);
                trucksNotificationDetailWhere.and(3);
                //保存到数据库
                int rowId = noticeSummaryUpdateBuilder.update();
                return rowId;
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }


    /**
     * Chooses which stored image column to compare from isShowNinePatchImage(true), either the
     * nine-patch image or the android image. It then upserts the row that has the same type and
     * whose chosen column equals data's current image. When several rows match, the one with the
     * lowest picture_index is overwritten.
     */
    public static void updateAppImageResource(OrmDBHelper helper, AppImageResource data) {
        if (helper != null && helper.isOpen() && data != null) {
            RuntimeExceptionDao<AppImageResource, Integer> appImageResourceDao = helper.getAppImageResourceDao();
            QueryBuilder<AppImageResource, Integer> imageResourceQueryBuilder = appImageResourceDao.queryBuilder();

            try {
                // A connection on the writable database is opened with auto-commit off before the
                // lookup and committed after the write.
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
                conn.setAutoCommit(false);
                final String key;
                if (data.isShowNinePatchImage(true)) {
                    key = "current_nine_patch_image";
                } else {
                    key = "current_android_image";
                }
                imageResourceQueryBuilder.where().eq("type", data.getType()).and().eq(key, data.getShowCurrentImage());
                AppImageResource storedImage = imageResourceQueryBuilder.orderBy("picture_index", true).queryForFirst();
                if (storedImage != null) {
                    data.setId(storedImage.getId());
                    appImageResourceDao.update(data);
                } else {
                    appImageResourceDao.create(data);
                }

                conn.commit(null);
            } catch (SQLException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Always sorts by app_order, with ascending choosing the direction. orderByModule only adds
     * the app_order >= 0 filter. Returns null on failure.
     */
    @Nullable
    public static List<App> queryApps(@NonNull RuntimeExceptionDao<App, Long> dao, String userId, boolean orderByModule, boolean ascending) {
        QueryBuilder<App, Long> builder = dao.queryBuilder();
        builder.orderBy("app_order", ascending);
        Where<App, Long> where = builder.where();
        try {
            where.eq("userId", userId);
            if (orderByModule) {
                where.and().ge("app_order", 0);
            }
            return where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Upserts each configuration through the single-row overload inside one batch and returns the
     * rows written. A null or empty list or a closed helper returns 0. The helper must be
     * non-null.
     */
    public static int createOrUpdateResourceConfigure(OrmDBHelper helper, final List<ResourceConfigure> configures) {
        int count = 0;
        if (configures != null && configures.size() > 0 && helper.isOpen()) {
            final RuntimeExceptionDao<ResourceConfigure, String> resourceConfigureDao = helper.getResourceConfigureDao();
            count = resourceConfigureDao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int count = 0;
                    // 开启事务保存数据
                    for (ResourceConfigure configure : configures) {
                        count += createOrUpdateResourceConfigure(resourceConfigureDao, configure);
                    }
                    return count;
                }
            });
        }
        return count;
    }

    /**
     * @param dao
     * @param userId
     * @param moduleId
     * @param orderByModule
     * @return
     */
    @Nullable
    public static List<App> queryApps(RuntimeExceptionDao<App, Long> dao, String userId, int moduleId, boolean orderByModule) {
        // Returns the user's apps whose group_id equals moduleId. With orderByModule they are
        // sorted by order_in_module ascending. Returns null on failure.
        QueryBuilder<App, Long> builder = dao.queryBuilder();
        if (orderByModule) {
            builder.orderBy("order_in_module", true);
        }
        Where<App, Long> where = builder.where();
        try {
            where.eq("userId", userId).and().eq("group_id", moduleId);
            return where.query();
        } catch (SQLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

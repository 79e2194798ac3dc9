/*
 * Opens the app's SQLite database through ORMLite, creates the tables for its 23 fixed entity
 * classes on first install, moves older schemas forward on upgrade, and hands out one cached DAO
 * per entity. onCreate makes every table in one pass. onUpgrade runs a chain of blocks keyed on
 * the stored schema version, and each block creates, drops, clears or alters tables, partly
 * through raw ALTER TABLE statements. The getters fill their fields on first call, and
 * getCommonDao keeps a separate map of DAOs for tables made on demand. close resets all of these
 * caches, so the getters fetch fresh DAOs once the helper is reopened.
 */
package com.bratavik.android.truck.manager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.database.pushdata.PushDataItem;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.storage.CacheFileRecord;
import com.bratavik.android.truck.manager.storage.Domain;
import com.bratavik.android.truck.manager.storage.StorageEntry;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Extends OrmLiteSqliteOpenHelper, which calls onCreate when no database file exists and onUpgrade
 * when the stored version is lower than the version passed to the constructor.
 */
public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Tag passed to AppLog for the create and upgrade messages.
     */
    private static final String TAG = OrmDBHelper.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * File name of the database opened by the one-argument constructor.
     */
    private static final String DB_NAME = "truck_manager";

    /**
     * Raising this number makes the next open call onUpgrade with the old stored value. The
     * highest version checked in onUpgrade is 26, so a stored version of 27, 28 or 29 matches no
     * versioned block and gets only the final PushDataItem step.
     */
    private static final int DB_VERSION = 30;

    /**
     * Each constant is the schema version a block in onUpgrade targets. Apart from the equality
     * test for version 1, the blocks compare with <=, so a block runs for every stored version up
     * to and including its constant. For example, a device on version 3 runs all blocks from 3
     * upward.
     */
    private static final int OLD_VERSION_1 = 1;

    private static final int OLD_VERSION_2 = 2;

    private static final int OLD_VERSION_3 = 3;

    private static final int OLD_VERSION_4 = 4;

    private static final int OLD_VERSION_5 = 5;

    private static final int OLD_VERSION_6 = 6;

    private static final int OLD_VERSION_7 = 7;

    private static final int OLD_VERSION_8 = 8;

    private static final int OLD_VERSION_9 = 9;

    private static final int OLD_VERSION_10 = 10;

    private static final int OLD_VERSION_11 = 11;

    private static final int OLD_VERSION_12 = 12;

    private static final int OLD_VERSION_13 = 13;

    private static final int OLD_VERSION_14 = 14;

    private static final int OLD_VERSION_15 = 15;

    private static final int OLD_VERSION_16 = 16;

    private static final int OLD_VERSION_17 = 17;

    private static final int OLD_VERSION_18 = 18;

    private static final int OLD_VERSION_19 = 19;

    private static final int OLD_VERSION_20 = 20;

    private static final int OLD_VERSION_21 = 21;

    private static final int OLD_VERSION_22 = 22;

    private static final int OLD_VERSION_23 = 23;

    private static final int OLD_VERSION_24 = 24;

    private static final int OLD_VERSION_25 = 25;

    private static final int OLD_VERSION_26 = 26;

    private static final int OLD_VERSION_27 = 27;

    /**
     * Each DAO field starts as null, is filled by its getter on first use, and is set back to null
     * in close.
     */
    private RuntimeExceptionDao<NotificationSummary, String> mNotificationSummaryDao;

    private RuntimeExceptionDao<Truck, String> mTruckDao;

    private RuntimeExceptionDao<Driver, String> mDriverDao;

    private RuntimeExceptionDao<TrucksNotificationDetail, String> mTruckNotificationDetailDao;

    private RuntimeExceptionDao<DriversNotificationDetail, String> mDriversNotificationDetailDao;

    private RuntimeExceptionDao<LoginInfo, String> mUserDao;

    private RuntimeExceptionDao<ResourceConfigure, String> mResourceConfigureDao;

    private RuntimeExceptionDao<MessageDetailTable, String> mMessageDetailDao;

    private RuntimeExceptionDao<Area, String> mAreaDao;

    /**
     * MessageSummary, H5Resource, SmartEyeImage, AdvertisementImageByType, EventSmartPhoto, App
     * and AppModule use Long ids, AppImageResource uses Integer, and the rest use String. The id
     * type must match what each entity class declares.
     */
    private RuntimeExceptionDao<MessageSummary, Long> mMessageSummaryDao;

    private RuntimeExceptionDao<MyDriver, String> mSimpleDriverDao;

    private RuntimeExceptionDao<AppImageResource, Integer> mAppImageDao;

    private RuntimeExceptionDao<Domain, String> mDomainDao;

    private RuntimeExceptionDao<StorageEntry, String> mStorageDao;

    private RuntimeExceptionDao<CacheFileRecord, String> mCacheFileDao;

    private RuntimeExceptionDao<H5Resource, Long> mH5ResourcesDao;

    private RuntimeExceptionDao<SmartEyeImage, Long> mTruckCameraInfoDao;

    private RuntimeExceptionDao<AdvertisementImageByType, Long> mImageByTypeDao;

    private RuntimeExceptionDao<EventSmartPhoto, Long>  mEventSmartPhotoDao;

    private RuntimeExceptionDao<TruckSearchHistory, String> mTruckSearchHistoryDao;

    private RuntimeExceptionDao<App, Long> mAppDao;

    private RuntimeExceptionDao<AppModule, Long> mAppModulesDao;

    private RuntimeExceptionDao<PushDataItem, String> pushDataItemDao;

    //临时表dao同一维护
    ArrayMap<Class, RuntimeExceptionDao> tempTableMap = new ArrayMap<>();

    /**
     * Opens the default database under DB_NAME at DB_VERSION with no custom cursor factory.
     */
    public OrmDBHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lets a caller open a database of another name or version with the same create and upgrade
     * logic. Passing a version lower than the stored one is outside what onUpgrade handles.
     */
    public OrmDBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Runs only when the database file is new, so a fresh install never goes through onUpgrade. It
     * creates all 23 entity tables from their class mappings, so they already hold every column
     * that onUpgrade adds by hand.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // All creates share one try, so a SQLException on one table skips every table after it.
        // The error is printed and logged but not rethrown, and the helper goes on with whichever
        // tables were made.
        try {
            TableUtils.createTableIfNotExists(connectionSource, PushDataItem.class);
            TableUtils.createTableIfNotExists(connectionSource, Driver.class);
            TableUtils.createTableIfNotExists(connectionSource, Truck.class);
            TableUtils.createTableIfNotExists(connectionSource, NotificationSummary.class);
            TableUtils.createTableIfNotExists(connectionSource, TrucksNotificationDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, DriversNotificationDetail.class);
            TableUtils.createTableIfNotExists(connectionSource, LoginInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, ResourceConfigure.class);
            TableUtils.createTableIfNotExists(connectionSource, MessageDetailTable.class);
            TableUtils.createTableIfNotExists(connectionSource, Area.class);
            TableUtils.createTableIfNotExists(connectionSource, MessageSummary.class);
            TableUtils.createTableIfNotExists(connectionSource, MyDriver.class);
            TableUtils.createTableIfNotExists(connectionSource, AppImageResource.class);
            TableUtils.createTableIfNotExists(connectionSource, Domain.class);
            TableUtils.createTableIfNotExists(connectionSource, StorageEntry.class);
            TableUtils.createTableIfNotExists(connectionSource, CacheFileRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, H5Resource.class);
            TableUtils.createTableIfNotExists(connectionSource, SmartEyeImage.class);
            TableUtils.createTableIfNotExists(connectionSource, AdvertisementImageByType.class);
            TableUtils.createTableIfNotExists(connectionSource, EventSmartPhoto.class);
            TableUtils.createTableIfNotExists(connectionSource, TruckSearchHistory.class);
            TableUtils.createTableIfNotExists(connectionSource, App.class);
            TableUtils.createTableIfNotExists(connectionSource, AppModule.class);
        } catch (SQLException e) {
            e.printStackTrace();
            AppLog.logDebug(TAG, "oncreate:ex" + e.getLocalizedMessage());
        }
    }

    /**
     * Runs once, inside the open call, when the stored version is below the requested one. Worked
     * example for oldVersion 10: it adds isFollow to truck, adds has_down, the picture ids, the
     * nine-patch, need-login and ext-url columns to image_resource, and creates SmartEyeImage. It
     * clears the notification and message tables, creates AdvertisementImageByType, and rebuilds
     * EventSmartPhoto and H5Resource. It then adds precision, creates TruckSearchHistory, App and
     * AppModule, adds app_code, rebuilds TrucksNotificationDetail and EventSmartPhoto, and ensures
     * PushDataItem.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        AppLog.logDebug(TAG, "onupgrade start oldVersion:" + oldVersion + "," + newVersion);
        // Only an exact version 1 gets this clearing. clearTable deletes every row but keeps the
        // table and its columns.
        if (oldVersion == OLD_VERSION_1) {
            try {
                TableUtils.clearTable(connectionSource, NotificationSummary.class);
                TableUtils.clearTable(connectionSource, TrucksNotificationDetail.class);
                TableUtils.clearTable(connectionSource, DriversNotificationDetail.class);
            } catch (SQLException e) {
            }
        }
        // The add-column helpers called here sit outside any try. RuntimeExceptionDao reports SQL
        // failures as runtime exceptions, so a failed ALTER here ends onUpgrade before the later
        // blocks run.
        if (oldVersion <= OLD_VERSION_2) {
            addTruckAliasColumn();
            addNotificationSummaryAliasColumn();
        }
        // Applies to any stored version up to 24. It touches only the truck table's isFollow
        // column, which no neighbouring block changes, so its place among the version-2 and
        // version-3 steps does not affect them.
        if (oldVersion <= OLD_VERSION_24) {
            addTruckIsFollow();
        }
        if (oldVersion <= OLD_VERSION_3) {
            addTruckNotificationDetailContentColumn();
        }
        if (oldVersion <= OLD_VERSION_4) {
            // The catch covers only SQLException. If createTable fails, the two column helpers
            // after it are skipped. Versions 5 to 9 of these tables come from the class mappings
            // at creation time.
            try {
                TableUtils.createTable(connectionSource, ResourceConfigure.class);
                TableUtils.createTable(connectionSource, MessageDetailTable.class);
                TableUtils.createTable(connectionSource, Area.class);
                TableUtils.createTable(connectionSource, MessageSummary.class);
                TableUtils.clearTable(connectionSource, NotificationSummary.class);
                TableUtils.clearTable(connectionSource, TrucksNotificationDetail.class);
                addNotificationSummaryRelativeColumns();
                addTruckNotificationDetailTypeNameAndPointDataColumn();
            } catch (SQLException e) {
            }
        }

        if (oldVersion <= OLD_VERSION_6) {
            try {
                TableUtils.createTable(connectionSource, MyDriver.class);
            } catch (SQLException e) {
            }
        }

        // When the table is created fresh here, createTable builds it with all current columns, so
        // the incremental ALTERs in the else branch would only add duplicates. The else branch
        // therefore runs only for databases that already had image_resource, and each step adds
        // what that version lacks.
        if (oldVersion <= OLD_VERSION_7) {
            try {
                TableUtils.createTable(connectionSource, AppImageResource.class);
            } catch (SQLException e) {
            }
        } else {
            // The thresholds are cumulative. A database on version 20, for example, skips the
            // first four helpers and runs only the need-login and ext-url additions.
            if (oldVersion <= OLD_VERSION_8) {
                addAppImageResourceDeleteColumn();
            }
            if (oldVersion <= OLD_VERSION_9) {
                addAppImageResourceLinkTypeColumn();
            }
            if (oldVersion <= OLD_VERSION_10) {
                addAppImageResourceDownloadColumn();
            }
            if (oldVersion <= OLD_VERSION_12) {
                addAppImageResourcePictureIdColumn();
            }
            if (oldVersion <= OLD_VERSION_19) {
                addAppImageResourceNinePatchColumn();
            }
            if (oldVersion <= OLD_VERSION_22) {
                addAppImageResourceIsNeedLoginColumn();
            }
            if (oldVersion <= OLD_VERSION_23) {
                addAppImageResourceExtUrlColumn();
            }
        }

        // The link_type column and the two storage tables belong to the same schema step. Only the
        // table creation is guarded here; addMessageLinkTypeColumn has its own catch.
        if (oldVersion <= OLD_VERSION_8) {
            addMessageLinkTypeColumn();
            try {
                TableUtils.createTable(connectionSource, Domain.class);
                TableUtils.createTable(connectionSource, StorageEntry.class);
            } catch (SQLException e) {
            }
        }

        if (oldVersion <= OLD_VERSION_9) {
            try {
                TableUtils.createTable(connectionSource, CacheFileRecord.class);
                TableUtils.createTable(connectionSource, H5Resource.class);
            } catch (SQLException e) {
            }
        }

        if (oldVersion <= OLD_VERSION_11) {
            try {
                TableUtils.createTable(connectionSource, SmartEyeImage.class);
            } catch (SQLException e) {
            }
        }

        // Drops every cached notification row for stored versions up to 13, including version 1,
        // which was already cleared above. Clearing an empty table again has no further effect.
        if (oldVersion <= OLD_VERSION_13) {
            try {
                TableUtils.clearTable(connectionSource, NotificationSummary.class);
                TableUtils.clearTable(connectionSource, TrucksNotificationDetail.class);
                TableUtils.clearTable(connectionSource, DriversNotificationDetail.class);
            } catch (SQLException e) {
            }
        }

        // Same pattern as image_resource. A fresh create already includes last_show_time, so the
        // ALTER runs only for versions 15 to 21, which already had the table.
        if (oldVersion <= OLD_VERSION_14) {
            try {
                TableUtils.createTable(connectionSource, AdvertisementImageByType.class);
                TableUtils.clearTable(connectionSource, MessageDetailTable.class);
                TableUtils.clearTable(connectionSource, MessageSummary.class);
            } catch (SQLException e) {
            }
        } else {
            if (oldVersion <= OLD_VERSION_21) {
                addImageByTypeLastShowTime();
            }
        }

        if (oldVersion <= OLD_VERSION_15) {
            try {
                // dropTable with true ignores errors, such as a missing table, so the
                // drop-then-create pair works whether or not EventSmartPhoto existed. Any rows in
                // it are lost.
                TableUtils.dropTable(connectionSource, EventSmartPhoto.class, true);
                TableUtils.createTable(connectionSource, EventSmartPhoto.class);
                addTruckNotificationColumn();
            } catch (SQLException e) {
            }
        }

        // H5Resource is rebuilt from its class and every CacheFileRecord row is deleted, so cached
        // files from before version 17 are not carried over.
        if (oldVersion <= OLD_VERSION_16) {
            try {
                TableUtils.dropTable(connectionSource, H5Resource.class, true);
                TableUtils.createTable(connectionSource, H5Resource.class);
                TableUtils.clearTable(connectionSource, CacheFileRecord.class);
            } catch (SQLException e) {
            }
        }

        // The precision ALTER runs outside the try, while the two message tables are then emptied
        // inside it.
        if (oldVersion <= OLD_VERSION_17) {
            addTruckNotificationDetailPrecisionColumn();
            try {
                TableUtils.clearTable(connectionSource, MessageSummary.class);
                TableUtils.clearTable(connectionSource, MessageDetailTable.class);
            } catch (SQLException e) {
            }
        }

        if (oldVersion <= OLD_VERSION_18) {
            try {
                TableUtils.createTable(connectionSource, TruckSearchHistory.class);
            } catch (SQLException e) {
            }
        }

        if (oldVersion <= OLD_VERSION_20) {
            try {
                TableUtils.createTable(connectionSource, App.class);
                TableUtils.createTable(connectionSource, AppModule.class);
            } catch (SQLException e) {
            }
        }
        // Throwable is caught here, so a failing ALTER, for example when app_code already exists
        // because App was just created by the version-20 block, does not stop the upgrade.
        if (oldVersion <= OLD_VERSION_25) {
           try {
               addAppCodeColumn();
           } catch (Throwable throwable) {
               //不处理
           }
        }

        // Rebuilding TrucksNotificationDetail from its class replaces every column added earlier
        // by ALTER statements and deletes its rows. For any version up to 26, those earlier
        // additions on this table are therefore superseded by this step.
        if (oldVersion <= OLD_VERSION_26) {
            try {
                //删除并重建表
                TableUtils.dropTable(connectionSource, TrucksNotificationDetail.class, true);
                TableUtils.createTable(connectionSource, TrucksNotificationDetail.class);
                TableUtils.dropTable(connectionSource, EventSmartPhoto.class, true);
                TableUtils.createTable(connectionSource, EventSmartPhoto.class);
            } catch (Throwable throwable) {
                //不处理
            }
        }

        // Runs on every upgrade regardless of version, because no versioned block creates
        // PushDataItem. The IfNotExists form makes it harmless when the table is already there.
        try {
            TableUtils.createTableIfNotExists(connectionSource, PushDataItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
            AppLog.logDebug(TAG, e.getLocalizedMessage());
        }
        AppLog.logDebug(TAG, "onupgrade finish oldVersion:" + oldVersion + "," + newVersion);
    }

    /**
     * Maps each column type to the SQLite type name used in ALTER statements. Enum constants are
     * single shared instances, so calling setValue changes the string for every later use of that
     * constant in this process.
     */
    private enum ColumnType {
        TEXT("TEXT"), INTEGER("INTEGER"), REAL("REAL");

        ColumnType(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Builds the ALTER statement by plain concatenation with no quoting. For example, "app",
     * "app_code", TEXT gives "ALTER TABLE app ADD app_code TEXT". The names are literal and are
     * not checked against the entity mappings.
     */
    private String createAddColumnSql(String tableName, String columnName, ColumnType columnType) {
        return "ALTER TABLE " + tableName + " ADD " + columnName + " " + columnType.getValue();
    }

    /**
     * Catches only SQLiteException around the ALTER. Other exceptions raised by executeRaw still
     * leave the method.
     */
    private void addMessageLinkTypeColumn() {
        try {
            RuntimeExceptionDao<MessageDetailTable, String> messageDao = getMessageDetailDao();
            messageDao.executeRaw("ALTER TABLE message_detail ADD link_type INTEGER");
        } catch (SQLiteException e) {
        }
    }

    /**
     * The double space in the statement is accepted by SQLite. The table name has to match the one
     * the NotificationSummary mapping uses, or the ORM will not read the new column.
     */
    private void addNotificationSummaryAliasColumn() {
        RuntimeExceptionDao<NotificationSummary, String> summaryDao = getNotificationSummaryDao();
        summaryDao.executeRaw("ALTER TABLE notificationSummary ADD  carAlias TEXT");
    }

    /**
     * The new column is added with no default, so truck rows that existed before the upgrade read
     * NULL for isFollow.
     */
    private void addTruckIsFollow() {
        RuntimeExceptionDao<Truck, String> truckDao = getTruckDao();
        truckDao.executeRaw("ALTER TABLE truck ADD  isFollow INTEGER");
    }

    private void addTruckAliasColumn() {
        RuntimeExceptionDao<Truck, String> truckDao = getTruckDao();
        truckDao.executeRaw("ALTER TABLE truck ADD  alias TEXT");
    }

    /**
     * Uses the getter, so the DAO is created here if onUpgrade needs it before any other caller
     * does.
     */
    private void addTruckNotificationDetailContentColumn() {
        RuntimeExceptionDao<TrucksNotificationDetail, String> detailDao = getTrucksNotificationDetailDao();
        detailDao.executeRaw("ALTER TABLE trucksnotificationdetail ADD content TEXT");
    }

    private void addTruckNotificationDetailPrecisionColumn() {
        RuntimeExceptionDao<TrucksNotificationDetail, String> detailDao = getTrucksNotificationDetailDao();
        String addPrecision = "ALTER TABLE trucksnotificationdetail ADD precision TEXT";
        detailDao.executeRaw(addPrecision);
    }

    /**
     * The four ALTERs run one after another with no catch. If one fails, for example because its
     * column exists, the later ones are not run.
     */
    private void addTruckNotificationColumn() {
        RuntimeExceptionDao<TrucksNotificationDetail, String> detailDao = getTrucksNotificationDetailDao();
        detailDao.executeRaw("ALTER TABLE trucksnotificationdetail ADD show_photo INTEGER");
        detailDao.executeRaw("ALTER TABLE trucksnotificationdetail ADD media INTEGER");
        detailDao.executeRaw("ALTER TABLE trucksnotificationdetail ADD smart_photo_down INTEGER");
        detailDao.executeRaw("ALTER TABLE trucksnotificationdetail ADD channel TEXT");
    }

    /**
     * REAL for resolveGpsTime follows ColumnType, while typename and pointdata are TEXT.
     */
    private void addTruckNotificationDetailTypeNameAndPointDataColumn() {
        RuntimeExceptionDao<TrucksNotificationDetail, String> daoDetail = getTrucksNotificationDetailDao();
        daoDetail.executeRawNoArgs(createAddColumnSql("trucksnotificationdetail", "typename", ColumnType.TEXT));
        daoDetail.executeRawNoArgs(createAddColumnSql("trucksnotificationdetail", "pointdata", ColumnType.TEXT));
        daoDetail.executeRawNoArgs(createAddColumnSql("trucksnotificationdetail", "resolveGpsTime", ColumnType.REAL));
    }

    /**
     * All five statements are built before the DAO is fetched, then run in order. A failure on any
     * one leaves the later columns unadded.
     */
    private void addNotificationSummaryRelativeColumns() {
        String addContent = createAddColumnSql("notificationSummary", "content", ColumnType.TEXT);
        String addAddress = createAddColumnSql("notificationSummary", "address", ColumnType.TEXT);
        String addLatitude = createAddColumnSql("notificationSummary", "latitude", ColumnType.REAL);
        String addLongitude = createAddColumnSql("notificationSummary", "longitude", ColumnType.REAL);
        String addResolveGpsTime = createAddColumnSql("notificationSummary", "resolveGpsTime", ColumnType.REAL);
        RuntimeExceptionDao<NotificationSummary, String> daoSummary = getNotificationSummaryDao();
        daoSummary.executeRawNoArgs(addContent);
        daoSummary.executeRawNoArgs(addAddress);
        daoSummary.executeRawNoArgs(addLatitude);
        daoSummary.executeRawNoArgs(addLongitude);
        daoSummary.executeRawNoArgs(addResolveGpsTime);
    }

    private void addAppImageResourceDeleteColumn() {
        RuntimeExceptionDao<AppImageResource, Integer> resource = getAppImageResourceDao();
        resource.executeRaw("ALTER TABLE image_resource ADD is_deleted INTEGER");
    }

    /**
     * DEFAULT 1 means image_resource rows present before the upgrade read 1 in both link-type
     * columns, whereas columns added without a default read NULL for old rows.
     */
    private void addAppImageResourceLinkTypeColumn() {
        RuntimeExceptionDao<AppImageResource, Integer> resource = getAppImageResourceDao();
        resource.executeRaw("ALTER TABLE image_resource ADD last_link_type INTEGER DEFAULT 1");
        resource.executeRaw("ALTER TABLE image_resource ADD current_link_type INTEGER DEFAULT 1");
    }

    /**
     * has_down is set to 0 for existing rows through its default.
     */
    private void addAppImageResourceDownloadColumn() {
        RuntimeExceptionDao<AppImageResource, Integer> resource = getAppImageResourceDao();
        resource.executeRaw("ALTER TABLE image_resource ADD has_down INTEGER DEFAULT 0");
    }

    private void addAppImageResourcePictureIdColumn() {
        RuntimeExceptionDao<AppImageResource, Integer> resource = getAppImageResourceDao();
        resource.executeRaw("ALTER TABLE image_resource ADD current_picture_id INTEGER");
        resource.executeRaw("ALTER TABLE image_resource ADD last_picture_id INTEGER");
    }

    /**
     * Reached only for versions 15 to 21, where advertisement_image_by_type already exists.
     */
    private void addImageByTypeLastShowTime() {
        RuntimeExceptionDao<AdvertisementImageByType, Long> resource = getAdvertisementImageTypeDao();
        resource.executeRaw("ALTER TABLE advertisement_image_by_type ADD last_show_time INTEGER");
    }

    private void addAppImageResourceNinePatchColumn() {
        RuntimeExceptionDao<AppImageResource, Integer> resource = getAppImageResourceDao();
        resource.executeRaw("ALTER TABLE image_resource ADD last_nine_patch_image TEXT");
        resource.executeRaw("ALTER TABLE image_resource ADD current_nine_patch_image TEXT");
    }

    /**
     * The default 0 applies the same value to every row present before the upgrade.
     */
    private void addAppImageResourceIsNeedLoginColumn() {
        RuntimeExceptionDao<AppImageResource, Integer> resource = getAppImageResourceDao();
        resource.executeRaw("ALTER TABLE image_resource ADD is_need_login INTEGER DEFAULT 0");
    }

    private void addAppImageResourceExtUrlColumn() {
        RuntimeExceptionDao<AppImageResource, Integer> resource = getAppImageResourceDao();
        resource.executeRaw("ALTER TABLE image_resource ADD current_ext_url TEXT");
        resource.executeRaw("ALTER TABLE image_resource ADD last_ext_url TEXT");
    }

    /**
     * 新增应用表的app_code字段
     */
    private void addAppCodeColumn() {
        // Reached only through the version-25 block, whose Throwable catch absorbs any failure
        // raised here.
        String addAppCode = createAddColumnSql("app", "app_code", ColumnType.TEXT);
        RuntimeExceptionDao<App, Long> app = getAppDao();
        app.executeRawNoArgs(addAppCode);
    }

    /**
     * Each getter follows the same lazy pattern: fetch the DAO from the helper on first call, keep
     * it in its field, and return that same object until close resets it. There is no locking, so
     * two threads calling first at once may each fetch before one assignment wins.
     */
    public RuntimeExceptionDao<NotificationSummary, String> getNotificationSummaryDao() {
        if (mNotificationSummaryDao == null) {
            mNotificationSummaryDao = getRuntimeExceptionDao(NotificationSummary.class);
        }

        return mNotificationSummaryDao;
    }

    public RuntimeExceptionDao<Truck, String> getTruckDao() {
        if (mTruckDao == null) {
            mTruckDao = getRuntimeExceptionDao(Truck.class);
        }
        return mTruckDao;
    }

    public RuntimeExceptionDao<Driver, String> getDriverDao() {
        if (mDriverDao == null) {
            mDriverDao = getRuntimeExceptionDao(Driver.class);
        }
        return mDriverDao;
    }

    public RuntimeExceptionDao<TrucksNotificationDetail, String> getTrucksNotificationDetailDao() {
        if (mTruckNotificationDetailDao == null) {
            mTruckNotificationDetailDao = getRuntimeExceptionDao(TrucksNotificationDetail.class);
        }
        return mTruckNotificationDetailDao;
    }

    public RuntimeExceptionDao<DriversNotificationDetail, String> getDriverNotificationDetailDao() {
        if (mDriversNotificationDetailDao == null) {
            mDriversNotificationDetailDao = getRuntimeExceptionDao(DriversNotificationDetail.class);
        }
        return mDriversNotificationDetailDao;
    }

    public RuntimeExceptionDao<LoginInfo, String> getUserDao() {
        if (mUserDao == null) {
            mUserDao = getRuntimeExceptionDao(LoginInfo.class);
        }
        return mUserDao;
    }

    public RuntimeExceptionDao<ResourceConfigure, String> getResourceConfigureDao() {
        if (mResourceConfigureDao == null) {
            mResourceConfigureDao = getRuntimeExceptionDao(ResourceConfigure.class);
        }
        return mResourceConfigureDao;
    }

    public RuntimeExceptionDao<MessageDetailTable, String> getMessageDetailDao() {
        if (mMessageDetailDao == null) {
            mMessageDetailDao = getRuntimeExceptionDao(MessageDetailTable.class);
        }
        return mMessageDetailDao;
    }

    public RuntimeExceptionDao<Area, String> getAreaDao() {
        if (mAreaDao == null) {
            mAreaDao = getRuntimeExceptionDao(Area.class);
        }
        return mAreaDao;
    }

    public RuntimeExceptionDao<MessageSummary, Long> getMessageSummaryDao() {
        if (mMessageSummaryDao == null) {
            mMessageSummaryDao = getRuntimeExceptionDao(MessageSummary.class);
        }
        return mMessageSummaryDao;
    }

    /**
     * Backed by the field named mSimpleDriverDao, which close also resets.
     */
    public RuntimeExceptionDao<MyDriver, String> getMyDriverDao() {
        if (mSimpleDriverDao == null) {
            mSimpleDriverDao = getRuntimeExceptionDao(MyDriver.class);
        }
        return mSimpleDriverDao;
    }

    public RuntimeExceptionDao<AppImageResource, Integer> getAppImageResourceDao() {
        if (mAppImageDao == null) {
            mAppImageDao = getRuntimeExceptionDao(AppImageResource.class);
        }
        return mAppImageDao;
    }

    public RuntimeExceptionDao<Domain, String> getDomainDao() {
        if (mDomainDao == null) {
            mDomainDao = getRuntimeExceptionDao(Domain.class);
        }
        return mDomainDao;
    }

    public RuntimeExceptionDao<StorageEntry, String> getStorageDao() {
        if (mStorageDao == null) {
            mStorageDao = getRuntimeExceptionDao(StorageEntry.class);
        }
        return mStorageDao;
    }

    public RuntimeExceptionDao<CacheFileRecord, String> getCacheFileDao() {
        if (mCacheFileDao == null) {
            mCacheFileDao = getRuntimeExceptionDao(CacheFileRecord.class);
        }
        return mCacheFileDao;
    }

    public RuntimeExceptionDao<H5Resource, Long> getH5ResourceDao() {
        if (mH5ResourcesDao == null) {
            mH5ResourcesDao = getRuntimeExceptionDao(H5Resource.class);
        }
        return mH5ResourcesDao;
    }

    /**
     * Backed by the field named mTruckCameraInfoDao.
     */
    public RuntimeExceptionDao<SmartEyeImage, Long> getSmartEyeDao() {
        if (mTruckCameraInfoDao == null) {
            mTruckCameraInfoDao = getRuntimeExceptionDao(SmartEyeImage.class);
        }
        return mTruckCameraInfoDao;
    }

    public RuntimeExceptionDao<AdvertisementImageByType, Long> getAdvertisementImageTypeDao() {
        if (mImageByTypeDao == null) {
            mImageByTypeDao = getRuntimeExceptionDao(AdvertisementImageByType.class);
        }
        return mImageByTypeDao;
    }

    public RuntimeExceptionDao<EventSmartPhoto, Long> getEventSmartPhotoDao() {
        if (mEventSmartPhotoDao == null) {
            mEventSmartPhotoDao = getRuntimeExceptionDao(EventSmartPhoto.class);
        }
        return mEventSmartPhotoDao;
    }

    public RuntimeExceptionDao<TruckSearchHistory, String> getTruckSearchHistoryDao() {
        if (mTruckSearchHistoryDao == null) {
            mTruckSearchHistoryDao = getRuntimeExceptionDao(TruckSearchHistory.class);
        }
        return mTruckSearchHistoryDao;
    }

    public RuntimeExceptionDao<App, Long> getAppDao() {
        if (mAppDao == null) {
            mAppDao = getRuntimeExceptionDao(App.class);
        }
        return mAppDao;
    }

    /**
     * Returns the AppModule DAO even though the method name omits Dao.
     */
    public RuntimeExceptionDao<AppModule, Long> getAppModule() {
        if (mAppModulesDao == null) {
            mAppModulesDao = getRuntimeExceptionDao(AppModule.class);
        }
        return mAppModulesDao;
    }

    /**
     * The PushDataItem table is ensured both in onCreate and at the end of every onUpgrade, so
     * this DAO has a table after any open.
     */
    public RuntimeExceptionDao<PushDataItem, String> getPushDataItemDao() {
        if (pushDataItemDao == null) {
            pushDataItemDao = getRuntimeExceptionDao(PushDataItem.class);
        }
        return pushDataItemDao;
    }

    /*
    如果表后期不需要维护，且只在有时使用创建新表，可以采用这个通用的方式使用
     */
    @Nullable
    public <T> RuntimeExceptionDao<T, Object> getCommonDao(Class<T> pClass) {
        // Reuses a DAO already cached for this class. On a miss, the table is created if absent
        // before the DAO is fetched, so the caller never gets a DAO for a table that creation
        // failed on. On SQLException null is returned and nothing is cached, so the next call
        // tries again. The raw map type makes the returned DAO an unchecked cast to the Object id
        // type.
        RuntimeExceptionDao dao = tempTableMap.get(pClass);
        if (dao != null) {
            return dao;
        } else {
            try {
                TableUtils.createTableIfNotExists(connectionSource, pClass);
            } catch (SQLException throwable) {
                throwable.printStackTrace();
                return null;
            }
            dao = getRuntimeExceptionDao(pClass);
            // The map is keyed by entity class, so each class has at most one entry. close clears
            // it.
            tempTableMap.put(pClass, dao);
            return dao;
        }
    }

    /**
     * Calls super.close first, then drops the references the getters and getCommonDao would
     * otherwise keep returning.
     */
    @Override
    public void close() {
        // Clearing the cached fields forces the getters to fetch fresh DAOs after the helper is
        // reopened. Every cached DAO field is reset here.
        super.close();

        mNotificationSummaryDao = null;
        mTruckDao = null;
        mDriverDao = null;
        mTruckNotificationDetailDao = null;
        mDriversNotificationDetailDao = null;
        mUserDao = null;
        mResourceConfigureDao = null;
        mMessageDetailDao = null;
        mAreaDao = null;
        mMessageSummaryDao = null;
        mSimpleDriverDao = null;
        mAppImageDao = null;
        mDomainDao = null;
        mStorageDao = null;
        mCacheFileDao = null;
        mH5ResourcesDao = null;
        mTruckCameraInfoDao = null;
        mImageByTypeDao = null;
        mEventSmartPhotoDao = null;
        mTruckSearchHistoryDao = null;
        mAppDao = null;
        mAppModulesDao = null;
        pushDataItemDao = null;
        tempTableMap.clear();
    }
}

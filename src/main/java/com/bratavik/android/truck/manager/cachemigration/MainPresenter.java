/*
 * Coordinates the background data loading behind the main truck screen and hands the results to
 * MainActivity, which is held only through a weak reference. run(), started by
 * registerEventHandler on the thread pool, fires the startup requests, while refreshMainPage and
 * onRefreshRequested handle later refreshes, each loader checking its own cache expiry first.
 * Replies are written to RomCacheUtils or to the ORMLite database, often in AsyncTasks, and most
 * then push a UI update back through the activity or the EventBus. Shared mutable state ties the
 * flow together: a per-cycle counter for home page updates, an empty-load window for refreshes,
 * and several flags gating the subscribe dialog. Most callbacks re-read the activity and give up
 * when it is gone or when its isActive() returns true.
 */
package com.bratavik.android.truck.manager.cachemigration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.DriverApi;
import com.bratavik.android.truck.manager.api2.ImageApi;
import com.bratavik.android.truck.manager.api2.NotificationApi;
import com.bratavik.android.truck.manager.api2.SecretInfoRequestHelper;
import com.bratavik.android.truck.manager.api2.SettingApi;
import com.bratavik.android.truck.manager.api2.TrafficApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.api2.UserRequests;
import com.bratavik.android.truck.manager.core.MonitorManager;
import com.bratavik.android.truck.manager.database.AdvertisementImageByType;
import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.database.MessageSummary;
import com.bratavik.android.truck.manager.database.MyDriver;
import com.bratavik.android.truck.manager.database.NotificationSummary;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.event.MessageListHolder;
import com.bratavik.android.truck.manager.event.SelectionHolder;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckListResponse;
import com.bratavik.android.truck.manager.map.fence.GpsRequestHelper;
import com.bratavik.android.truck.manager.net.entity.AccountTypeEntity;
import com.bratavik.android.truck.manager.net.entity.AccountTypeResponse;
import com.bratavik.android.truck.manager.net.entity.AdvertisementEntity;
import com.bratavik.android.truck.manager.net.entity.AdvertisementResponse;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverEntity;
import com.bratavik.android.truck.manager.net.entity.CardAddedDriverResponse;
import com.bratavik.android.truck.manager.net.entity.ConsultListEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.net.entity.DoubleCheckSettingStatusEntity;
import com.bratavik.android.truck.manager.net.entity.DoubleCheckSettingStatusResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.MessageEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationSummaryListResponse;
import com.bratavik.android.truck.manager.net.entity.QueryPhoneBindResponse;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineResponse;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineResult;
import com.bratavik.android.truck.manager.net.entity.SimpleResultEntity;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigResponse;
import com.bratavik.android.truck.manager.push.PushManager;
import com.bratavik.android.truck.manager.service.ResourceConfigService;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.NotificationFragment;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.ui.subscribecars.SubscribeDialogActivity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.util.AdvertisementHelper;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.GroupSender;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ObtainDriverListHelper;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.TruckListHelper;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.utils.Md5Utils;
import com.bratavik.android.utils.OsUtils;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import app.thread.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MainPresenter implements Runnable, TruckListHelper.TruckListCallback, NotificationFragment.NotificationHost {
    private static final String TAG = "MainPresenter";
    private static final boolean DEBUG_ENABLED = false;
    /**
     * Window in milliseconds within which MAX_EMPTY_LOAD_COUNT refreshes must fall for the
     * no-more-data dialog to appear; it is compared with the time elapsed since
     * mEmptyLoadStartTime in loadNotificationSummaries.
     */
    private static final long EMPTY_LOAD_INTERVAL_MS = 30000L;
    private static final int LOAD_COMPLETE_COUNT = 1;
    /**
     * The refresh count, kept by onRefreshRequested, that must be reached exactly before an empty
     * summary list shows the no-more-data dialog.
     */
    private static final int MAX_EMPTY_LOAD_COUNT = 5;
    /**
     * The activity is held weakly so pending network callbacks and background tasks do not keep it
     * alive; every callback reads it again and gives up when it is gone.
     */
    private WeakReference<MainActivity> mActivityRef;
    private TruckListHelper mTruckPresenter;
    /**
     * Cleared once the subscribe dialog is started and never set back, so the dialog opens at most
     * once per presenter.
     */
    private boolean mAllowSubscribeDialog = true;
    /**
     * Defaults to true, which keeps the subscribe dialog off until updateSubscribeState reads a
     * false "subscribe_state" extra.
     */
    private boolean mSubscribeState = true;
    /**
     * True when no banner request is in flight. loadBannerIfNeeded clears it before requesting and
     * both banner callbacks set it back, so banner cycles do not overlap.
     */
    private boolean mBannerPending = true;
    /**
     * Counts home page update attempts within the current banner cycle; loadBannerIfNeeded resets
     * it to 0 and tryShowMainPage increments it.
     */
    private AtomicInteger mPendingLoadCount;
    private RoadStateOutlineResult mRoadStateOutline;
    private ConsultListEntity mConsultList;
    /**
     * Wall-clock milliseconds of the first refresh in the current empty-load window, with 0
     * meaning no window is open.
     */
    private long mEmptyLoadStartTime;
    /**
     * True only after TruckListHelper reports a remote load. It is one of the two conditions for
     * the subscribe dialog and is cleared when the dialog starts.
     */
    private boolean mHasTrucks;
    /**
     * Set by tryShowSubscribeDialog(true) and kept until trucks arrive, so a request made before
     * the truck list loads is not lost.
     */
    private boolean mSubscribeRequested;
    /**
     * Refresh count since the last reset. It is incremented in onRefreshRequested and reset by a
     * non-empty summary list, by showing the dialog, or by resetEmptyLoadCounter.
     */
    private int mEmptyLoadCount;

    /**
     * Registers the presenter as the TruckListHelper callback so onTrucks and onTrucksPage receive
     * truck results; the atomic counter starts at 0 before any banner cycle.
     */
    public MainPresenter(MainActivity mainActivity) {
        mActivityRef = new WeakReference<>(mainActivity);
        mTruckPresenter = new TruckListHelper(mainActivity);
        mTruckPresenter.setCallback(this);
        mPendingLoadCount = new AtomicInteger(0);
    }

    /**
     * Asks the server for the phone-bind state and stores the inner result flag through
     * setSwitch2Enabled. Failures and non-success replies leave the stored flag unchanged.
     */
    private void loadPhoneBindStatus() {
        UserRequests.queryPhoneBind(BaseApplication.application, new BaseApi.ResponseCallback<QueryPhoneBindResponse>() {
            @Override
            public void onResult(int statusCode, QueryPhoneBindResponse response) {
                if (response != null && response.isSuccess()) {
                    SimpleResultEntity data = response.getData();
                    if (data != null) {
                        RomCacheUtils.setSwitch2Enabled(data.isSuccess());
                    }
                }
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * Fetches the road state outline. On success and on failure alike, the result goes through
     * dispatchResolve, so the home page is updated for this cycle either way.
     */
    private void loadRoadStateOutline(Context context) {
        TrafficApi.getRoadStateOutline(context, new BaseApi.ResponseCallback<RoadStateOutlineResponse>() {

            // Both callbacks end here. A failed request or a non-success reply yields null, which
            // is passed to the home page as is and not cached.
            private void dispatchResolve(boolean isSuccess, RoadStateOutlineResponse response) {
                RoadStateOutlineResult result = null;
                if (isSuccess && response != null && response.isSuccess()) {
                    result = response.getData();
                }

                // Cache errors are swallowed so that the activity update below still happens.
                try {
                    // an outline without entries is replaced by the cached one
                    if (result != null && (result.list == null || result.list.isEmpty())) {
                        result = RomCacheUtils.getRoadStateOutline();
                    }

                    // Writes back the fresh or cached outline, so a reply with entries replaces
                    // the cache. The cached fallback can itself be null, and then nothing is
                    // written.
                    if (result != null) {
                        RomCacheUtils.setRoadStateOutline(result);
                    }
                } catch (Exception e) {
                    // ignored
                }

                // The outline field and the page update only happen while the activity exists, so
                // a reply arriving after it is gone changes nothing.
                Activity activity = mActivityRef.get();
                if (activity != null) {
                    mRoadStateOutline = result;
                    tryShowMainPage();
                }
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
                dispatchResolve(false, null);
            }

            @Override
            public void onResult(int statusCode, RoadStateOutlineResponse response) {
                dispatchResolve(true, response);
            }
        });
    }

    /**
     * Returns true when the intent carries push content under "PopupPushActivity_PARAMS_MSG",
     * after handing that content to PushManager; handleTruckIntent then skips its own routing. An
     * empty or missing extra returns false.
     */
    private boolean handlePushIntent(MainActivity activity, Intent intent) {
        String pushContent = intent.getStringExtra("PopupPushActivity_PARAMS_MSG");
        if (TextUtils.isEmpty(pushContent)) {
            return false;
        }

        PushManager.dispatchPushAsync(activity, pushContent, "aliyun", true);

        return true;
    }

    /**
     * Loads the card-added drivers (second argument 0) and converts each entity to a MyDriver with
     * id, name, phone and RFID. The list is written by SaveDriversTask on the thread pool with
     * priority 20, and a failed or non-success reply keeps the existing local rows.
     */
    private void syncCardAddedDrivers() {
        DriverApi.getCardAddedDrivers(BaseApplication.application, 0, new BaseApi.ResponseCallback<CardAddedDriverResponse>() {

            @Override
            public void onResult(int statusCode, CardAddedDriverResponse response) {
                List<MyDriver> myDrivers = null;

                if (response != null && response.isSuccess()) {
                    List<CardAddedDriverEntity> entities = response.getData();
                    myDrivers = new ArrayList<>();
                    MyDriver myDriver;
                    for (CardAddedDriverEntity entity : entities) {
                        myDriver = new MyDriver();
                        myDriver.setDriverId(entity.getDriverId());
                        myDriver.setDriverName(entity.getDriverName());
                        myDriver.setPhoneNum(entity.getPhoneNum());
                        myDriver.setRFID(entity.getRFID());
                        myDrivers.add(myDriver);
                    }

                    ThreadPoolManager.executeAsyncTaskParallel(new SaveDriversTask(), 20, myDrivers);
                }
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * Always passes false as the first TruckListHelper flag and forwards forceLoad as the second.
     */
    private void refreshTruckList(boolean forceLoad) {
        mTruckPresenter.fetchTruckList(false, forceLoad);
    }

    /**
     * Reached after summaries are saved (success) and from the summary request's error path; it
     * does nothing if the activity is gone or its isActive() returns true.
     */
    private void postUnreadCountEvent(boolean success, int errorCode) {
        MainActivity activity = mActivityRef.get();
        if (activity != null && !activity.isActive()) {
            activity.updateNotificationBadge(success, errorCode);
            // The unread total is recomputed from the database rather than taken from the reply,
            // so it reflects what SaveNotificationSummaryTask just stored. The badge count is
            // skipped while switch 4 is enabled, but the event below is still posted.
            int unreadCount = queryUnreadCount();
            if (!RomCacheUtils.isSwitch4Enabled()) {
                activity.setNotificationCount(unreadCount);
            }

            // Selected is true exactly when at least one unread notification exists: 0 unread
            // posts an unselected holder, and 3 posts a selected one.
            SelectionHolder holder = new SelectionHolder();
            if (0 == unreadCount) {
                holder.setSelected(false);
            } else {
                holder.setSelected(true);
            }
            de.greenrobot.event.EventBus.getDefault().post(holder);
        }
    }

    /**
     * Sums unreadCount across this user's summaries that have unread notifications; rows with 2
     * and 5 unread give 7. Any exception yields 0, and the helper is still released in finally.
     */
    private int queryUnreadCount() {
        int count = 0;
        OrmDBHelper dbHelper = null;
        try {
            dbHelper = OpenHelperManager.getHelper(BaseApplication.application, OrmDBHelper.class);
            if (dbHelper != null && dbHelper.isOpen()) {
                // Both conditions, unreadCount > 0 and a matching userId, are pushed onto the
                // where clause, and where.and(2) joins the two with AND.
                Where<NotificationSummary, String> where = dbHelper.getNotificationSummaryDao().queryBuilder().where();
                where.gt("unreadCount", 0);
                where.eq("userId", EnvUtils.getReversedToken());
                where.and(2);
                List<NotificationSummary> summaries = where.query();
                if (summaries != null) {
                    for (NotificationSummary summary : summaries) {
                        count += summary.getUnreadCount();
                    }
                }
            }
        } catch (Exception ex) {
            return 0;
        } finally {
            // Each successful getHelper is paired with one releaseHelper, because
            // OpenHelperManager keeps a usage count of the shared helper.
            if (dbHelper != null) {
                OpenHelperManager.releaseHelper();
            }
        }

        return count;
    }

    /**
     * Called from each outline dispatch, it passes the current consult list and outline to the
     * activity.
     */
    private void tryShowMainPage() {
        // incrementAndGet returns the new value. The activity is updated once the count reaches
        // LOAD_COMPLETE_COUNT.
        // Any later call in the same cycle updates it again.
        if (mPendingLoadCount.incrementAndGet() >= LOAD_COMPLETE_COUNT) {
            MainActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.updateHomePage(mConsultList, mRoadStateOutline);
            }
        }
    }

    /**
     * Requests the main page banner images. Both paths mark the banner cache refreshed, so a
     * failure is not retried until CacheExpiryUtils reports the cache expired again, and both set
     * mBannerPending back to true.
     */
    private void loadMainBanner(Context context) {
        BaseApi.getImagesByType(context, AppImageResource.ResourceGroup.TRUCK_MAIN_IMAGE.getType(), new BaseApi.ResponseCallback<CustomImageResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                mBannerPending = true;
                CacheExpiryUtils.markRefreshed(context, CacheExpiryUtils.CacheType.MANAGE_TRUCK_BANNER);
            }

            @Override
            public void onResult(int statusCode, CustomImageResponse response) {
                mBannerPending = true;
                if (response != null && response.isSuccess()) {
                    List<CustomImageEntity> customImageEntities = response.getList();
                    List<MessageEntity> messageEntities = response.getMessageList();
                    // The message list is posted on the EventBus for any successful reply,
                    // whatever the image list holds.
                    MessageListHolder messageListHolder = new MessageListHolder();
                    messageListHolder.setMessages(messageEntities);
                    de.greenrobot.event.EventBus.getDefault().post(messageListHolder);

                    if (customImageEntities != null) {
                        if (customImageEntities.size() > 0) {
                            // Each image is stored with its position as picture index, so the
                            // banner keeps the server order; the third entity gets index 2.
                            List<AppImageResource> imageResources = new ArrayList<>();
                            AppImageResource imageResource;
                            CustomImageEntity customImage;
                            for (int i = 0; i < customImageEntities.size(); i++) {
                                customImage = customImageEntities.get(i);
                                imageResource = customImage.createEntity(AppImageResource.ResourceGroup.TRUCK_MAIN_IMAGE.getType());
                                imageResource.setPictureIndex(i);
                                imageResources.add(imageResource);
                            }
                            OrmDBHelper ormDBHelper = null;
                            try {
                                ormDBHelper = OpenHelperManager.getHelper(context, OrmDBHelper.class);
                                OrmDBUtils.saveAppImageResource(ormDBHelper, imageResources);
                                // their pictures are fetched now, for the home page's next banner task to show
                                AdvertisementHelper.loadAppImages(context, AppImageResource.ResourceGroup.TRUCK_MAIN_IMAGE.getType());
                            } finally {
                                if (ormDBHelper != null) {
                                    OpenHelperManager.releaseHelper();
                                }
                            }
                        } else {
                            // An empty list from the server removes the stored banner images of
                            // this group, while a null list leaves them untouched.
                            OrmDBUtils.deleteAllAppImageResource(context, AppImageResource.ResourceGroup.TRUCK_MAIN_IMAGE.getType());
                        }
                    }
                }
                CacheExpiryUtils.markRefreshed(context, CacheExpiryUtils.CacheType.MANAGE_TRUCK_BANNER);
            }
        });
    }

    /**
     * Reads the user profile and caches its setting status through setStoredString3Store4; a
     * missing entity or a failed call keeps the previous value.
     */
    private void loadDoubleCheckSetting() {
        AuthApi2.getUserProfile(BaseApplication.application, new BaseApi.ResponseCallback<DoubleCheckSettingStatusResponse>() {
            @Override
            public void onResult(int statusCode, DoubleCheckSettingStatusResponse response) {
                if (response != null && response.isSuccess()) {
                    DoubleCheckSettingStatusEntity entity = response.getData();
                    if (entity != null) {
                        RomCacheUtils.setStoredString3Store4(entity.getSettingStatus());
                    }
                }
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * Skips the request while the GPS cluster cache is fresh. The refresh mark is written only
     * after a successful reply with data, so failures are retried on the next call.
     */
    private void loadGpsTrucks() {
        if (CacheExpiryUtils.needsRefresh(BaseApplication.application, CacheExpiryUtils.CacheType.GPS_DATA_CLUSTER)) {
            GpsRequestHelper.getTruckListByAggregate(BaseApplication.application, new BaseApi.ResponseCallback<GpsTruckListResponse>() {
                @Override
                public void onResult(int statusCode, GpsTruckListResponse response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        CacheExpiryUtils.markRefreshed(BaseApplication.application, CacheExpiryUtils.CacheType.GPS_DATA_CLUSTER);
                        RomCacheUtils.setGpsTruckList(response);
                    }
                }

                @Override
                public void onError2(int statusCode, Throwable error) {
                }
            });
        }
    }

    /**
     * Fetches the config named "NC2018" and stores its show flag through setSwitch3Enabled, but
     * only while the activity exists and its isActive() returns false.
     */
    private void loadNc2018Config() {
        SecretInfoRequestHelper.getSingleAppConfig(BaseApplication.application, "NC2018", new BaseApi.ResponseCallback<SingleAppConfigResponse>() {
            @Override
            public void onResult(int statusCode, SingleAppConfigResponse response) {
                BaseActivity attachedActivity = mActivityRef.get();
                if (attachedActivity == null || attachedActivity.isActive()) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    SingleAppConfigEntity config = response.getData();
                    if (config != null) {
                        RomCacheUtils.setSwitch3Enabled(config.isShow());
                    }
                }
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
            }
        });


    }

    /**
     * Runs only for logged-in accounts whose stored type is "2" and whose account-type cache has
     * expired; otherwise it returns before any request.
     */
    public void checkAccountType() {
        final LoginDataEntity loginData = SessionStore.getLoginData();
        if (loginData == null || !CacheExpiryUtils.needsRefresh(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_USER_ACCOUNT_TYPE)
                || !"2".equals(loginData.getAccountType())) {
            return;

        }

        UserRequest.getAccountDataType(BaseApplication.application, new BaseApi.ResponseCallback<AccountTypeResponse>() {

            @Override
            public void onResult(int statusCode, AccountTypeResponse response) {
                BaseActivity activity = mActivityRef.get();
                if (activity == null || activity.isActive()) {
                    return;
                }

                // The cache is marked refreshed before the reply is checked, so a non-success
                // reply also waits for the next expiry. When the activity is gone or its
                // isActive() returns true, nothing is marked and the next call asks again.
                CacheExpiryUtils.markRefreshed(activity, CacheExpiryUtils.CacheType.MANAGE_USER_ACCOUNT_TYPE);

                if (response != null && response.isSuccess()) {
                    AccountTypeEntity typeEntity = response.getData();
                    if (typeEntity != null) {
                        String oldType = loginData.getAccountType();
                        String newType = typeEntity.getAccountType();

                        // An empty or different type clears local data in the background. With
                        // stored type "2", a reply of "3" clears the data and a reply of "2" does
                        // not.
                        if (TextUtils.isEmpty(newType) || !newType.equals(oldType)) {
                            ThreadPoolManager.executeAsyncTaskParallelDefault(new ClearLocalDataTask());
                        }

                        // The new type is saved even when it is empty, so any later call with a
                        // type other than "2" returns early at the first check.
                        loginData.setAccountType(newType);
                        SessionStore.saveLoginData(loginData);
                    }
                }
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
            }
        });
    }

    /**
     * Closes the empty-load window, so the next onRefreshRequested counts from 1 with a fresh
     * start time.
     */
    public void resetEmptyLoadCounter() {
        mEmptyLoadCount = 0;
        mEmptyLoadStartTime = 0;

    }

    /**
     * Routing order: push content in the intent wins. Next, a "truck_id" extra opens that truck's
     * risk detail page in the inner web view. Only without either is a stored pending deep link
     * routed. A null intent skips the push check and goes straight to the truck id lookup through
     * IntentUtils.
     */
    public void handleTruckIntent(@androidx.annotation.Nullable Intent intent) {
        MainActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }

        if (intent != null && handlePushIntent(activity, intent)) {
            return;
        }

        String restruckId = IntentUtils.getString(intent, "truck_id");
        if (!TextUtils.isEmpty(restruckId)) {
            String truckDetailUrl = AppUrls.getRiskDetailUrl(activity, restruckId);
            InnerWebViewActivity.startWithTitle(activity, truckDetailUrl, null, false);
        } else {
            // A one-shot redirect. It is cleared through setPendingDeepLink before routing so
            // that it is not followed twice.
            final String redirectUrl = RomCacheUtils.getPendingDeepLink();
            if (!TextUtils.isEmpty(redirectUrl)) {
                RomCacheUtils.setPendingDeepLink("");
                SmartRouter.route(activity, redirectUrl);
            }
        }
    }

    /**
     * Schedules run() on the thread pool with priority 20, which fires the startup requests off
     * the calling thread.
     */
    public void registerEventHandler() {
        ThreadPoolManager.executeParallelWithPriority(this, 20);
    }

    /**
     * Starts a banner cycle only when no banner request is in flight and the banner cache has
     * expired.
     */
    public void loadBannerIfNeeded() {
        if (mBannerPending) {
            if (CacheExpiryUtils.needsRefresh(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_TRUCK_BANNER)) {
                // Resets the cycle state before both requests, so tryShowMainPage counts from zero
                // and the activity never receives an outline from a previous cycle.
                mPendingLoadCount.set(0);
                mBannerPending = false;
                mRoadStateOutline = null;
                mConsultList = null;
                loadMainBanner(BaseApplication.application);
                loadRoadStateOutline(BaseApplication.application);
            }
        }
    }

    @Override
    public void onRefreshRequested() {
        // Opens an empty-load window on the first refresh only, so the 30-second limit is measured
        // from that refresh; refreshes at 0 s and 25 s keep the start at 0 s.
        if (mEmptyLoadStartTime == 0) {
            mEmptyLoadStartTime = System.currentTimeMillis();
        }
        mEmptyLoadCount++;
        loadNotificationSummaries();
        refreshTruckList(false);
    }

    @Override
    public void onSummaryDeleted() {
        // Recomputes the unread total from the database after a summary is removed and shows it,
        // if the activity still exists.
        int unreadCount = queryUnreadCount();
        MainActivity activity = mActivityRef.get();
        if (activity == null) {
            return;
        }
        activity.setNotificationCount(unreadCount);
    }

    /**
     * Asks ResourceConfigService to update its config resources, using the application context
     * when the activity is gone.
     */
    @Override
    public void onIconConfigMissing() {
        ContextWrapper context = mActivityRef.get();
        if (context == null) {
            context = BaseApplication.application;
        }
        Intent service = new Intent(context, ResourceConfigService.class);
        service.putExtra(ResourceConfigService.EXTRA_FLAG_RESOURCE_UPDATE, ResourceConfigService.TYPE_CONFIG);
        OsUtils.startService(context, service);
    }

    /**
     * Refresh entry point for the main page. Each loader checks its own expiry, and the truck list
     * is force-loaded only when the stored secondary net time is not today.
     */
    public void refreshMainPage() {
        loadNotificationSummaries();
        loadBannerIfNeeded();
        loadAdvertisement();
        loadConsultList();
        loadGpsTrucks();

        if (!DateTimeUtils.isToday(SessionStore.getSecondaryNetTime1())) {
            refreshTruckList(true);
        }
    }

    /**
     * Both argument values reach the check below. True records a request first, while false (from
     * onTrucks) only retries a request made earlier.
     */
    public void tryShowSubscribeDialog(boolean requestNow) {
        if (requestNow) {
            mSubscribeRequested = true;
        }

        if (mHasTrucks && mSubscribeRequested) {
            BaseActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }

            // The dialog requires the allow flag still set, a false subscribe state, no stored
            // record of the dialog having been shown, and isActive() returning false. The flags
            // are cleared before starting, so repeated calls do not open it twice.
            if (mAllowSubscribeDialog && !mSubscribeState && !RomCacheUtils.isSubscribeDialogShown()
                    && !activity.isActive()) {
                mAllowSubscribeDialog = false;
                mSubscribeRequested = false;
                mHasTrucks = false;
                SubscribeDialogActivity.start(activity, false);
            }
        }
    }

    /**
     * A null intent reads "subscribe_state" from the activity's own intent, with default true. A
     * non-null intent changes the state only when it carries that extra, so an intent without it
     * keeps the current value.
     */
    public void updateSubscribeState(@androidx.annotation.Nullable Intent intent) {
        if (intent == null) {
            Activity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            mSubscribeState = IntentUtils.getBoolean(activity.getIntent(), "subscribe_state", true);
        } else if (IntentUtils.hasExtra(intent, "subscribe_state")) {
            mSubscribeState = IntentUtils.getBoolean(intent, "subscribe_state", true);
        }
    }

    /**
     * Requests user info with the true flag while the banner cache is expired; this loader has no
     * expiry of its own and shares the banner's.
     */
    public void loadConsultList() {
        if (CacheExpiryUtils.needsRefresh(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_TRUCK_BANNER)) {
            UserRequest.getUserInfo(BaseApplication.application, true, null);
        }
    }

    /**
     * Startup batch run on the thread pool by registerEventHandler. Each call starts its own
     * request and handles the reply in its own callback, so the calls do not wait on one another.
     */
    @Override
    public void run() {
        Context context = BaseApplication.application;
        UserRequest.getUserInfo(context, false, null);
        refreshTruckList(true);
        syncCardAddedDrivers();
        loadPhoneBindStatus();
        loadDoubleCheckSetting();
        preloadData();
        loadMyActivityConfig();
        loadNc2018Config();
        MonitorManager.refresh(context, MonitorManager.RefreshReason.TRIGGER);
        SettingApi.getMapAggregation(context, null);
    }

    public void preloadData() {
    }

    /**
     * Fetches truck advertisements while that cache is expired. Only a successful reply with data
     * marks the cache refreshed and passes the entity to AdvertisementTask for comparison and
     * saving.
     */
    public void loadAdvertisement() {
        if (CacheExpiryUtils.needsRefresh(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_ADVERTISEMENT_TYPE_IMAGE)) {
            ImageApi.getAdvertisements(BaseApplication.application,
                    AdvertisementImageByType.ImageGroup.TRUCK_IMAGE.getType(),
                    new BaseApi.ResponseCallback<AdvertisementResponse>() {
                        @Override
                        public void onResult(int statusCode, AdvertisementResponse response) {
                            if (response != null && response.isSuccess()) {
                                AdvertisementEntity entity = response.getData();
                                if (entity != null) {
                                    CacheExpiryUtils.markRefreshed(BaseApplication.application,
                                            CacheExpiryUtils.CacheType.MANAGE_ADVERTISEMENT_TYPE_IMAGE);
                                    ThreadPoolManager.executeAsyncTaskParallel(new AdvertisementTask(),
                                            20, entity);
                                }
                            }
                        }

                        @Override
                        public void onError2(int statusCode, Throwable error) {
                        }
                    });
        }
    }

    /**
     * The list argument is not read; mHasTrucks comes from whether the helper loaded from the
     * server. A remote load refreshes the notification page and may complete a pending subscribe
     * request.
     */
    @Override
    public void onTrucks(List<Truck> trucks) {
        mHasTrucks = mTruckPresenter.isRemoteLoaded();
        MainActivity activity = mActivityRef.get();
        if (mHasTrucks && activity != null) {
            activity.refreshNotificationPage();
        }

        tryShowSubscribeDialog(false);
    }

    /**
     * Sets the badge to zero directly, with no database query, when all notifications are marked
     * read.
     */
    @Override
    public void onAllMarkedRead() {
        MainActivity notificationHost = mActivityRef.get();
        if (notificationHost == null) {
            return;
        }
        notificationHost.setNotificationCount(0);
    }

    /**
     * Fetches the "myacty" config at most once per day, as judged by DateTimeUtils.isToday on the
     * stored timestamp. A failed request leaves the timestamp unchanged, so the next call tries
     * again.
     */
    public void loadMyActivityConfig() {
        long timestamp = RomCacheUtils.getMyActivityTimestamp();
        if (DateTimeUtils.isToday(timestamp)) {
            return;
        }

        SecretInfoRequestHelper.getSingleAppConfig(BaseApplication.application, "myacty",
                new BaseApi.ResponseCallback<SingleAppConfigResponse>() {

                    @Override
                    public void onResult(int statusCode, SingleAppConfigResponse response) {
                        if (response != null && response.isSuccess()) {
                            RomCacheUtils.setSingleAppConfig(response.getData());
                            // The timestamp is stored in seconds, as milliseconds divided by 1000.
                            RomCacheUtils.setMyActivityTimestamp(System.currentTimeMillis() / 1000);
                        }
                    }

                    @Override
                    public void onError2(int statusCode, Throwable error) {
                    }
                });
    }

    /**
     * Fetches the notification summaries. Unless the activity is gone or its isActive() returns
     * true, it hands them to SaveNotificationSummaryTask, which then posts the unread count.
     * Errors only post a failed count event.
     */
    public void loadNotificationSummaries() {
        NotificationApi.getNoticeSummary(BaseApplication.application, new BaseApi.ResponseCallback<NotificationSummaryListResponse>() {
            @Override
            public void onResult(int statusCode, NotificationSummaryListResponse response) {
                MainActivity attachedActivity = mActivityRef.get();
                if (attachedActivity == null || attachedActivity.isActive()) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    List<NotificationSummaryEntity> list = response.getList();
                    // The dialog needs the count to equal MAX_EMPTY_LOAD_COUNT exactly. With
                    // refreshes at 0, 5, 10, 15 and 20 s, the fifth empty reply falls within 30000
                    // ms, shows the dialog and resets both counters. If the fifth comes at 40 s,
                    // nothing shows and the count passes 5, so the dialog stays off until a reset.
                    if (list.isEmpty()) {
                        if (mEmptyLoadCount == MAX_EMPTY_LOAD_COUNT
                                && System.currentTimeMillis() - mEmptyLoadStartTime <= EMPTY_LOAD_INTERVAL_MS) {
                            SimpleMessageDialog dialog = new SimpleMessageDialog();
                            dialog.setMessage(attachedActivity.getString(R.string.msg_no_more_data_to_loading));
                            dialog.setPositiveText(attachedActivity.getString(R.string.label_verify_code_confirm));
                            ComponentUtils.showDialog(dialog, attachedActivity.getSupportFragmentManager(), "MainPresenter");
                            mEmptyLoadStartTime = 0;
                            mEmptyLoadCount = 0;
                        }

                    } else {
                        // A non-empty list ends the empty-load window.
                        mEmptyLoadStartTime = 0;
                        mEmptyLoadCount = 0;
                    }
                }

                // The task also starts for failed or null replies; it then writes nothing but
                // still posts the unread count.
                ThreadPoolManager.executeAsyncTaskParallel(new SaveNotificationSummaryTask(),
                        20,
                        response);
            }

            @Override
            public void onError2(int statusCode, Throwable error) {
                postUnreadCountEvent(false, statusCode);
            }
        });
    }

    /**
     * Forwards each truck page, with its skip, take and total, to GroupSender along with this
     * presenter.
     */
    @Override
    public void onTrucksPage(List<Truck> list, int skip, int take, int total) {
        GroupSender.send(this, list, skip, take, total);
    }

    public void release() {
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveNotificationSummaryTask extends AsyncTask<NotificationSummaryListResponse, Integer, Boolean> {

        /**
         * Captured when the task is built on the calling thread, so every row of this run is
         * written for that user even if the token changes during the run.
         */
        private String mUserId;

        public SaveNotificationSummaryTask() {
            mUserId = EnvUtils.getReversedToken();
        }

        /**
         * Returns this user's stored summaries. A query error gives an empty list, so the merge
         * below treats every entity as new.
         */
        private List<NotificationSummary> querySummariesByUser(OrmDBHelper dbHelper, String userId) {
            List<NotificationSummary> summaries = null;
            try {
                Where<NotificationSummary, String> where = dbHelper.getNotificationSummaryDao().queryBuilder().where();
                where.eq("userId", userId);
                summaries = where.query();
            } catch (SQLException ex) {
                // ignored
            }

            return summaries == null ? new ArrayList<NotificationSummary>() : summaries;

        }

        /**
         * Keys the stored summaries by truck id; if two rows share a truck id, the later one in
         * the query result wins.
         */
        private Map<String, NotificationSummary> buildSummaryMap(OrmDBHelper dbHelper, String userId) {
            Map<String, NotificationSummary> summaryMap = new ArrayMap<>();
            List<NotificationSummary> list = querySummariesByUser(dbHelper, userId);
            if (list != null) {
                for (NotificationSummary notificationSummary : list) {
                    summaryMap.put(notificationSummary.getTruckId(), notificationSummary);
                }
            }

            return summaryMap;
        }

        @Override
        protected Boolean doInBackground(NotificationSummaryListResponse... params) {
            // With no argument there is nothing to save, and TRUE still lets onPostExecute post
            // the unread count.
            if (params.length <= 0) {
                return Boolean.TRUE;
            }

            OrmDBHelper ormDbHelper = null;
            try {
                ormDbHelper = OpenHelperManager.getHelper(BaseApplication.application, OrmDBHelper.class);
                NotificationSummaryListResponse response = params[0];
                if (response != null && response.isSuccess()) {
                    // Stores the reply's check code. It is cleared again below if the user ends up
                    // with no summaries in the database.
                    RomCacheUtils.setStoredString1Store2(response.getCheckCode());
                    Map<String, NotificationSummary> allSummaryMap = buildSummaryMap(ormDbHelper, mUserId);
                    List<NotificationSummary> list = new ArrayList<>();

                    for (NotificationSummaryEntity entity : response.getList()) {
                        NotificationSummary summary = entity.toDao();
                        NotificationSummary oldSummary = allSummaryMap.get(summary.getTruckId());
                        // When a truck's newest notification time is unchanged, the locally held
                        // deleted flag, address and resolved GPS time carry over. A newer time
                        // drops them, so a truck hidden locally shows again once it has a new
                        // notification.
                        if (oldSummary != null && summary.getLatestCreateTime() == oldSummary.getLatestCreateTime()) {
                            summary.setIsDeleted(oldSummary.getIsDeleted());
                            summary.setAddress(oldSummary.getAddress());
                            summary.setResolveGpsTime(oldSummary.getResolveGpsTime());
                        }
                        summary.setUserId(mUserId);
                        list.add(summary);
                    }

                    // An empty reply writes nothing, so the stored summaries stay as they were.
                    if (list.size() > 0) {
                        OrmDBUtils.createOrUpdateNotificationSummaryList(ormDbHelper, mUserId, list);
                    }

                    if (!OrmDBUtils.hasNotificationSummaryInDB(ormDbHelper, mUserId)) {
                        RomCacheUtils.setStoredString1Store2("");
                    }
                }
            } finally {
                if (ormDbHelper != null) {
                    OpenHelperManager.releaseHelper();
                }
            }

            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // doInBackground always returns TRUE, so the unread count event is posted after every
            // run.
            if (aBoolean) {
                postUnreadCountEvent(true, 0);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class ClearLocalDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Skipped when the activity is gone or its isActive() returns true. Nothing is cleared
            // then, and onPostExecute applies the same check and returns too.
            BaseActivity attachedActivity = mActivityRef.get();
            if (attachedActivity == null || attachedActivity.isActive()) {
                return null;
            }

            OrmLiteSqliteOpenHelper dbHelper = null;
            try {
                dbHelper = OpenHelperManager.getHelper(BaseApplication.application, OrmDBHelper.class);
                if (dbHelper == null || !dbHelper.isOpen()) {
                    return null;
                }
                try {
                    ConnectionSource connectionSource = dbHelper.getConnectionSource();
                    // An SQLException from any table stops the remaining clears and also skips
                    // resetUserData.
                    TableUtils.clearTable(connectionSource, NotificationSummary.class);
                    TableUtils.clearTable(connectionSource, TrucksNotificationDetail.class);
                    TableUtils.clearTable(connectionSource, Driver.class);
                    TableUtils.clearTable(connectionSource, Truck.class);
                    TableUtils.clearTable(connectionSource, MessageDetailTable.class);
                    TableUtils.clearTable(connectionSource, MessageSummary.class);
                    TableUtils.clearTable(connectionSource, MyDriver.class);

                    RomCacheUtils.resetUserData();
                } catch (SQLException ex) {
                    // ignored
                }
            } finally {
                if (dbHelper != null) {
                    OpenHelperManager.releaseHelper();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            BaseActivity attachedActivity = mActivityRef.get();
            if (attachedActivity == null || attachedActivity.isActive()) {
                return;
            }

            // New helper instances refill the cleared driver and truck tables from the server.
            ObtainDriverListHelper driverListHelper = new ObtainDriverListHelper(attachedActivity);
            driverListHelper.refreshFromServer(false);
            TruckListHelper truckListHelper = new TruckListHelper(attachedActivity);
            truckListHelper.fetchTruckList(false, false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static class AdvertisementTask extends AsyncTask<AdvertisementEntity, Void, AdvertisementEntity> {

        @Override
        protected AdvertisementEntity doInBackground(AdvertisementEntity... params) {
            AdvertisementEntity advertisementEntity = params[0];
            AdvertisementImageByType imageByType = OrmDBUtils.getAdvertisementImageByType(BaseApplication.application,
                    AdvertisementImageByType.ImageGroup.TRUCK_IMAGE.getType(), EnvUtils.getReversedToken());
            // Without a stored record, the entity is always passed on. With one, an empty JSON
            // string on either side also gives null.
            if (imageByType != null) {
                String newString = JsonUtils.toJsonOrNull(advertisementEntity);
                String oldString = imageByType.getContent();
                if (!TextUtils.isEmpty(newString) && !TextUtils.isEmpty(oldString)) {
                    String newMd5 = Md5Utils.md5OfString(newString);
                    String oldMd5 = Md5Utils.md5OfString(oldString);
                    if (newMd5.equals(oldMd5)) {
                        advertisementEntity = null;
                    }
                } else {
                    advertisementEntity = null;
                }
            }

            return advertisementEntity;
        }

        @Override
        protected void onPostExecute(AdvertisementEntity advertisementEntity) {
            // Also called with null when nothing changed or the comparison could not be made.
            AdvertisementHelper.saveAdvertisement(BaseApplication.application, advertisementEntity,
                    AdvertisementImageByType.ImageGroup.TRUCK_IMAGE.getType(), EnvUtils.getReversedToken());
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveDriversTask extends AsyncTask<List, Void, Void> {

        @Override
        protected final Void doInBackground(List... lists) {
            // Copies the argument into a typed list. An empty list skips the database entirely, so
            // the stored drivers stay.
            List<MyDriver> list = new ArrayList(lists[0]);
            if (list.size() > 0) {
                OrmDBHelper ormDBHelper = null;
                try {
                    ormDBHelper = OpenHelperManager.getHelper(BaseApplication.application, OrmDBHelper.class);
                    String userId = EnvUtils.getReversedToken();
                    if (ormDBHelper != null && ormDBHelper.isOpen()) {
                        OrmDBUtils.deleteAllSimpleDriver(ormDBHelper, userId);
                        // A connection over the writable database is opened with auto-commit off
                        // before the writes and committed after them.
                        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(ormDBHelper.getWritableDatabase(), true);
                        connection.setAutoCommit(false);

                        for (MyDriver driver : list) {
                            OrmDBUtils.createOrUpdateSimpleDriver(ormDBHelper.getMyDriverDao(), userId, driver);
                        }

                        connection.commit(null);
                    }

                } catch (Exception e) {
                    // ignored
                } finally {
                    if (ormDBHelper != null) {
                        OpenHelperManager.releaseHelper();
                    }
                }
            }

            return null;
        }
    }
}

/*
 * Runs the splash screen for SplashScreenActivity as a main-thread Handler: it shows a cached
 * banner, starts background work, and after a delay decides which screen opens next. initialize
 * sets up state and records deep links, then schedules navigation if a resume already asked for
 * it; onResumeNavigate otherwise schedules it. MSG_NAVIGATE leads to handleUpgradeInfo, which
 * either shows an upgrade dialog (whose callbacks continue the flow) or calls navigateNext, which
 * sends the user to phone binding or performLogin. performLogin reuses a stored token or sends a
 * demo-account login, and enterMainScreen chooses between double check, the enterprise screen and
 * the main screen. The flags pendingCheck, pendingNavigate, upgradeInProgress and destroyed
 * coordinate these asynchronous steps.
 */
package com.bratavik.android.truck.manager.cachemigration;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.HostUrlRequestHelper;
import com.bratavik.android.truck.manager.api2.ImageApi;
import com.bratavik.android.truck.manager.api2.VersionManagerHelper;
import com.bratavik.android.truck.manager.enterprise.EnterpriseMainActivity;
import com.bratavik.android.truck.manager.entity.CrashInfoEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.service.CrashInfoReportService;
import com.bratavik.android.truck.manager.service.DeepLinkReportInfoService;
import com.bratavik.android.truck.manager.service.ResourceConfigService;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.startup.PrivacyPostLoader;
import com.bratavik.android.truck.manager.ui.BindPhoneActivity;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.SplashScreenActivity;
import com.bratavik.android.truck.manager.ui.doublecheck.DoubleCheckMainActivity;
import com.bratavik.android.truck.manager.util.AliPushUtils;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.utils.FileUtils;
import com.githang.statusbar.StatusBarCompat;

import app.common.core.image.ninepatch.NinePatchHelper;
import app.base.core.limit.Throttle;
import app.thread.ThreadPoolManager;
import app.monitor.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闪屏的代理类，Presenter
 */
public class SplashPresenter extends Handler implements VersionManagerHelper.UpgradeDialogListener, Runnable,
        VersionManagerHelper.UpgradeResultListener {

    private static final String TAG = "Splash_Presenter";

    private static final boolean DEBUG = false;

    /**
     * Image type passed to ImageApi.getImagesByType when fetching the list whose first entry
     * becomes the splash banner.
     */
    private static final int AD_TYPE_SPLASH = 4;

    /**
     * The only message handleMessage acts on; cancelSplash removes any queued copy so no
     * navigation happens after the splash is cancelled.
     */
    private static final int MSG_NAVIGATE = 0x00;

    /**
     * Used both as the Throttle window in initialize and as the normal wait before MSG_NAVIGATE is
     * delivered.
     */
    private static final int SPLASH_DELAY_MS = 2000;

    /**
     * initialize only accepts intent data whose host equals this value, and reads the "uri" query
     * parameter below from it.
     */
    private static final String DEEPLINK_HOST = "deeplink";

    private static final String DEEPLINK_URI_PARAM = "uri";

    private static final int REPORT_TYPE_DEEPLINK = 2;

    /**
     * Set once the splash is cancelled (it is closing), cleared when a splash starts; a login
     * result that arrives meanwhile need not switch pages.
     */
    public static volatile boolean isSplashFinishing;

    /**
     * Weak, so queued messages and network callbacks do not keep a closed activity alive;
     * navigateNext and handleUpgradeInfo stop when it has been cleared.
     */
    private WeakReference<SplashScreenActivity> activityRef;

    private long launchTime;

    /**
     * Set by onResumeNavigate when it is called before initialization is ready; initialize
     * schedules navigation at its end and clears it, and cancelSplash also clears it.
     */
    private boolean pendingCheck;

    /**
     * While true, scheduleNavigation posts nothing and handleUpgradeInfo returns at once;
     * navigation then goes on through onDismiss or onUpgradeClick.
     */
    private boolean upgradeInProgress;
    /**
     * Set when request code 2 comes back in handleActivityResult; the next scheduleNavigation then
     * sends MSG_NAVIGATE immediately instead of waiting SPLASH_DELAY_MS.
     */
    private boolean pendingNavigate;
    /**
     * Set by cancelSplash; both login callbacks check it so they do not toast or start activities
     * once the splash is cancelled.
     */
    private boolean destroyed;

    /**
     * Created in initialize before run() is queued on the thread pool, because run() calls
     * fetchUpgradeInfo on it.
     */
    private VersionManagerHelper upgradeManager;

    private Throttle delayTimer;

    /**
     * Handler's no-argument constructor binds to the looper of the constructing thread, so
     * handleMessage runs on that thread.
     */
    SplashPresenter(SplashScreenActivity activity) {
        super();
        activityRef = new WeakReference<SplashScreenActivity>(activity);
    }

    /**
     * Returns true when a new screen was started and the caller should finish the splash. Returns
     * false when double check was started for a result (the splash must stay to receive it) or
     * when the activity was already finished here.
     */
    private boolean enterMainScreen(SplashScreenActivity activity, LoginDataEntity loginData) {
        if (EnvUtils.isEnterpriseUser()) {
            EnterpriseMainActivity.start(activity);
        } else {
            long timestamp1 = RomCacheUtils.getTimestamp1();
            long now = System.currentTimeMillis();
            boolean loginShowDoubleCheck = false;
            // performLogin passes null on the token path, so the stored session is used; the
            // demo-login path passes the fresh response data.
            if (loginData == null) {
                loginData = SessionStore.getLoginData();
            }
            if (loginData != null && !loginData.isExperienceAccount()) {
                LoginUserEntity userEntity = loginData.getUserEntity();
                if (userEntity != null) {
                    int storedCount2 = RomCacheUtils.getStoredCount2();
                    // Double check needs a non-demo, non-experience account with a user entity
                    // that has not used it, stored count 2 not equal to 2, and 30 days
                    // (2,592,000,000 ms) since timestamp1; for example, timestamp1 31 days ago
                    // qualifies, 29 days ago does not.
                    loginShowDoubleCheck = !loginData.isDemoAccount()
                            && !userEntity.isAlreadyUsedDoubleCheck()
                            && storedCount2 != 2 && ((now - timestamp1) >= DateUtils.DAY_IN_MILLIS * 30);
                }
            }
            if (loginShowDoubleCheck) {
                DoubleCheckMainActivity.startForResult(activity, 10004);
                return false;
            }

            String targetPath = RomCacheUtils.getPendingDeepLink();
            // With the main screen already alive, the pending deep link is cleared before routing
            // so it is routed only once, and the splash just closes instead of starting a second
            // main screen.
            if (MainActivity.sAlive) {
                if (!TextUtils.isEmpty(targetPath)) {
                    RomCacheUtils.setPendingDeepLink("");
                    SmartRouter.route(activity, targetPath);
                }

                activity.finish();
                return false;
            } else {
                MainActivity.startMainActivityClearTop(activity);
            }
        }
        activity.overridePendingTransition(0, 0);
        return true;
    }


    /**
     * Fetches the banner list with the application context; on success it stores the response for
     * the next showSplashBanner and preloads the first image. Errors are ignored, so the banner of
     * this launch is unaffected.
     */
    private void loadCustomImage(final SplashScreenActivity activity) {
        Context context = activity.getApplicationContext();
        ImageApi.getImagesByType(context, AD_TYPE_SPLASH, new BaseApi.ResponseCallback<CustomImageResponse>() {
            @Override
            public void onResult(int statusCode, CustomImageResponse response) {
                if (response != null && response.isSuccess()) {
                    RomCacheUtils.setCustomImage(response);
                    preloadCustomImage(activity, response);
                }
            }

            @Override
            public void onError2(int statusCode, Throwable throwable) {
            /* Do nothing */
            }
        });
    }

    /**
     * Shows the first entry of the cached banner list. A banner is displayed only if its image is
     * already in the image cache; otherwise the image is just downloaded for a later launch.
     * Without any entry, the status bar gets the default C9 color.
     */
    private void showSplashBanner(final SplashScreenActivity activity) {
        CustomImageResponse response = RomCacheUtils.getCustomImage();
        final CustomImageEntity entity = getFirstImageEntity(response);
        if (entity != null) {
            //设置banner广告的时候同时设置状态栏颜色
            try {
                // Color.parseColor throws IllegalArgumentException for a malformed color string,
                // which is why both calls to it are wrapped.
                StatusBarCompat.setStatusBarColor(activity, Color.parseColor(entity.getBackgroundColor()));
            } catch (Exception e) {
                // try for crash for incorrect color code
            }
            final String showUrl = pickImageUrl(activity, entity);
            if (!TextUtils.isEmpty(showUrl)) {
                if (ImageLoadHelper.isCached(showUrl)) {
                    String backgroundColor = entity.getBackgroundColor();
                    ImageView bannerView = activity.getSplashImage();
                    com.nostra13.universalimageloader.core.display.BitmapDisplayer listener = new BannerImageCallback(this, bannerView, activity, showUrl, entity);
                    // Stays invisible until BannerImageCallback receives a non-null bitmap, so no
                    // empty or stale image shows meanwhile.
                    bannerView.setVisibility(View.INVISIBLE);
                    loadBannerImage(activity, entity, listener);

                    try {
                        activity.getRootLayout().setBackgroundColor(Color.parseColor(backgroundColor));
                    } catch (Exception e) {
                        /* Do Nothing */
                    }
                } else {
                    // Not cached yet: the displayer draws nothing, so this load only fills the
                    // memory and disk caches.
                    loadBannerImage(activity, entity, new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                        @Override
                        public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
                        }
                    });
                }
            }
        } else {
            int statusBarColor = activity.getResources().getColor(R.color.C9);
            StatusBarCompat.setStatusBarColor(activity, statusBarColor);
        }
    }

    /**
     * If the switch2 flag is enabled (handleActivityResult sets it after a first bind), login runs
     * directly. Otherwise a non-experience user with a token first goes to BindPhoneActivity, and
     * login follows when that activity's result reaches handleActivityResult.
     */
    private void navigateNext() {
        SplashScreenActivity activity = activityRef.get();
        if (activity != null) {
            if (RomCacheUtils.isSwitch2EnabledStore4()) {
                performLogin(activity, true);
            } else {
                if (EnvUtils.hasToken() && ! EnvUtils.isExperienceAccount()) {
                    BindPhoneActivity.launch(activity);
                } else {
                    performLogin(activity, true);
                }
            }
        }
    }

    /**
     * Returns without navigating if the activity is gone, a dialog is already up, or the activity
     * is paused; a later onResumeNavigate schedules another attempt. Responses with no data, or
     * with a version code not above 3890, go straight to navigateNext.
     */
    private void handleUpgradeInfo(UpgradeInfoResponse upgradeInfoResponse) {
        SplashScreenActivity activity = activityRef.get();
        if (activity == null || upgradeInProgress) {
            return;
        }

        final boolean paused = activity.isPaused();
        if (paused) {
            return;
        }

        boolean linger = false;
        if (upgradeInfoResponse != null) {
            UpgradeInfoEntity upgradeInfo = upgradeInfoResponse.getData();
            if (upgradeInfo != null && upgradeInfo.getVersionCode() > 3890) {
                //如果用户是主动选择不升级，那么jar包再次升级后，依然提示用户升级
                linger = upgradeInfo.isForcibleUpgrade();
                // A forcible upgrade always shows the dialog. An optional one is skipped only when
                // its version code equals stored count 1 and the dialog was shown less than
                // 604800000 ms ago.
                if (! linger && upgradeInfo.isNeedShowUpgradeDialog()) {
                    int storedCount1 = RomCacheUtils.getStoredCount1();
                    final long lastTimestamp = RomCacheUtils.getUpgradeDialogShownTime();
                    final long now = System.currentTimeMillis();
                    // Example: same version code, last shown 3 days ago (259,200,000 ms) means no
                    // dialog and navigateNext runs; last shown 8 days ago means linger becomes
                    // true.
                    if (upgradeInfo.getVersionCode() == storedCount1
                            && (now - lastTimestamp) < 604800000L) {
                        // We haven't passed 7 days, linger set to false;
                    } else {
                        linger = true;
                    }
                }
                if (linger) {
                    // Set before the dialog opens so later messages cannot open a second dialog or
                    // navigate underneath it.
                    upgradeInProgress = true;
                    upgradeManager.showUpgradeDialog(upgradeInfoResponse);
                    RomCacheUtils.setUpgradeDialogShownTime(System.currentTimeMillis());
                }
            }
        }
        if (! upgradeInProgress) {
            // 检查过升级后，需要进行免密登入
            navigateNext();
        }
    }

    /**
     * Builds options with the caller's displayer and memory plus disk caching, then loads into the
     * splash ImageView; the displayer decides whether anything is drawn. An empty URL loads
     * nothing.
     */
    private void loadBannerImage(SplashScreenActivity activity, CustomImageEntity entity, com.nostra13.universalimageloader.core.display.BitmapDisplayer listener) {
        com.nostra13.universalimageloader.core.DisplayImageOptions config = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .displayer(listener)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();

        String imageUrl = pickImageUrl(activity, entity);
        if (! TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(
                    imageUrl,
                    activity.getSplashImage(),
                    config);
        }
    }

    /**
     * Runs after a successful fetch. An empty URL passes the check, but loadBannerImage then skips
     * it, so only uncached non-empty URLs are downloaded.
     */
    private void preloadCustomImage(SplashScreenActivity activity, CustomImageResponse response) {
        final CustomImageEntity entity = getFirstImageEntity(response);
        if (entity != null) {
            String imageUrl = pickImageUrl(activity, entity);
            if (TextUtils.isEmpty(imageUrl) || ! ImageLoadHelper.isCached(imageUrl)) {
                loadBannerImage(activity, entity, new com.nostra13.universalimageloader.core.display.BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) { /* Do nothing now */ }
                });
            }
        }
    }

    /**
     * Receives the loaded banner bitmap. It keeps strong references to the activity and the entity
     * for as long as the image load is pending.
     */
    class BannerImageCallback implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

        final ImageView view;
        final CustomImageEntity entity;
        final SplashScreenActivity activity;
        final String imageUrl;
        final SplashPresenter presenter;

        BannerImageCallback(SplashPresenter presenter, ImageView view, SplashScreenActivity activity, String imageUrl, CustomImageEntity entity) {
            this.presenter = presenter;
            this.view = view;
            this.activity = activity;
            this.imageUrl = imageUrl;
            this.entity = entity;
        }

        @Override
        public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
            // A null bitmap leaves the view invisible and attaches no click listener.
            if (bitmap != null) {
                view.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(lp);
                presenter.showBannerBitmap(activity, view, bitmap, imageUrl);
                view.setOnClickListener(new BannerClickListener(this));
            }
        }

        class BannerClickListener implements View.OnClickListener {

            final BannerImageCallback callback;

            BannerClickListener(BannerImageCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                // Reports the click to analytics, then opens the entry's redirect URL using the
                // entry's link type.
                Analytics.onViewClicked(v);
                Analytics.reportClick(callback.view, "",
                        callback.entity.getRedirectUrl(), "banner");
                WebPageNavigator.openWebPageForResult(2,
                        callback.entity.getLinkType(), callback.activity,
                        callback.entity.getRedirectUrl(), null, 2);
            }
        }
    }

    /**
     * Uses the nine-patch path only when the URL is recognised as nine-patch, the file name is
     * non-empty, the bitmap carries nine-patch data and a drawable is created. The drawable then
     * becomes the stretched background with no foreground image. In every other case the plain
     * bitmap is shown fit-center with the background cleared.
     */
    final void showBannerBitmap(SplashScreenActivity activity, ImageView view, Bitmap bitmap, String imageUrl) {
        boolean legible = false;
        if (ImageLoadHelper.isNinePatch(imageUrl)) {
            final String name = FileUtils.getFileName(imageUrl);
            if (!TextUtils.isEmpty(name) && NinePatchHelper.isNinePatchBitmap(bitmap)) {
                Drawable drawable = NinePatchHelper.createDrawable(activity, bitmap, name);
                if (drawable != null) {
                    view.setBackground(drawable);
                    view.setImageDrawable(null);
                    legible = true;
                }
            }
        }

        if (! legible) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setBackground(null);
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * The cached banner is shown before the fetch starts, so this launch shows the previous run's
     * data and the fetch only refreshes the cache.
     */
    private void loadSplashImages(final SplashScreenActivity activity) {
        showSplashBanner(activity);
        loadCustomImage(activity);
    }

    /**
     * Prefers the nine-patch URL when it is non-empty and recognised as nine-patch; otherwise the
     * small image URL is returned.
     */
    private String pickImageUrl(SplashScreenActivity activity, final CustomImageEntity entity) {
        String showUrl = entity.getNinePatchImageUrl();
        if (TextUtils.isEmpty(showUrl) || !ImageLoadHelper.isNinePatch(showUrl)) {
            showUrl = entity.getSmallImageUrl();
            if (UiUtility.isLargeScreen(activity)) {
                showUrl = entity.getSmallImageUrl();
            }
        }
        return showUrl;
    }

    /**
     * navigate is true from navigateNext and false from activity results; only the first is
     * skipped while paused. The lock covers only this synchronous part, not the login callbacks
     * that run later.
     */
    private synchronized void performLogin(final SplashScreenActivity activity, boolean navigate) {
        if (navigate && activity.isPaused()) {
            // We won't do navigate when paused.
            return;
        }
        // Read before the request so the callback branches on the value present when login
        // started.
        final boolean cacheEmpty = TextUtils.isEmpty(RomCacheUtils.getStoredString3());
        // Short-circuit: handleNewDeviceCheck, which may clear the session, runs only when a token
        // exists; if it clears the session, the demo login below is sent instead.
        if (EnvUtils.hasToken() && !handleNewDeviceCheck(activity)) {
            if (EnvUtils.isExperienceAccount() && !cacheEmpty) {
                LoginActivity.start(activity, false);
                activity.finish();
            } else {
                if (enterMainScreen(activity, null)) {
                    activity.finish();
                }
            }
        } else {
            // Error: a network toast, then the login screen, then the splash closes.
            AuthApi2.demoAccountLogin(activity, new BaseApi.ResponseCallback<LoginResponse>() {

                @Override
                public void onError2(int statusCode, Throwable cause) {
                    if (destroyed) {
                        return;
                    }
                    ToastUtils.showRes(activity, R.string.msg_network_error, Toast.LENGTH_LONG);
                    LoginActivity.start(activity, false);
                    activity.finish();
                }

                @Override
                public void onResult(int statusCode, LoginResponse response) {
                    if (destroyed) {
                        return;
                    }
                    // needFinish stays true except when enterMainScreen returns false after
                    // starting double check, which keeps the splash open for that result. A null
                    // response, a failed response, missing data or an unsuccessful login each end
                    // at LoginActivity.
                    boolean needFinish = true;
                    boolean loginSuccess = false;
                    if (response != null) {
                        if (response.isSuccess()) {
                            LoginDataEntity data = response.getData();
                            if (data != null) {
                                loginSuccess = data.isLoginSuccess();
                                if (loginSuccess) {
                                    AppUtils.clearCookiesIfUserChanged(activity, "");
                                    RomCacheUtils.saveLoginSession(data, null);
                                    if (cacheEmpty) {
                                        needFinish = enterMainScreen(activity, data);
                                    } else {
                                        LoginActivity.start(activity, false);
                                        needFinish = true;
                                    }
                                }
                            } else {
                                // Show Error
                                ToastUtils.showNoDataError(activity);
                            }
                        } else {
                            //提示服务器返回的错误信息
                            ToastUtils.showMessage(activity, response.getMessage());
                        }
                    }
                    if (!loginSuccess) {
                        LoginActivity.start(activity, false);
                    }
                    if (needFinish) {
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null response or a null or empty list; only the first entry is ever used.
     */
    private CustomImageEntity getFirstImageEntity(CustomImageResponse response) {
        CustomImageEntity entity = null;
        if (response != null) {
            List<CustomImageEntity> imageEntityList = response.getList();
            if (imageEntityList != null && imageEntityList.size() > 0) {
                entity = imageEntityList.get(0);
            }
        }
        return entity;
    }

    /**
     * A saved session is not trusted when there is no token, or when the new-device check has
     * just cleared it; the splash then has to send a login request.
     */
    public static boolean needLoginRequest(Context activity) {
        // Order matters: the new-device check, with its side effects, runs only when a token
        // exists.
        return !EnvUtils.hasToken() || handleNewDeviceCheck(activity);
    }

    /**
     * Returns true after clearing the login state and cancelling all notifications. That happens
     * only for a saved session whose double check is unfinished, on a non-demo, non-enterprise
     * user marked as a new device whose double-check status is "1". Otherwise it returns false and
     * changes nothing.
     */
    private static boolean handleNewDeviceCheck(Context activity) {
        LoginDataEntity loginData = SessionStore.getLoginData();
        boolean doubleCheckFinished = RomCacheUtils.isDoubleCheckNewDeviceFinished();
        if (loginData != null) {
            LoginUserEntity userEntity = loginData.getUserEntity();

            if (!doubleCheckFinished && !loginData.isDemoAccount() && userEntity != null && !userEntity.isEnterprise() && userEntity.isNewDevice() && "1".equals(loginData.getUserEntity().getDoubleCheckStatus())) {
                EnvUtils.clearLoginState();
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Called for the fetch started in run(); it only stores a successful response. handleMessage
     * reads the stored value, so a fetch still running at that moment means the value stored
     * earlier, or null, is used.
     */
    @Override
    public void onSuccess(UpgradeInfoResponse responseData) {
        if (responseData != null && responseData.isSuccess()) {
            RomCacheUtils.setUpgradeInfo(responseData);
        }
    }

    @Override
    public void onError(String errorMessage) {
        /* DO Nothing here */
    }

    /**
     * Leaving the upgrade dialog continues to the login flow; upgradeInProgress remains set.
     */
    @Override
    public void onDismiss() {
        navigateNext();
    }

    @Override
    public void onUpgradeClick() {
        navigateNext();
    }

    /**
     * Stops the flow: the queued navigation is removed, a deferred resume is dropped, and
     * destroyed makes the login callbacks return early.
     */
    public void cancelSplash() {
        isSplashFinishing = true;
        destroyed = true;
        pendingCheck = false;
        removeMessages(MSG_NAVIGATE);
    }

    public void reportPageView(SplashScreenActivity activity) {
        // Page views are reported only after the application's appStarted flag is set.
        if (TruckApplication.instance.appStarted) {
            String pageTitle = activity.getString(R.string.splash_page_title);
            Analytics.onPageEnter(activity, pageTitle);
        }
    }

    /**
     * True when the stored token time is not today, the hour is 5 or later, and the current time
     * is after the stored time. For example, last at 23:00 yesterday and now 06:00 gives true; now
     * 03:00 gives false because hour 3 is not above 4.
     */
    private boolean isFirstLaunchToday() {
        long lastBeginTime = SessionStore.getTokenTime();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (!DateUtils.isToday(lastBeginTime) && hour > 4 && System.currentTimeMillis() > lastBeginTime) {
            return true;
        } else {
            return false;
        }
    }

    public void initialize(SplashScreenActivity activity) {
        isSplashFinishing = false;
        PrivacyPostLoader.onPrivacyAgreed();

        // A new Throttle per initialization; scheduleNavigation gives up whenever tryAcquire
        // refuses.
        delayTimer = new Throttle(SPLASH_DELAY_MS);
        final Intent intent = activity.getIntent();
        //1.深层链接
        Intent splashIntent = activity.getIntent();
        if (splashIntent != null) {
            Uri uri = splashIntent.getData();
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host) && host.equals(DEEPLINK_HOST)) {
                    final String deepLink = uri.getQueryParameter(DEEPLINK_URI_PARAM);
                    if (!TextUtils.isEmpty(deepLink)) {
                        // Stored decoded, for enterMainScreen to route once the user reaches the
                        // main screen.
                        RomCacheUtils.setPendingDeepLink(Uri.decode(deepLink));
                    }
                    if (EnvUtils.hasToken()) {
                        DeepLinkReportInfoService.start(activity, REPORT_TYPE_DEEPLINK, uri.toString());
                    }
                }
            }
        }
        //2.app崩溃信息上传
        ArrayList<CrashInfoEntity> crashInfos = SessionStore.getCrashInfos();
        if (crashInfos != null) {
            CrashInfoReportService.start(activity, JsonUtils.toJsonOrNull(crashInfos));
        }
        //3.升级
        upgradeManager = new VersionManagerHelper(activity, activity.getDialogManager());
        upgradeManager.setUpgradeDialogListener(this);

        //4.记录启动时间戳
        SessionStore.saveTokenTime(System.currentTimeMillis());

        //5.推送注册
        ThreadPoolManager.executeParallelWithPriority(this, 20);

        //6.不是任务栈根部时，重复的启动器入口直接关闭
        if (!activity.isTaskRoot()) {
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                activity.finish();
            }
        }
        //7.需要下载的图片信息
        prepareSplashUi(activity);
        AppNavigator.loadAreaFileIfNeeded(activity);
        if (! DateTimeUtils.isToday(RomCacheUtils.getNetTimestamp1Store3())) {
            AppNavigator.updateResources(activity, ResourceConfigService.TYPE_CONFIG);
        }
        if (! DateTimeUtils.isToday(RomCacheUtils.getTimestamp3())) {
            AppNavigator.updateResources(activity, ResourceConfigService.TYPE_EVENT_FOLD_GROUP);
        }
        // Runs once: for example, a stored value of 0 invalidates the host cache and records 3890,
        // so the next launch skips this.
        if (RomCacheUtils.getStoredCount4() < 3890) {
            CacheExpiryUtils.invalidate(activity, CacheExpiryUtils.CacheType.MANGE_UPDATE_HOST);
            RomCacheUtils.setStoredCount4(3890);
        }
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        // A push popup message goes straight to the main screen; the return skips the deferred
        // navigation check.
        final String params = intent.getStringExtra("PopupPushActivity_PARAMS_MSG");
        if (!TextUtils.isEmpty(params)) {
            MainActivity.startWithMessage(activity, params);
            activity.finish();
            return;
        }

        // A resume arrived before initialization finished, so the deferred navigation is scheduled
        // now.
        if (pendingCheck) {
            scheduleNavigation(activity);
            pendingCheck = false;
        }
    }

    /**
     * Enterprise users with a token get only the C9 status bar color and no banner fetch.
     */
    private void prepareSplashUi(SplashScreenActivity activity) {
        if (EnvUtils.hasToken() && EnvUtils.isEnterpriseUser()) {
            int statusBarColor = activity.getResources().getColor(R.color.C9);
            StatusBarCompat.setStatusBarColor(activity, statusBarColor);
        } else {
            loadSplashImages(activity);
        }
    }

    private void scheduleNavigation(final SplashScreenActivity activity) {
        if (!upgradeInProgress) {
            // A refused tryAcquire skips posting, but the first-launch check below still runs.
            if (!delayTimer.tryAcquire()) {
                return;
            }
            // Returning from the banner's web page navigates at once; otherwise the banner stays
            // for SPLASH_DELAY_MS before MSG_NAVIGATE arrives.
            if (pendingNavigate) {
                obtainMessage(MSG_NAVIGATE).sendToTarget();
                pendingNavigate = false;
            } else {
                sendMessageDelayed(obtainMessage(MSG_NAVIGATE), SPLASH_DELAY_MS);
            }
        }

        /*
         * if it is the first launch today, restart the splash screen
         */
        if (isFirstLaunchToday()) {
            SplashScreenActivity.start(activity);
            activity.finish();
        }
    }

    public void handleActivityResult(SplashScreenActivity activity, int requestCode, int resultCode) {
        // RESULT_CODE_FIRST switches the flag on before logging in. For any of these results
        // performLogin is called with navigate false, so it proceeds even while the activity is
        // paused.
        if (requestCode == BindPhoneActivity.REQUEST_CODE_BIND
                && (resultCode == BindPhoneActivity.RESULT_CODE_FIRST || resultCode == BindPhoneActivity.RESULT_CODE_BACK)) {
            if (resultCode == BindPhoneActivity.RESULT_CODE_FIRST) {
                RomCacheUtils.setSwitch2Enabled(true);
            }
            performLogin(activity, false);
        } else if (requestCode == DoubleCheckMainActivity.REQUEST_ENTER
                && (resultCode == DoubleCheckMainActivity.RESULT_OK_CODE || resultCode == DoubleCheckMainActivity.RESULT_BACK)) {
            performLogin(activity, false);
        } else if (requestCode == 2) {
            pendingNavigate = true;
        }
    }

    /**
     * Main message handling logic.
     */
    @Override
    public void handleMessage(Message msg) {
        // Uses the cached upgrade info rather than waiting for the fetch started in run().
        if (msg.what == MSG_NAVIGATE) {
            UpgradeInfoResponse upgradeInfo = RomCacheUtils.getUpgradeInfo();
            handleUpgradeInfo(upgradeInfo);
        }
    }

    @Override
    public void run() {
        // Runs on a pool thread, with this presenter as the result listener, so onSuccess stores
        // the response.
        upgradeManager.fetchUpgradeInfo(this);
        HostUrlRequestHelper.initHost(BaseApplication.instance);

        // Throwable is caught so a push registration failure cannot end the task before the device
        // id upload below.
        try {
            AliPushUtils.getInstance().registerPush();
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.logDebug(TAG, "ali push register error " + e.getLocalizedMessage());
        }

        AliPushUtils.uploadDeviceId();
    }

    public void onRestart(SplashScreenActivity activity) {
    }

    public void onResumeNavigate(final SplashScreenActivity activity, final boolean ready) {
        // Not ready: the request is remembered in pendingCheck and initialize schedules it when it
        // finishes.
        if (ready) {
            scheduleNavigation(activity);
        } else {
            /*
             * Not ready yet, navigate once initialization is done.
             */
            pendingCheck = true;
        }
    }
}

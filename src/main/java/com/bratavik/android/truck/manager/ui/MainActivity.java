/*
 * Hosts the app's main screen, a TabHost paired with a pager of four tab fragments: home, a
 * notification container, a mall web page and a personal page. Per-tab status-bar colour,
 * analytics and presenter loads are switched in onTabPageSelected. onCreate builds the tabs, hands
 * the launch intent and subscribe state to the presenter, and starts a location request that stops
 * at the first valid fix. onResume refreshes data, runs pending routes, restarts location if no
 * upload happened today and starts push once when the main thread is idle. Static starters all
 * build their intent through createIntent, and a weak static reference plus sAlive let other code
 * see or finish the live instance. Event-bus and fragment callbacks go either to the presenter or
 * to the notification sub-fragments reached through getSubFragment.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.api2.HostUrlRequestHelper;
import com.bratavik.android.truck.manager.cachemigration.MainPresenter;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.entity.EventCount;
import com.bratavik.android.truck.manager.entity.EventNotifyGuide;
import com.bratavik.android.truck.manager.event.AlertInfo;
import com.bratavik.android.truck.manager.event.EmptyDataF;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.track.UserTracker;
import com.bratavik.android.truck.manager.net.entity.ConsultListEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineResult;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;
import com.bratavik.android.truck.manager.push.PushManager2;
import com.bratavik.android.truck.manager.push.PushStatisticsHelper;
import com.bratavik.android.truck.manager.ui.fragment.homepage.HomePageFragment;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.CacheCleaner;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.LocationUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.RouteManager;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.truck.manager.web.InnerWebViewFragment;
import com.bratavik.android.utils.DimensionUtils;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.view.CustomViewPager;

import app.monitor.Analytics;
import app.res.common.ResourceReleaser;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseFragmentSwitchActivity implements TabFragmentPagerAdapter.OnTabPageSelectedListener,
        NotificationFragment.NotificationHost,
        NewMyTruckManagerFragment.OnSettingChangeListener, NotificationContainerFragment.MarkReadCallback, TabFragmentPagerAdapter.TabInterceptor {
    /**
     * Tab indices follow the order of the addTab calls in setupTabs. Passing NO_TAB as
     * EXTRA_DEFAULT_DISPLAY makes onNewIntent keep the current tab.
     */
    private static final int NO_TAB = -1;
    private static final int TAB_TRUCK_MANAGER = 0;
    private static final int TAB_NOTIFICATION = 1;
    private static final int TAB_MALL = 2;
    private static final int TAB_MY_TRUCK = 3;
    /**
     * The personal page shares index 3 with TAB_MY_TRUCK, the last page. setupTabs uses it as the
     * offscreen page limit, so from any page the other three are kept alive.
     */
    private static final int TAB_MY_PAGE = TAB_MY_TRUCK; //3
    private static final int TAB_DEFAULT = TAB_TRUCK_MANAGER; //0

    /**
     * Stores whether the activity has been started. It is set true in onCreate and false in
     * onDestroy.
     */
    public static boolean sAlive; // 存储 activity是否已经启动
    /**
     * Int extra naming the tab to select in onNewIntent. A value of NO_TAB (-1) leaves the tab
     * unchanged.
     */
    public static final String EXTRA_DEFAULT_DISPLAY = "extra.default-display";
    /**
     * Weak, so the static field does not keep a destroyed activity in memory.
     * restartWithSubscribeState uses it to finish the running instance.
     */
    private static WeakReference<MainActivity> sInstance;
    private static final String TAG = "MainActivity";
    private static final boolean DEBUG = false;

    /**
     * setupTabs reads these extras to pick the first tab. The KEY_TO_* keys only matter when
     * EXTRA_FROM_SMART_ASSISTANT is true.
     */
    public static final String EXTRA_FROM_FMS_NOTIFICATION = "from_fms_notification";
    public static final String EXTRA_FROM_SMART_ASSISTANT = "from_smart_assistant";
    public static final String KEY_TO_NOTIFICATION_PAGE = "key_to_notification_page";
    public static final String KEY_TO_SETTING_PAGE = "key_to_setting_page";

    /**
     * A RESULT_OK result for either of these request codes is forwarded to the home fragment in
     * onActivityResult rather than to the superclass.
     */
    public static final int REQUEST_CODE_HOME_PRIMARY = 1;
    public static final int REQUEST_CODE_HOME_SECONDARY = 2;

    private TabHost tabHost;
    private TabFragmentPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    /**
     * Two back presses closer together than this many milliseconds exit. lastBackPressTime starts
     * at -1, so the first gap is larger than the interval and that press only shows a reminder.
     */
    private static final long EXIT_INTERVAL_MS = 3000;
    private long lastBackPressTime = -1;
    private static final long NO_TIME = -1L;
    /**
     * Last index passed to onTabPageSelected. shouldInterceptTabChange uses it to choose the tab
     * an experience account is sent back to.
     */
    private int currentTab;
    /**
     * Cleared on the first onTabPageSelected call, so only later selections are reported as view
     * clicks.
     */
    private boolean firstSelection = true;
    /**
     * Assigned in onCreate. It is started in onResume and stopped in onPause, or after the first
     * valid fix.
     */
    private LocationHelper.LocationCallback locationCallback ;
    private MainPresenter presenter = new MainPresenter(this);
    /**
     * Created in onResume only once a token exists for a non-experience account; stopped in
     * onDestroy if it was created.
     */
    PushManager2 pushManager;
    /**
     * Builds the intent used by every static starter. CLEAR_TOP removes activities above an
     * existing instance. NEW_TASK is added when the caller is not an Activity, such as an
     * application or service context, which Android requires when starting an activity from
     * outside an activity.
     */
    private static Intent createIntent(Context context, int extraDefaultDisplay){
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_DEFAULT_DISPLAY, extraDefaultDisplay);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Returns the child fragment at childIndex of the notification container at parentIndex.
     * Returns null when that page's fragment is null or of another type.
     */
    private Fragment getSubFragment(int parentIndex, int childIndex){
        Fragment fragment = pagerAdapter.getItemFragment(parentIndex);
        if (fragment instanceof NotificationContainerFragment){
            NotificationContainerFragment container = (NotificationContainerFragment) fragment;
            return container.getTabFragment(childIndex);
        }

        return null;
    }

    /**
     * Must run after setContentView, because it looks up the tab host and pager in the layout.
     * TabHost.setup() is required before tabs can be added to a tab host found by id.
     */
    private void setupTabs() {
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(android.R.color.transparent);
        viewPager = findViewById(R.id.fragments_pager);
        // The adapter links the tab host with the pager. This activity is both its interceptor,
        // which blocks some tabs for experience accounts, and its page-selection listener.
        pagerAdapter = new TabFragmentPagerAdapter(this, tabHost, viewPager, false);
        pagerAdapter.setTabInterceptor(this).setPageSelectedListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(TAB_MY_PAGE);
        // The order of these addTab calls defines the TAB_* indices.
        addTab(HomePageFragment.class, R.drawable.selector_tab_g7, R.string.tab_truck_manager_page_label, null);
        Bundle bundle = new Bundle();
        // The notification container gets from_fms_notification and truck_id copied from the
        // launch intent. With no intent its bundle stays empty.
        Intent intent = getIntent();
        if (null != intent) {
            boolean fromFmsNotification  = IntentUtils.getBoolean(intent, "from_fms_notification", false);
            bundle.putBoolean("from_fms_notification", fromFmsNotification);
            String truckId = IntentUtils.getString(intent, "truck_id");
            bundle.putString("truck_id", truckId);
        }
        addTab(NotificationContainerFragment.class, R.drawable.selector_tab_notification, R.string.tab_notifacation_page_label, bundle);
        // The mall tab loads the mall URL with a token, with no web action bar and a null title.
        Bundle mallBundle =  new Bundle();
        mallBundle.putBoolean("show_action_bar", false);
        mallBundle.putString("page_url", AppUrls.getMallUrl(true));
        mallBundle.putString("page_title", null);
        mallBundle.putBoolean("need_token", true);
        addTab(MallFragment.class, R.drawable.selector_tab_shop_mall, R.string.ic_mall, mallBundle);

        addTab(NewMyTruckManagerFragment.class, R.drawable.selector_tab_my, R.string.tab_my_truck_manager_page_label, null);

        // Picks the first tab. FMS notification launches open notifications; smart-assistant
        // launches open notifications or the personal page depending on their key; all others open
        // home. The first two branches call onTabPageSelected directly so the per-tab loading
        // runs. A smart-assistant launch with neither key selects nothing here.
        if (intent != null && IntentUtils.getBoolean(intent, EXTRA_FROM_FMS_NOTIFICATION, false)) {
            tabHost.setCurrentTab(TAB_NOTIFICATION);
            onTabPageSelected(TAB_NOTIFICATION);
        } else if (intent != null && IntentUtils.getBoolean(intent, EXTRA_FROM_SMART_ASSISTANT, false)) {
            if (IntentUtils.getBoolean(intent, KEY_TO_NOTIFICATION_PAGE, false)) {
                tabHost.setCurrentTab(TAB_NOTIFICATION);
                onTabPageSelected(TAB_NOTIFICATION);
            } else if (IntentUtils.getBoolean(intent, KEY_TO_SETTING_PAGE, false)) {
                tabHost.setCurrentTab(TAB_MY_PAGE);
                onTabPageSelected(TAB_MY_PAGE);
            }
        } else {
            // The default branch sets the home status-bar colour and the page-enter analytics
            // itself, instead of calling onTabPageSelected.
            tabHost.setCurrentTab(TAB_DEFAULT);
            ThemeUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_app_module_status_bar));
            Analytics.onPageEnter(this, getString(R.string.main_truck_page_title));
        }
    }


    /**
     * Builds the tab indicator view and registers it with the fragment class in the adapter. args
     * is handed to the adapter along with the class and may be null.
     */
    private void addTab(Class<?> clazz, int iconDrawable, int tabResId, Bundle args) {
        TabItemView tabItem = new TabItemView(this);
        tabItem.setTabName(tabResId);
        tabItem.setDrawable(iconDrawable, 102);
        tabItem.setBackgroundResource(R.drawable.bg_tab_indicator);
        tabItem.setTextSize(getResources().getDimension(R.dimen.font_size_A5));
        tabItem.setTextColor(getResources().getColorStateList(R.color.textcolor_main_tab_item));
        pagerAdapter.addTab(tabItem, getString(tabResId), clazz, args);
    }

    /**
     * clearSubApps true passes -1 (NO_TAB), so a reused instance keeps its tab in onNewIntent.
     * false passes 0, the home tab.
     */
    public static void startMainActivity(Context context, boolean clearSubApps) {
        context.startActivity(createIntent(context, clearSubApps ? -1 : 0));
    }

    public static void startMainActivityClearTop(Context context) {
        // setFlags replaces the flags createIntent added, so the intent carries exactly CLEAR_TOP
        // and NEW_TASK even when called from an Activity.
        context.startActivity(createIntent(context, NO_TAB).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the home tab with the message attached under PopupPushActivity_PARAMS_MSG.
     */
    public static void startWithMessage(Context context, String msg) {

        Intent intent = createIntent(context, 0);
        intent.putExtra("PopupPushActivity_PARAMS_MSG", msg);
        context.startActivity(intent);
        AppLog.logInfo(TAG, "startMainActivityFromHelpChannel");
    }

    /**
     * If the weak reference still holds a live instance, it is finished first. A new instance is
     * then started on the home tab with the subscribe_state extra.
     */
    public static void restartWithSubscribeState(Context context, boolean subscribeState) {
        if (sInstance != null) {
            MainActivity instance = sInstance.get();
            if (null != instance) {
                instance.finish();
            }
        }
        Intent intent = createIntent(context, 0);
        intent.putExtra("subscribe_state", subscribeState);
        context.startActivity(intent);
    }

    /**
     * Starts with EXTRA_DEFAULT_DISPLAY set to TAB_MALL. When the caller is an Activity,
     * overridePendingTransition(0, 0) turns off the transition animation.
     */
    public static void startMallTab(Context context) {
        context.startActivity(createIntent(context, TAB_MALL));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }

    }

    @Override
    public void markReadInTab(View view, Activity activity) {
        // Only marks items when child 0 of the notification container is a NotificationFragment;
        // otherwise nothing happens.
        Fragment fragment = getSubFragment(TAB_NOTIFICATION, 0);
        if (fragment instanceof NotificationFragment){
            NotificationFragment notificationFragment = (NotificationFragment) fragment;
            notificationFragment.markAllAsRead(view, activity);
        }
    }

    @Override
    public void onRefreshRequested() {
        presenter.onRefreshRequested();
    }

    /**
     * Returns the fragment of the page currently shown in the pager, or null before setupTabs has
     * created the pager and adapter.
     */
    @Override
    protected Fragment getCurrentFragment() {
        if (viewPager != null && pagerAdapter != null){
            return pagerAdapter.getItemFragment(viewPager.getCurrentItem());
        }
        return null;
    }

    /**
     * True only while child 0 of the notification container is a NotificationFragment that reports
     * unread items.
     */
    @Override
    public boolean isMarkReadEnabled() {
        Fragment fragment = getSubFragment(TAB_NOTIFICATION, 0);
        if (fragment instanceof NotificationFragment){
            NotificationFragment notificationFragment = (NotificationFragment) fragment;
            return  notificationFragment.hasUnread();
        }
        return false;
    }

    /**
     * Clears the notification tab badge by setting its count to 0.
     */
    protected void resetTabCount() {
        setNotificationCount(0);
    }

    /**
     * Shows the personal-tab red dot when the cached app config says to show it and
     * isSwitch6Enabled is false. With no cached config, the dot is left as it is.
     */
    public void updateTabVisibility() {
        SingleAppConfigEntity singleAppConfigEntity = RomCacheUtils.getSingleAppConfigStore();
        boolean isRedDotVisible = RomCacheUtils.isSwitch6Enabled();
        if (singleAppConfigEntity != null) {
            setCmtGuideShown(singleAppConfigEntity.isShow() && !isRedDotVisible);
        }
    }

    public void refreshNotificationPage() {

        // This local shadows the currentTab field and reads the pager directly. The icon config
        // reloads only while the notification tab is showing and its first child is attached.
        int currentTab = viewPager.getCurrentItem();
        if (currentTab == TAB_NOTIFICATION) {
            Fragment fragment = getSubFragment(currentTab, 0);
            if ((fragment instanceof NotificationFragment)
                    && fragment.isAdded() ) {
                ((NotificationFragment)fragment).reloadIconConfig();
            }
        }

    }

    public void selectMyTab(){
        tabHost.setCurrentTab(TAB_MALL);
    }

    @Override
    public void markAllRead() {
        // Child 1 of the notification container is expected to be a web page, which is asked to
        // refresh after everything is marked read.
        Fragment fragment = getSubFragment(TAB_NOTIFICATION, 1);
        if (fragment instanceof InnerWebViewFragment){
            InnerWebViewFragment webViewFragment = (InnerWebViewFragment) fragment;
            webViewFragment.sendPageRefresh();
        }
    }

    /**
     * Forwards the load status only while the notification tab is visible and its first child is
     * attached; otherwise the update is dropped.
     */
    public void updateNotificationBadge(boolean isShow, int count) {
        int currentTab = viewPager.getCurrentItem();
        if (currentTab == TAB_NOTIFICATION) {
            Fragment fragment = getSubFragment(currentTab, 0);
            if ((fragment instanceof NotificationFragment)
                    && fragment.isAdded() ) {
                ((NotificationFragment)fragment).handleLoadStatus(isShow, count);
            }
        }
    }

    @Override
    public void onSummaryDeleted() {
        presenter.onSummaryDeleted();
    }

    /**
     * Static nested fragment class, as Android requires, so the system can re-create it after a
     * configuration change or process restart.
     */
    public static final class MallFragment extends InnerWebViewFragment{

        /**
         * When reload(true) returns true, nothing more is done. Otherwise the page already loaded
         * gets a pageStatus call with status 2 through a JavaScript URL.
         */
        void loadMallStatus(){
            if (reload(true)){
                return ;
            }
            webView.loadUrl("javascript:remote.pageStatus({'status':2})");
        }
    }

    /**
     * Experience accounts never get a count. The tab view is found by the TAB_NOTIFICATION index
     * and skipped if absent.
     */
    public void setNotificationCount(int count) {
        TabWidget tabWidget = tabHost.getTabWidget();
        TabItemView tabItem = (TabItemView) tabWidget.getChildTabViewAt(TAB_NOTIFICATION);
        if ((null != tabItem) && !EnvUtils.isExperienceAccount()) {
            tabItem.setCount(count);
        }
    }

    public void updateHomePage(ConsultListEntity consultList, RoadStateOutlineResult roadState) {
        // If the home fragment does not exist yet or is of another type, the data is ignored.
        Fragment homeFragment = pagerAdapter.getItemFragment(TAB_TRUCK_MANAGER);
        if (homeFragment instanceof HomePageFragment) {
            ((HomePageFragment) homeFragment).updateConsult(consultList, roadState);
        }
    }

    @Override
    public void setCmtGuideShown(boolean shown) {
        TabWidget tabWidget = tabHost.getTabWidget();
        // Like setNotificationCount, but it toggles the red dot on the tab at TAB_MY_TRUCK, and
        // not for experience accounts.
        TabItemView tabItem = (TabItemView) tabWidget.getChildTabViewAt(TAB_MY_TRUCK);
        if ((null != tabItem) && !EnvUtils.isExperienceAccount()) {
            tabItem.setRedDotVisible(shown);
        }
    }

    @Override
    public void onRestartConfirmed() {
        performHostAction();
    }

    @Override
    public void onIconConfigMissing() {
        presenter.onIconConfigMissing();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_main_activity);
    }

    /**
     * Adds 59 dp, converted to pixels, to the base margin. At density 2.0, for example, that adds
     * 118 px.
     */
    @Override
    protected int getBannerMargin() {
        int margin = super.getBannerMargin();
        return margin + (int) DimensionUtils.dpToPx(this, 59.0F);
    }

    /**
     * Only RESULT_OK for the two home request codes goes to the page-0 fragment. Any other result,
     * including a cancel for those codes, goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK
                && (requestCode == REQUEST_CODE_HOME_PRIMARY || requestCode == REQUEST_CODE_HOME_SECONDARY)){
            HomePageFragment fragment = (HomePageFragment) pagerAdapter.getItemFragment(0);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Exits only on a second press within EXIT_INTERVAL_MS, and only when neither the home
     * fragment nor getFragment() is refreshable; otherwise the press does nothing here. Example:
     * presses at 10000 and 12500 ms give a gap of 2500 < 3000 and finish. Presses at 10000 and
     * 14000 ms give 4000 and only show the toast. Each press resets the timestamp, and a gap of
     * zero or less never exits.
     */
    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        HomePageFragment fragment = null;
        if (getCurrentFragment() != null && getCurrentFragment() instanceof HomePageFragment) {
            fragment = (HomePageFragment) getCurrentFragment();
        }
        if ((fragment == null || !fragment.isRefreshable())
                && (getFragment() == null || !getFragment().isRefreshable())) {
            // a second press within the interval exits, otherwise only remind
            final long currentTime = System.currentTimeMillis();
            long dValue = currentTime - lastBackPressTime;
            if (dValue < EXIT_INTERVAL_MS && dValue > 0) {
                finish();
            } else {
                ToastUtils.showShortRes(this, R.string.toast_exit_reminding);
            }
            lastBackPressTime = currentTime;
        }
    }

    /**
     * Order matters: the content view must exist before setupTabs looks up views, and
     * updateTabVisibility needs the tab views setupTabs adds. The weak instance and sAlive are set
     * first, so static callers see the instance right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = new WeakReference<>(this);
        sAlive = true;

        setContentView(R.layout.truck_main_activity);
        initContentView();
        presenter.updateSubscribeState(null);
        setupTabs();
        CacheCleaner.clearExternalStorageAsync(this, null);
        Analytics.onWebUrl(EnvUtils.getUserName());
        updateTabVisibility();
        presenter.handleTruckIntent(getIntent());
        presenter.registerEventHandler();
        // A valid fix stops further updates and is saved. Invalid fixes are ignored and updates
        // continue.
        locationCallback = LocationHelper.create(new LocationHelper.LocationCallback2() {
            @Override
            public void onLocationReceived(double longitude, double latitude) {
                if (LocationHelper.isValidLocation(longitude, latitude)) {
                    LocationHelper.stopLocation(locationCallback);
                    LocationUtils.saveLocation(longitude, latitude);
                }
            }
        });
        // User tracking starts only when a stored login exists.
        LoginDataEntity loginDataEntity = SessionStore.getLoginData();
        if (loginDataEntity != null) {
            UserTracker.INSTANCE.startTracking(loginDataEntity);
        }
    }

    /**
     * Releases shared resources and the presenter before the superclass, then clears sAlive and
     * stops push if onResume created it.
     */
    @Override
    public void onDestroy() {
        ResourceReleaser.release();
        presenter.release();
        super.onDestroy();
        sAlive = false;
        if (null != pushManager) {
            pushManager.stop();
        }
    }

    /**
     * Only an alert count of exactly 100 reloads the notification summaries; other counts are
     * ignored.
     */
    public void onEventMainThread(AlertInfo info) {
        if (info.getCount() == 100) {
            presenter.loadNotificationSummaries();
        }
    }

    /**
     * Intents without extras are ignored. EXTRA_DEFAULT_DISPLAY defaults to 0, so an intent with
     * extras but no tab key selects home, while NO_TAB keeps the current tab. The subscribe state
     * and truck data are then taken from the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (IntentUtils.hasExtras(intent)) {
            int defaultDisplay = IntentUtils.getInt(intent, EXTRA_DEFAULT_DISPLAY, 0);
            if (defaultDisplay != NO_TAB) {
                tabHost.setCurrentTab(defaultDisplay);
            }
            presenter.updateSubscribeState(intent);
            presenter.handleTruckIntent(intent);
        }
    }

    /**
     * Location stops whenever the screen leaves the foreground; onResume restarts it if needed.
     */
    @Override
    public void onPause() {
        prepareForPause();
        super.onPause();
        LocationHelper.stopLocation(locationCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.refreshMainPage();
        RouteManager.getInstance().executePending(this, getRouteParams());
        // Location runs again only when the stored upload time is not today.
        long updateTimestamp = RomCacheUtils.getLocationUploadTime();
        if (!DateTimeUtils.isToday(updateTimestamp)) {
            LocationHelper.startLocation(locationCallback, this);
        }
        // The null check means push is created and scheduled once per activity instance, and only
        // for a logged-in, non-experience account.
        if (EnvUtils.hasToken() && !EnvUtils.isExperienceAccount() && pushManager == null) {
            pushManager = new PushManager2(this);
            // defer push setup until the main thread is idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    pushManager.start();
                    PushStatisticsHelper.checkUploadStatics();
                    return false;
                }
            });
        }
    }

    /**
     * Called by the adapter when the page changes and directly by setupTabs. Each tab sets its own
     * status-bar colour and analytics page and triggers its presenter loads. Every tab then clears
     * tab host focus and requests host URLs.
     */
    @Override
    public void onTabPageSelected(int index) {
        currentTab = index;
        switch (index) {
            case TAB_TRUCK_MANAGER:
                presenter.loadBannerIfNeeded();
                presenter.loadAdvertisement();
                presenter.loadConsultList();
                ThemeUtils.setStatusBarColor(this, getResources().getColor(R.color.bg_app_module_status_bar));
                presenter.checkAccountType();
                Analytics.onPageEnter(this, getString(R.string.main_truck_page_title));
                Analytics.onPageResumed(this);
                break;
            case TAB_NOTIFICATION:
                presenter.resetEmptyLoadCounter();
                ThemeUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
                Analytics.onPageEnter(this, getString(R.string.main_notification_page_title));
                Analytics.onPageResumed(this);
                // Posts an EventNotifyGuide to the default EventBus for any subscriber.
                de.greenrobot.event.EventBus.getDefault().post(new EventNotifyGuide());
                break;
            case TAB_MALL: {
                Analytics.onPageEnter(this, getString(R.string.main_mall_page_title));
                Analytics.onPageResumed(this);
                    // Any exception, such as a null fragment or a failed cast before the mall page
                    // exists, is swallowed so tab selection carries on.
                    try {
                        ((MallFragment) pagerAdapter.getItemFragment(TAB_MALL)).loadMallStatus();
                    } catch (Exception e) {
                    }
                }
                break;
            case TAB_MY_PAGE:
                ThemeUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
                presenter.preloadData();
                presenter.loadMyActivityConfig();
                Analytics.onPageEnter(this, getString(R.string.main_my_page_title));
                Analytics.onPageResumed(this);
                break;
        }
        tabHost.clearFocus();
        HostUrlRequestHelper.requestHostUrls(this);

        // The first selection is not reported as a click; later selections report the current tab
        // view.
        if (firstSelection) {
            firstSelection = false;
        } else {
            Analytics.onViewClicked(tabHost.getCurrentTabView());
        }
    }

    /**
     * Returning true tells the adapter to drop the change. The host goes back to the mall if that
     * was the last selected tab, otherwise to home, and login opens.
     */
    @Override
    public boolean shouldInterceptTabChange(int index) {
        // experience accounts have to log in before opening the notification and my tabs
        if (EnvUtils.isExperienceAccount()) {
            if (index == TAB_NOTIFICATION || index == TAB_MY_PAGE) {
                tabHost.setCurrentTab(currentTab == TAB_MALL ? currentTab : TAB_TRUCK_MANAGER);
                LoginActivity.start(this, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAllMarkedRead() {
        presenter.onAllMarkedRead();
    }


    /**
     * isShow false is handled as everything read; true is handled as a deleted summary. Both go on
     * to the presenter.
     */
    public void onEventMainThread(EventCount eventCount) {
        if (!eventCount.isShow) {
            onAllMarkedRead();
        } else {
            onSummaryDeleted();
        }
    }

    /**
     * Only while isResumed2() is true is the token error logged and handled, and the activity
     * finished; otherwise the event is ignored.
     */
    @Override
    public void onEventMainThread(TitleHolder event) {
        if (isResumed2()) {
            AppLog.logInfo(TAG, "TokenErrorEvent:" + event.getTitle());
            handleTokenError(event);
            finish();
        }
    }

    /**
     * Empty data makes the presenter try to show the subscribe dialog, passing true.
     */
    public void onEventMainThread(EmptyDataF emptyDataF) {
        presenter.tryShowSubscribeDialog(true);
    }

}

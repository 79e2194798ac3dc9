/*
 * Hosts the app's four main tabs (home, messages, a mall web page and mine) in a TabHost backed by
 * a swipeable pager, and routes entry intents to a chosen tab. Static starters build an intent
 * whose EXTRA_DEFAULT_DISPLAY holds a tab index or NO_TAB_INDEX; onNewIntent reads that extra to
 * switch tabs, while a fresh launch picks its tab in setupTabs. Each tab change runs through
 * onPageSelected, which records currentTab, asks the presenter to refresh, sets the status-bar
 * colour and reports page tracking; interceptTabSelect sends guests to login instead of the
 * message or mine tab. The static instance and isRunning fields let other code reach or check the
 * live activity, and a one-time guide animation is tried from idle handlers once the home
 * fragment's views exist.
 */
package com.bratavik.android.truck.manager.ui.index;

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
import com.bratavik.android.truck.manager.adapter.FragmentTabAdapter;
import com.bratavik.android.truck.manager.entity.EventGoToSplash;
import com.bratavik.android.truck.manager.entity.EventMsgReadAll;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.event.ListRefreshEvent;
import com.bratavik.android.truck.manager.event.NotificationRefreshEvent;
import com.bratavik.android.truck.manager.event.SubscribeStateEvent;
import com.bratavik.android.truck.manager.map.location.MapService;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;
import com.bratavik.android.truck.manager.presenter.MainPresenter;
import com.bratavik.android.truck.manager.push.NotificationPermission;
import com.bratavik.android.truck.manager.titlebar.helper.TitleBarHelper;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.MainBaseActivity;
import com.bratavik.android.truck.manager.ui.NewMyTruckManagerFragment;
import com.bratavik.android.truck.manager.ui.fragment.homepage.HomePageFragment;
import com.bratavik.android.truck.manager.ui.fragment.homepage.HomePageGuide;
import com.bratavik.android.truck.manager.ui.message.NotificationContainerFragment;
import com.bratavik.android.truck.manager.ui.minepage.MyPageFragment;
import com.bratavik.android.truck.manager.util.AppInitHelper;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.LocationUploader;
import com.bratavik.android.truck.manager.util.LogUtils;
import com.bratavik.android.truck.manager.util.StatusBarHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.TrackerManager;
import com.bratavik.android.truck.manager.util.UrlBuilder;
import com.bratavik.android.truck.manager.util.UserSession;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.truck.manager.web.InnerWebFragment;
import com.bratavik.android.utils.DensityUtils;
import com.bratavik.android.utils.IntentUtils;
import com.bratavik.android.view.CustomViewPager;
import com.chinawayltd.android.ClickTrackAspect;

import java.lang.ref.WeakReference;

/**
 * 首页主界面
 */
public class MainActivity extends MainBaseActivity implements FragmentTabAdapter.TabSelectListener,
        NewMyTruckManagerFragment.TruckManagerListener, FragmentTabAdapter.TabPageListener {
    private static final String TAG = "MainActivity";
    private static final boolean LOG_ENABLED = false;

    public static final String EXTRA_FROM_FMS_NOTIFICATION = "from_fms_notification";
    public static final String EXTRA_FROM_SMART_ASSISTANT = "from_smart_assistant";
    public static final String EXTRA_KEY_TO_NOTIFICATION_PAGE = "key_to_notification_page";
    public static final String EXTRA_KEY_TO_SETTING_PAGE = "key_to_setting_page";


    /**
     * Request codes that onActivityResult forwards to the home fragment at page 0 when the result
     * is RESULT_OK.
     */
    public static final int REQUEST_CODE_FIRST = 1;
    public static final int REQUEST_CODE_SECOND = 2;

    /**
     * A second back press within this many milliseconds of the previous one finishes the activity.
     */
    private static final long EXIT_INTERVAL_MS = 3000;
    /**
     * With -1 as the start value, the first press gives a duration of currentTime + 1, far above
     * EXIT_INTERVAL_MS, so the first press only shows the exit toast.
     */
    private static final long UNSET_TIME = -1;

    /**
     * Passed as EXTRA_DEFAULT_DISPLAY when the caller wants onNewIntent to leave the current tab
     * unchanged.
     */
    private static final int NO_TAB_INDEX = -1;

    /**
     * These indices match the order of the addTab calls in setupTabs; TAB_HOME and
     * TAB_TRUCK_MANAGER both name page 0, and TAB_MINE and TAB_MINE_ALT both name page 3.
     */
    private static final int TAB_TRUCK_MANAGER = 0;
    private static final int TAB_NOTIFICATION = 1;
    private static final int TAB_MALL = 2;
    private static final int TAB_MINE = 3;
    private static final int TAB_MINE_ALT = 3;
    private static final int TAB_HOME = 0;



    private long lastBackPressedTime = UNSET_TIME;

    /**
     * Set true in onCreate and cleared in onDestroy only if no newer instance has replaced the
     * static reference.
     */
    public static boolean isRunning;
    /**
     * Cleared by the first onPageSelected call, so that call skips trackTabClick and every later
     * selection reports it.
     */
    private boolean skipFirstTabAnimation = true;

    public static final String EXTRA_DEFAULT_DISPLAY = "extra.default-display";

    /**
     * Replaced on each onCreate; startMainWithSubscribeState uses it to finish the live instance,
     * and onDestroy uses it to decide whether to clear isRunning.
     */
    private static WeakReference<MainActivity>instance;

    public TabHost tabHost;
    private CustomViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private MainPresenter mainPresenter = new MainPresenter(this);
    /**
     * Last position passed to onPageSelected; interceptTabSelect reads it to decide which tab a
     * guest is sent back to.
     */
    private int currentTab;

    /**
     * Location session started in onResume and stopped in onPause or as soon as a valid fix has
     * been uploaded.
     */
    private MapService.MapHandle mapHandle;

    /**
     * Returning false removes this idle handler after a single run.
     */
    private boolean runGuideOnIdle(){
        tryShowGuide();
        return false;
    }

    /**
     * Builds the tab's indicator view and registers it with the adapter, so the order of calls
     * fixes each tab's index; the message tab's view is also kept in notificationTabView as the
     * guide's anchor.
     */
    private void addTab(Class fc, int drawable, int label, Bundle args) {
        TabItemView view = new TabItemView(this);
        view.setTabName(label);
        view.setIcon(drawable, 0x66);
        view.setTextSize(getResources().getDimension(R.dimen.font_size_A4));
        view.setTextColor(getResources().getColorStateList(R.color.textcolor_main_tab_item));
        // Compares label resource ids, so only the tab created with the message label is
        // remembered.
        if (R.string.tab_notifacation_page_label == label) {
            notificationTabView = view;
        }
        pagerAdapter.addTab(view, getString(label), fc, args);
    }

    /**
     * The boolean only chooses the tab extra: true sends NO_TAB_INDEX so an existing instance
     * keeps its tab, false sends the home tab; createMainIntent adds FLAG_ACTIVITY_CLEAR_TOP in
     * both cases.
     */
    public static void startMain(Context context, boolean clearTop) {
        context.startActivity(createMainIntent(context, clearTop ? NO_TAB_INDEX : TAB_TRUCK_MANAGER));
    }

    public static void startMainNewTask(Context context) {
        // setFlags replaces whatever flags createMainIntent added, leaving exactly NEW_TASK and
        // CLEAR_TOP whatever the context type.
        context.startActivity(createMainIntent(context, NO_TAB_INDEX).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    //启动Main，并给msg字段赋值
    public static void startMainFromHelpChannel(Context context,String msg){
        Intent intent = createMainIntent(context, TAB_TRUCK_MANAGER);
        intent.putExtra("PopupPushActivity_PARAMS_MSG", msg);
        context.startActivity(intent);
        LogUtils.e(TAG, "startMainActivityFromHelpChannel");
    }


    /**
     * 重启主页面并回到主界面
     *
     * @param context
     * @param subscribeState 预约结果（预约成功：true，预约失败：false）
     */
    public static void startMainWithSubscribeState(Context context, boolean subscribeState) {
        // Reads the static field once into a local so the null check and get() act on the same
        // reference; any live instance is finished before a new one is started with the
        // subscribe_state extra.
        WeakReference<MainActivity> instanceCopy = instance;
        if (null != instanceCopy) {
            MainActivity activity = instanceCopy.get();
            if (activity != null) {
                activity.finish();
            }
        }
        Intent intent = createMainIntent(context, TAB_TRUCK_MANAGER);
        intent.putExtra("subscribe_state", subscribeState);
        context.startActivity(intent);
    }

    /**
     * Opens the mall tab (index 2); the transition is suppressed only when the caller is an
     * Activity, since overridePendingTransition exists only there.
     */
    public static void startMainNoAnimation(Context context) {
        context.startActivity(createMainIntent(context, TAB_MALL));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * CLEAR_TOP is added for every caller; NEW_TASK is added only for non-Activity contexts,
     * because Android requires it to start an activity from, for example, an Application or
     * Service context.
     */
    private static Intent createMainIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_DEFAULT_DISPLAY, tabIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Must run after setContentView because it looks up the tab host and pager; tabs are added in
     * index order 0 to 3, then the starting tab is chosen from the launch intent.
     */
    private void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(android.R.color.transparent);
        viewPager = (CustomViewPager) findViewById(R.id.fragments_pager);
        pagerAdapter = new FragmentTabAdapter(this, tabHost, viewPager, false);
        pagerAdapter.setTabSelectListener(this);
        pagerAdapter.setTabPageListener(this);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, keeping three off-screen pages on each side means the ViewPager retains
        // every page once created.
        viewPager.setOffscreenPageLimit(3);

        addTab(HomePageFragment.class, R.drawable.selector_tab_g7, R.string.tab_truck_manager_page_label, null); // 首页

        Intent intent = getIntent();
        addTab(NotificationContainerFragment.class, R.drawable.selector_tab_notification, R.string.tab_notifacation_page_label, null); // 消息

        Bundle mallParams = new Bundle();
        mallParams.putBoolean("show_action_bar", false);
        mallParams.putString("page_url", UrlBuilder.getMallUrl(true));
        mallParams.putString("page_title", null);
        mallParams.putBoolean("need_token", true);
        addTab(MallWebFragment.class, R.drawable.selector_tab_shop_mall, R.string.ic_mall, mallParams); // 商城

        addTab(MyPageFragment.class, R.drawable.selector_tab_my, R.string.tab_my_truck_manager_page_label, null); // 我的


        //如果是从烟火助手进入，需要通过另外的标志来标记跳转到消息页还是其他
        if (null !=intent && IntentUtils.getBoolean(intent, EXTRA_FROM_SMART_ASSISTANT,false)) {
            if (IntentUtils.getBoolean(intent, EXTRA_KEY_TO_NOTIFICATION_PAGE, false)) {
                tabHost.setCurrentTab(TAB_NOTIFICATION);
                onPageSelected(TAB_NOTIFICATION);
            }else if(IntentUtils.getBoolean(intent, EXTRA_KEY_TO_SETTING_PAGE,false)){
                tabHost.setCurrentTab(TAB_MINE_ALT);
                onPageSelected(TAB_MINE_ALT);
            }
        }else{
            tabHost.setCurrentTab(TAB_HOME);
            StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.bg_app_module_status_bar));//默认标题栏颜色
            ClickTrackAspect.trackPageTitle(this, getString(R.string.main_truck_page_title));
        }
    }

    /**
     * Set once the guide animation starts, so tryShowGuide runs it at most once per activity
     * instance.
     */
    boolean guideShown = false;
    public View notificationTabView = null;



    /**
     * Runs as a one-shot idle handler (returns false) on the first visit to the message tab, and
     * tries the guide again at the same time.
     */
    private boolean requestNotificationPermission() {
        new NotificationPermission(this).a();
        tryShowGuide();
        return false;
    }

    public void selectMallTab() {
        tabHost.setCurrentTab(TAB_MALL);
    }

    /**
     * Defers tryShowGuide until the calling thread's message queue is idle, giving the home
     * fragment time to create its views.
     */
    public void postGuideCheck() {
        Looper.myQueue().addIdleHandler(this::runGuideOnIdle);
    }

    @Override
    public void setMineTabDot(boolean isShow) {
        // Guests never have their dot changed; a null child view is also skipped.
        TabItemView tabItemView = (TabItemView) tabHost.getTabWidget().getChildTabViewAt(TAB_MINE);
        if (tabItemView != null && !UserSession.isGuest()) {
            tabItemView.showDot(isShow);
        }
    }

    /**
     * Shows count as the message tab's badge; guests are skipped, as with the mine dot.
     */
    public void setNotificationCount(int count) {
        TabItemView tabItemView = (TabItemView) tabHost.getTabWidget().getChildTabViewAt(TAB_NOTIFICATION);
        if (tabItemView != null && !UserSession.isGuest()) {
            tabItemView.setCount(count);
        }
    }

    /**
     * Returning true consumes the selection. A guest tapping the message or mine tab is put back
     * on the mall tab if already there, otherwise on home, and the login screen opens; e.g. a
     * guest on tab 2 tapping tab 3 stays on tab 2.
     */
    @Override
    public boolean interceptTabSelect(int tabIndex) {
        if (UserSession.isGuest() && (tabIndex == 1 || tabIndex == 3)) {
            int checkTabIndex = currentTab == 2 ? currentTab : 0;
            tabHost.setCurrentTab(checkTabIndex);

            LoginActivity.start(MainActivity.this, false);
            return true;
        }
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_main_activity);
    }

    @Override
    protected int getContentTopOffset() {
        // Adds 59 dp to the base offset to reserve space beneath the title bar.
        return super.getContentTopOffset() + (int) DensityUtils.dpToPx(this, 59.0F);
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;

        switch (position) {
            case TAB_HOME:
                mainPresenter.refreshHomeInfo();
                mainPresenter.fetchUrls();
                mainPresenter.loadHomeConfig();
                StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.bg_app_module_status_bar));//默认标题栏颜色
                mainPresenter.onHomeTabSelected();
                ClickTrackAspect.trackPageTitle(this, getString(R.string.main_truck_page_title));
                ClickTrackAspect.trackPageView(this);
                break;
            case TAB_NOTIFICATION:// 消息
                // idleHandlerAdded limits the permission idle handler to a single scheduling per
                // activity instance.
                if (!idleHandlerAdded) {
                    idleHandlerAdded = true;
                    MessageQueue.IdleHandler requestPush = this::requestNotificationPermission;
                    Looper.myQueue().addIdleHandler(requestPush);
                }
                StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.white));//主界面消息模块的状态栏颜色要白色
                ClickTrackAspect.trackPageTitle(this, getString(R.string.main_notification_page_title));
                ClickTrackAspect.trackPageView(this);
                org.greenrobot.eventbus.EventBus.getDefault().post(new NotificationRefreshEvent());

                break;
            case TAB_MALL: //商城
                ClickTrackAspect.trackPageTitle(this, getString(R.string.main_mall_page_title));
                ClickTrackAspect.trackPageView(this);
                // Any exception from looking up, casting or notifying the mall fragment is
                // ignored, so the rest of the selection still runs.
                try {
                    MallWebFragment fragment = (MallWebFragment) pagerAdapter.getFragment(TAB_MALL);
                    fragment.notifyPageStatus();
                } catch (Exception e) {}

                break;
            case TAB_MINE:
                StatusBarHelper.setStatusBarColor(this,getResources().getColor(R.color.bg_mine_module_status_bar));//主界面我的模块的状态栏颜色
                mainPresenter.refreshMineInfo();
                mainPresenter.refreshMineData();
                ClickTrackAspect.trackPageTitle(this, getString(R.string.main_my_page_title));
                ClickTrackAspect.trackPageView(this);
                break;
        }
        tabHost.clearFocus();
        TitleBarHelper.refresh(this);
        if (skipFirstTabAnimation) {
            skipFirstTabAnimation = false;
        } else {
            ClickTrackAspect.trackTabClick(tabHost.getCurrentTabView());
        }
    }

    @Override
    public void refreshMain() {
        goToSplash();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FIRST || requestCode == REQUEST_CODE_SECOND) {
                HomePageFragment fragment = (HomePageFragment) pagerAdapter.getFragment(0);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        ClickTrackAspect.trackBackPressed();
        HomePageFragment homePageFragment = null;
        if (getCurrentFragment() != null && getCurrentFragment() instanceof HomePageFragment) {
            homePageFragment = (HomePageFragment) getCurrentFragment();
        }

        if (homePageFragment != null && homePageFragment.handleBackPressed()) {
            return;
        }

        if (getBackPressHandler() != null && getBackPressHandler().handleBackPressed()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastBackPressedTime;

        // The duration > 0 check rejects presses in the same millisecond and a clock that moved
        // backwards. Presses at 10000 and 12000 ms finish (2000 < 3000); at 10000 and 14000 ms the
        // toast shows again.
        if (duration < EXIT_INTERVAL_MS && duration > 0L) {
            finish();
        } else {
            ToastUtils.show(MainActivity.this,R.string.toast_exit_reminding);
        }
        // Updated in both branches, so after a toast the next press within 3000 ms exits.
        lastBackPressedTime = currentTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.bratavik.android.truck.manager.startup.StartupTracker.onMainCreate();
        instance = new WeakReference<>(this);
        isRunning = true;
        setContentView(R.layout.truck_main_activity);

        initTitleBar();

        // Passes null here, while onNewIntent passes the new intent.
        mainPresenter.parseIntent(null);

        setupTabs();
        AppInitHelper.init(this, null);
        ClickTrackAspect.setUserId(UserSession.getUserId());
        updateMineTabDot();

        mainPresenter.handlePushIntent(getIntent());
        mainPresenter.start();

        // The listener uploads the first valid location and then stops updates, so each resume
        // (which restarts the service) yields at most one upload.
        mapHandle = MapService.create(new MapService.MapListener() {
            @Override
            public void onLocationChanged(double latitude, double longitude) {
                if(MapService.isValidLocation(latitude,longitude)) {
                    MapService.stop(mapHandle);
                    LocationUploader.upload(latitude,longitude);
                }
            }
        });
        postGuideCheck();
    }

    @Override
    public void onDestroy() {
        m.e.a.a.f.a();
        mainPresenter.onDestroy();
        super.onDestroy();
        // Cleared after super.onDestroy, so isRunning stays true for the whole of teardown, and
        // only when no newer instance has taken over.
        MainActivity current = instance != null ? instance.get() : null;
        if (current == null || current == this) {
            isRunning = false;
        }
    }

    public void onEventMainThread(ListRefreshEvent event) {
        mainPresenter.refreshList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A valid intent with no tab extra gets 0 and switches to home; only NO_TAB_INDEX (-1)
        // leaves the tab as it is.
        if (IntentUtils.isValid(intent)) {
            int tab = IntentUtils.getInt(intent, EXTRA_DEFAULT_DISPLAY, 0);
            if (tab != NO_TAB_INDEX) {
                tabHost.setCurrentTab(tab);
            }

            mainPresenter.parseIntent(intent);
            mainPresenter.handlePushIntent(intent);
        }
    }

    @Override
    public void onPause() {
        dismissLoading();
        super.onPause();
        // Location updates stop while the activity is not in the foreground; onResume starts them
        // again.
        MapService.stop(mapHandle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainPresenter.onResume();
        TrackerManager.getInstance().onPageResume(this, getPageName());
        MapService.start(mapHandle,this);

        // Posted on every resume so the message page updates its content after the user returns.
        org.greenrobot.eventbus.EventBus.getDefault().post(new NotificationRefreshEvent());
    }

    @Override
    protected Fragment getCurrentFragment() {
        // Returns null before setupTabs has created the pager and adapter, which callers such as
        // tryShowGuide and onBackPressed tolerate.
        if (viewPager != null && pagerAdapter != null) {
            return pagerAdapter.getFragment(viewPager.getCurrentItem());
        }
        return null;
    }

    /**
     * Set by the first selection of the message tab to block a second permission idle handler.
     */
    boolean idleHandlerAdded = false;

    /**
     * Starts the guide only once, and only while the home fragment is the current page and the
     * message tab view, its gas station view and its root view all exist; otherwise it returns
     * quietly so a later call can try again.
     */
    public void tryShowGuide() {
        if (guideShown) {
            return;
        }
        Fragment fragment = getCurrentFragment();
        if (! (fragment instanceof HomePageFragment)) {
            return;
        }
        View notificationView = notificationTabView;
        if (notificationView == null) {
            return;
        }
        HomePageFragment homePageFragment = (HomePageFragment) fragment;
        View gasStationView = homePageFragment.gasStationView;
        if (gasStationView == null) {
            return;
        }
        View rootView = homePageFragment.rootView;
        if (rootView == null) {
            return;
        }
        if (gasStationView != null) {
            guideShown = true;
            HomePageGuide.GuideAnimator.start(gasStationView, rootView, notificationView);
        }
    }

    /**
     * 清除消息未读的角标
     */
    public void clearNotificationCount() {
        setNotificationCount(0);
    }

    /**
     * 更新mine页面小红点
     */
    public void updateMineTabDot() {
        // The dot shows only when a saved config exists, it says to show, and the mine dot is not
        // yet marked read; with no saved config the dot is left unchanged.
        SingleAppConfigEntity singleAppConfigEntity = AppPreferences.getSingleAppConfig();
        boolean isShowRedDot = AppPreferences.isMineDotRead();
        if (singleAppConfigEntity != null) {
            setMineTabDot(singleAppConfigEntity.isShow() && !isShowRedDot);
        }
    }

    /**
     * Sets the message badge to the unread count carried by the event.
     */
    public void onEventMainThread(EventMsgReadAll msgReadAll) {
        setNotificationCount(msgReadAll.unReadCount);

    }



    /**
     * Only the active activity handles the token error, and it then finishes itself.
     */
    @Override
    public void onEventMainThread(AppEvent event) {
        if (isActiveActivity()) {
            LogUtils.e(TAG, "TokenErrorEvent:" + event.getMessage());
            handleTokenError(event);
            finish();
        }
    }

    public void onEventMainThread(SubscribeStateEvent event) {
        mainPresenter.refresh(true);
    }

    /**
     * 回到闪屏页
     */
    public void onEventMainThread(EventGoToSplash eventGoToSplash) {
        goToSplash();
    }

    public static final class MallWebFragment extends InnerWebFragment {

        /**
         * Skips the script when interceptLoad(true) returns true; otherwise calls the page's
         * remote.pageStatus with a fixed status value each time the mall tab is selected.
         */
        void notifyPageStatus() {
            if (interceptLoad(true)) {
                return;
            }
            webView.loadJavascript("javascript:remote.pageStatus({'status':2})");
        }
    }
}

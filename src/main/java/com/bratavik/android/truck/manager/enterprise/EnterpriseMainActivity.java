/*
 * Hosts the enterprise home screen: four tabs added through TabFragmentPagerAdapter, which is
 * given both the TabHost and the CustomViewPager. The first three tabs load web pages in
 * InnerWebViewFragment and the last shows EnterpriseMyFragment. onCreate starts the truck list
 * fetch, user and product requests, location tracking, the phone-binding query and cache clearing,
 * then builds the tabs. The subscribe dialog waits for two asynchronous signals, the remote truck
 * list in onTrucks and the EmptyDataF event, which meet in checkSubscribe through the
 * hasSubscription, eventReceived and subscribeDialogPending flags. Back presses go through a timed
 * double-press exit.
 */
package com.bratavik.android.truck.manager.enterprise;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TabHost;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.api2.UserRequests;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.event.EmptyDataF;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.QueryPhoneBindResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResultEntity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.BaseFragmentSwitchActivity;
import com.bratavik.android.truck.manager.ui.MyTruckManagerFragment;
import com.bratavik.android.truck.manager.ui.subscribecars.SubscribeDialogActivity;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.CacheCleaner;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.LocationUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.TruckListHelper;
import com.bratavik.android.truck.manager.util.TruckListNotifier;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.InnerWebViewFragment;
import com.bratavik.android.view.CustomViewPager;

import app.monitor.Analytics;

import java.util.List;

public class EnterpriseMainActivity extends BaseFragmentSwitchActivity implements TabFragmentPagerAdapter.OnTabPageSelectedListener, MyTruckManagerFragment.RestartCallback, TruckListHelper.TruckListCallback {
    private static final String TAG = EnterpriseMainActivity.class.getSimpleName();
    private static final int TAB_INDEX_FIRST = 0;
    private static final int TAB_INDEX_ONE = 1;
    private static final int TAB_INDEX_TWO = 2;
    /**
     * Tab positions. TAB_INDEX_THREE marks the tab that gets EnterpriseMyFragment instead of a web
     * page.
     */
    private static final int TAB_INDEX_THREE = 3;

    /**
     * There are four tabs, so a limit of 3 lets the pager keep every other page alive from any
     * position, and web tabs are not recreated when the user switches tabs.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;

    /**
     * Sentinel for no earlier press. With -1, the first difference computed in onBackPressed is
     * the current time plus one, far above the interval, so the first press only shows the
     * reminder.
     */
    private static final long NO_LAST_BACK_TIME = -1;
    /**
     * 提示确认退出的最大间隔
     */
    private static final long EXIT_CONFIRM_INTERVAL_MS = 3 * 1000L;

    /**
     * Sizes tabUrls. Only the three web tabs, indexes 0 to 2, need a URL.
     */
    private static final int TAB_COUNT = 3;
    private TabHost tabHost;

    private long lastBackPressTime = NO_LAST_BACK_TIME;
    /**
     * The icon, title and label arrays are parallel and indexed by tab position 0 to 3. Their
     * length of 4 drives the loop in initTabs.
     */
    private int[] tabIcons = {R.drawable.enterprise_tab_security_monitor, R.drawable.enterprise_tab_security_reporter, R.drawable.enterprise_tab_location, R.drawable.enterprise_tab_my};
    private int[] tabTitles = {R.string.enterprise_title_security_monitor, R.string.enterprise_title_security_reporter, R.string.enterprise_title_gps, R.string.enterprise_title_my};
    private int[] tabLabels = {R.string.enterprise_tab_security_monitor, R.string.enterprise_tab_security_reporter, R.string.enterprise_tab_location, R.string.enterprise_tab_my};

    private TabFragmentPagerAdapter tabAdapter;
    private CustomViewPager viewPager;
    private String[] tabUrls = new String[TAB_COUNT];
    private static final int DEFAULT_TAB = 0;

    /**
     * Defaults to true and is replaced from the launch intent in initTabs. Only false lets
     * checkSubscribe show the dialog.
     */
    private boolean subscribeState = true;
    // Set once the truck list has been loaded remotely; required before the subscribe dialog is shown
    private boolean hasSubscription = false;
    /**
     * Loads the truck list and reports back through onTrucks and onTrucksPage.
     */
    private TruckListHelper subscribeManager;

    // The subscribe dialog is shown at most once per activity instance
    private boolean subscribeDialogPending = true;

    // Set when the location event arrives while the activity is resumed
    private boolean eventReceived = false;
    /**
     * Stays null when registerEvents does not start tracking. onDestroy hands it to
     * LocationHelper.removeCallback in either case.
     */
    private LocationHelper.LocationCallback eventSubscription;


    /**
     * Arguments for each web tab fragment: the page address, its title, and need_token set to
     * true.
     */
    private Bundle buildPageBundle(String url, String pageTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("page_url", url);
        bundle.putString("page_title", pageTitle);
        bundle.putBoolean("need_token", true);
        return bundle;
    }

    /**
     * Shows the dialog only when every condition holds: this instance has not shown it,
     * subscribeState is false, RomCacheUtils does not record it as shown, and isActive() is false.
     * After launching, it resets both arrival flags, and subscribeDialogPending set to false
     * blocks any repeat.
     */
    private void checkSubscribe() {
        if (subscribeDialogPending && !subscribeState && !RomCacheUtils.isSubscribeDialogShown() && !isActive()) {
            subscribeDialogPending = false;
            SubscribeDialogActivity.start(this, false);
            hasSubscription = false;
            eventReceived = false;
        }
    }

    /**
     * Tracking starts only when the stored location upload time is not today, so days that already
     * have an upload skip it.
     */
    private void registerEvents() {
        if (!DateTimeUtils.isToday(RomCacheUtils.getLocationUploadTime())) {
            eventSubscription = LocationUtils.startLocationTracking(this);
        }
    }

    /**
     * Must run after setContentView, because it looks up the tab host and the pager in that
     * layout. tabUrls is filled before the loop reads it.
     */
    private void initTabs() {
        tabUrls[TAB_INDEX_FIRST] = AppUrls.getSecurityMonitorUrl(this);
        tabUrls[TAB_INDEX_ONE] = AppUrls.getSecurityReporterUrl(this);
        tabUrls[TAB_INDEX_TWO] = AppUrls.getLocationUrl(this);
        subscribeState = getIntent().getBooleanExtra("subscribe_state", true);

        tabHost = findViewById(android.R.id.tabhost);
        // setup() is required before adding tabs to a TabHost that was found by id.
        tabHost.setup();
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        CustomViewPager viewPagers = viewPager = findViewById(R.id.fragments_pager);

        tabAdapter = new TabFragmentPagerAdapter(this, tabHost, viewPagers);
        tabAdapter.setPageSelectedListener(this);
        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);

        // For i = 0, 1 and 2 an InnerWebViewFragment is added with tabUrls[i] and the title
        // string. For i = 3 EnterpriseMyFragment is added with no arguments, so tabUrls never
        // needs a fourth slot.
        for (int i = TAB_INDEX_FIRST; i < tabTitles.length; i++) {
            if (i == TAB_INDEX_THREE) {
                addTab(EnterpriseMyFragment.class, tabIcons[i], tabLabels[i], null);
            } else {
                addTab(InnerWebViewFragment.class, tabIcons[i], tabLabels[i], buildPageBundle(tabUrls[i], getString(tabTitles[i])));
            }
        }
        tabHost.setCurrentTab(DEFAULT_TAB);
    }

    /**
     * On a successful response that carries data, the data's success flag is stored through
     * RomCacheUtils.setSwitch2Enabled. Errors, a null or failed response, or isActive() returning
     * true leave the stored value unchanged.
     */
    private void checkPhoneBinding() {
        UserRequests.queryPhoneBind(this, new BaseApi.ResponseCallback<QueryPhoneBindResponse>() {
            @Override
            public void onError2(int statusCode, Throwable throwable) {

            }

            @Override
            public void onResult(int i, QueryPhoneBindResponse queryPhoneBindResponse) {
                if (isActive()) {
                    return;
                }
                if (queryPhoneBindResponse == null || !queryPhoneBindResponse.isSuccess()) {
                    return;
                }
                SimpleResultEntity entity = queryPhoneBindResponse.getData();
                if (entity != null) {
                    RomCacheUtils.setSwitch2Enabled(entity.isSuccess());
                }
            }
        });
    }

    /**
     * Opens the risk detail page for a truck id passed in the launch intent. An absent or empty id
     * opens nothing.
     */
    private void openTruckFromIntent() {
        String truckId = getIntent().getStringExtra("truck_id");
        if (!TextUtils.isEmpty(truckId)) {
            InnerWebViewActivity.startWithTitle(this, AppUrls.getRiskDetailUrl(this, truckId), null, false);
        }
    }

    /**
     * Builds the tab indicator view, then passes it with the label, the fragment class and its
     * arguments bundle to the adapter. The bundle is null for the My tab.
     */
    private void addTab(@SuppressWarnings("rawtypes") Class clss, int iconRes, int titleRes, Bundle bundle) {
        TabItemView itemView = new TabItemView(this);
        itemView.setTabName(titleRes);
        itemView.setDrawable(iconRes, TabItemView.DRAWABLE_TOP);
        itemView.setBackgroundResource(R.drawable.bg_tab_indicator);
        tabAdapter.addTab(itemView, getString(titleRes), clss, bundle);
    }

    public static void start(Context context) {
        startWithIntent(context, new Intent(context, EnterpriseMainActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context. FLAG_ACTIVITY_CLEAR_TOP
     * finishes any activities above an existing instance in the task instead of stacking another
     * copy.
     */
    private static void startWithIntent(Context context, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Only this entry point sets subscribe_state. start() leaves the extra absent, which initTabs
     * reads as true, so the dialog can follow only a launch with false.
     */
    public static void startWithSubscribeState(Context context, boolean subscribeState) {
        Intent intent = new Intent(context, EnterpriseMainActivity.class);
        intent.putExtra("subscribe_state", subscribeState);
        startWithIntent(context, intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.enterprise_main_page);
    }

    @Nullable
    @Override
    protected Fragment getCurrentFragment() {
        // This may return null before a page fragment exists, which is why it is marked @Nullable.
        int position = viewPager.getCurrentItem();
        return tabAdapter.getFragmentAt(position);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this activity, including layout inflation, goes through
        // UiUtility.resetFontScale.
        return UiUtility.resetFontScale(super.getResources());
    }

    @Override
    public void restart() {
        // Called by MyTruckManagerFragment through RestartCallback, and delegates to
        // navigateAndFinish.
        navigateAndFinish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // The cast expects each tab fragment to be a BaseFragment. getCurrentFragment may give
        // null before the page exists.
        BaseFragment fragment = (BaseFragment) getCurrentFragment();
        // Only a present fragment whose isRefreshable() returns false takes the double-press path.
        // Otherwise this method takes no further action.
        if (fragment != null && !fragment.isRefreshable()) {
            // A second back press within the interval exits, otherwise a reminder is shown
            long currentTime = System.currentTimeMillis();
            long past = currentTime - lastBackPressTime;
            // Example: presses at 10,000 ms and 12,000 ms give past = 2,000, under 3,000, so the
            // activity finishes. A second press at 14,000 ms gives past = 4,000 and shows the
            // reminder again. past > 0 rejects two presses in the same millisecond or a clock that
            // went backwards.
            if (past < EXIT_CONFIRM_INTERVAL_MS && past > 0) {
                finish();
            } else {
                ToastUtils.showShortRes(this, R.string.toast_exit_reminding);
            }
            // Updated on every press, so each reminder restarts the three-second window.
            lastBackPressTime = currentTime;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise);
        // The callback is set before fetchTruckList, so no result arrives without a listener.
        subscribeManager = new TruckListHelper(this);
        subscribeManager.setCallback(this);
        subscribeManager.fetchTruckList(false, false);

        UserRequest.getUserInfo(this, false, null);
        registerEvents();
        openTruckFromIntent();
        checkPhoneBinding();
        UserRequest.getProductTypeCached(this, null);
        CacheCleaner.clearExternalStorageAsync(this, null);
        // Runs last. getCurrentFragment and onBackPressed depend on the viewPager and tabAdapter
        // it assigns.
        initTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationHelper.removeCallback(eventSubscription);
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        // Each TitleHolder event is passed to handleEventOnce and then closes this screen.
        handleEventOnce(titleHolder);
        finish();
    }

    @Override
    public void onTrucks(List<Truck> list) {
        // Recomputed from isRemoteLoaded() on every callback, so a list that did not come from the
        // remote load does not enable the dialog.
        hasSubscription = subscribeManager.isRemoteLoaded();
        // The dialog needs both the remote truck list and the location event
        if (!hasSubscription || !eventReceived) {
            return;
        }
        checkSubscribe();
    }

    public void onEventMainThread(EmptyDataF event) {
        // Events that arrive while the activity is not resumed are dropped and do not set
        // eventReceived.
        if (!isResumed2()) {
            return;
        }
        // Whichever of this event and the remote truck list arrives second calls checkSubscribe.
        // The first one only records its flag.
        eventReceived = true;
        if (!hasSubscription) {
            return;
        }
        checkSubscribe();
    }

    @Override
    public void onTrucksPage(List<Truck> list, int page, int pageSize, int total) {
        // Paged results go to TruckListNotifier unchanged, with this activity as the context.
        TruckListNotifier.notifyPage(this, list, page, pageSize, total);
    }

    @Override
    public void onTabPageSelected(int i) {

    }
}

/*
 * Shows notification tabs in a TabHost backed by a view pager, built in one of two modes. Car
 * record mode puts a DriverBookFragment first and hides the mark-read button; the other mode puts
 * a NotificationFragment first and shows it. Both modes then add an in-app web view tab for FMS
 * events. initTabHost picks the starting mode from the RomCacheUtils switches, and
 * setupTabsForMode writes the mode back to switch4. The expandable change-version button asks the
 * server through NotificationApi.switchVersion and rebuilds the tabs on success. EventBus events
 * drive the mark-read button state, and mark-read taps go to the host activity, which must
 * implement MarkReadCallback.
 */
package com.bratavik.android.truck.manager.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.NotificationApi;
import com.bratavik.android.truck.manager.api2.SecretInfoRequestHelper;
import app.common.ui.util.ResourceUtils;
import de.greenrobot.event.EventBus;
import app.monitor.Analytics;
import com.bratavik.android.truck.manager.entity.EventCount;
import com.bratavik.android.truck.manager.entity.EventNotifyGuide;
import com.bratavik.android.truck.manager.event.SelectionHolder;
import com.bratavik.android.truck.manager.event.VisibilityHolder;
import com.bratavik.android.truck.manager.module.events.f.DriverBookFragment;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigResponse;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.truck.manager.web.InnerWebViewFragment;
import com.bratavik.android.view.CustomViewPager;

public class NotificationContainerFragment extends BaseFragment
        implements com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter.OnTabPageSelectedListener {

    @BindView(R.id.btn_mark_read)
    TextView mBtnMarkRead;

    @BindView(R.id.tab_container)
    RelativeLayout mTabContainer;

    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;

    @BindView(android.R.id.tabhost)
    TabHost mTabHost;

    @BindView(R.id.ll_change_version)
    LinearLayout mLlChangeVersion;

    @BindView(R.id.tv_change_version)
    TextView mTvChangeVersion;

    /**
     * With two tabs, the offscreen limit set in setupTabsForMode is 1, so the tab that is not
     * shown stays loaded.
     */
    private static final int TAB_COUNT = 2;

    public static final int TAB_LABEL_RES = R.string.tab_notifacation_page_label;

    public static final int TAB_ICON_RES = R.drawable.selector_tab_notification;
    private static final String KEY_INDICATOR_INDEX = "indicator_index";
    /**
     * Converted to pixels in initTabHost. It both shrinks the indicator and adds to the stride
     * moveIndicator uses.
     */
    private static final int TAB_INDICATOR_MARGIN_DP = 20;

    public static final int TAB_INDEX_FIRST = 0;
    public static final int TAB_INDEX_SECOND = 1;
    private static final String TRANSLATION_X = "TranslationX";

    public static final int REFRESH_PROGRESS = 100;
    /**
     * How long the expanded change-version button stays open before hideHandler collapses it on
     * its own.
     */
    public static final int HIDE_DELAY_MS = 2000; // 2秒
    public static final int MSG_HIDE_CHANGE_VERSION = 1;

    private TabFragmentPagerAdapter tabAdapter;
    private MarkReadCallback markReadCallback;
    /**
     * Pixel value of TAB_INDICATOR_MARGIN_DP; it is zero until initTabHost runs.
     */
    private int indicatorOffset;
    /**
     * True while the width animation runs; onClick ignores taps on the button during that time.
     */
    private boolean changingVersion;
    /**
     * Set in onDestroy so a delayed hide message that arrives later does not animate views.
     */
    private boolean destroyed;
    /**
     * Mode of the tab set last built. loadGuideConfig, onTabPageSelected and the EventNotifyGuide
     * handler read it.
     */
    private boolean carRecordMode;
    /**
     * Last state from a VisibilityHolder event. It is applied to the mark-read button whenever the
     * second tab becomes current.
     */
    private boolean fmsMarkReadEnabled;
    /**
     * Last visibility hint, recorded only while the fragment is attached to an activity.
     * showOldVersionState checks it before clearing the guide flag.
     */
    private boolean userVisible;

    /**
     * MSG_HIDE_CHANGE_VERSION is posted here after the button finishes expanding; it collapses the
     * button unless the fragment is already destroyed.
     */
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!destroyed) {
                animateChangeVersionButton(false);
            }
        }
    };

    /**
     * Adds the second tab, a web view fragment with need_token set, no action bar and the
     * "truck_id" argument (null when there are no arguments). It must run after the mode-specific
     * first tab is added, so the web tab lands at index 1. It then selects index 1 when
     * "from_fms_notification" is true, otherwise index 0.
     */
    private void setupTabs() {
        String truckId = null;
        boolean from = false;
        if (getArguments() != null) {
            truckId = getArguments().getString("truck_id");
            from = getArguments().getBoolean("from_fms_notification", false);
        }
        final Bundle eventFmsBundle = new Bundle();
        eventFmsBundle.putBoolean("need_token", true);
        eventFmsBundle.putBoolean("show_action_bar", false);
        eventFmsBundle.putString("truck_id", truckId);

        addTab(InnerWebViewFragment.class, R.string.label_notification_tab_fms_event, eventFmsBundle);

        if (from) {
            mTabHost.setCurrentTab(TAB_INDEX_SECOND);
        } else {
            mTabHost.setCurrentTab(TAB_INDEX_FIRST);
        }

    }

    /**
     * Wraps the label in a TabItemView and registers it with the current adapter. The same string
     * is used as the adapter's tab tag.
     */
    private void addTab(Class clazz, int labelId, Bundle args) {
        TabItemView tab = new TabItemView(getActivity(), R.layout.notification_tab_item);
        tab.setTabName(labelId);
        tab.setDrawable(0, 105);
        tab.setTextSize(getResources().getDimension(R.dimen.font_size_A1));
        tabAdapter.addTab(tab, getString(labelId), clazz, args);
    }

    /**
     * Adds a bar 2 dp high at the bottom-left of the tab container, centred under the left half of
     * the first child. Example: a first child 720 px wide with a 40 px offset gives width 360 - 40
     * = 320 and left margin 20, so the bar spans 20 to 340. It needs a laid-out child width, which
     * is why only the global layout listener calls it.
     */
    private void addTabIndicator() {

        View view = new View(getActivity());
        int width = mTabContainer.getChildAt(0).getWidth() / 2 - indicatorOffset;
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, dpToPx(2, getActivity()));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = indicatorOffset / 2;
        view.setBackgroundColor(getResources().getColor(R.color.NC1));
        mTabContainer.addView(view, layoutParams);
    }

    private int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Divides densityDpi by 160 as a float, so 240 dpi gives 1.5, then rounds to whole
        // pixels.
        final int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Runs after a successful server switch. It collapses the button, then rebuilds the tabs: true
     * leads to car record mode; false leads to the other mode, with button visibility following
     * switch3. Last, it hides the label that the collapse animation had made visible.
     */
    private void updateVersionView(boolean isNewVersion) {
        animateChangeVersionButton(false);
        if (isNewVersion) {
            showOldVersionState();
        } else {
            showNewVersionState();
            if (!RomCacheUtils.isSwitch3Enabled()) {
                mLlChangeVersion.setVisibility(View.GONE);
            } else {
                mLlChangeVersion.setVisibility(View.VISIBLE);
            }
        }
        mTvChangeVersion.setVisibility(View.GONE);
    }

    /**
     * Calls dismissStatus on each DriverBookFragment the adapter holds; changeVersion calls it
     * before switching.
     */
    private void refreshFragments() {

        for (Fragment fragment : tabAdapter.getFragments().values()) {
            if (fragment instanceof DriverBookFragment) {
                ((DriverBookFragment) fragment).dismissStatus();
            }
        }

    }

    /**
     * Starting mode: switch3 and switch4 both set gives car record mode; switch3 alone gives the
     * other mode with the button shown; without switch3 the button is hidden and the other mode is
     * used. The indicator is added once the container has a real width, and the remote config
     * fetch starts last.
     */
    private void initTabHost() {
        mTabHost.setup();
        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        indicatorOffset = dpToPx(TAB_INDICATOR_MARGIN_DP, getActivity());

        boolean switch3 = RomCacheUtils.isSwitch3Enabled();
        boolean switch4 = RomCacheUtils.isSwitch4Enabled();

        if (switch3) {
            if (switch4) {
                showOldVersionState();
            } else {
                showNewVersionState();
                mLlChangeVersion.setVisibility(View.VISIBLE);
            }
        } else {
            mLlChangeVersion.setVisibility(View.GONE);
            showNewVersionState();
        }

        mTabContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout passes with zero width are skipped. The listener removes itself
                        // before adding the indicator, so one listener adds the indicator at most
                        // once.
                        if (mTabContainer.getWidth() > 0) {
                            mTabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            addTabIndicator();
                            int currentTab = mViewPager.getCurrentItem();
                            // When the pager already starts on the second tab (for example
                            // "from_fms_notification"), the view at child index 1 is moved right
                            // away.
                            if (currentTab == TAB_INDEX_SECOND) {
                                View view = mTabContainer.getChildAt(TAB_INDEX_SECOND);
                                moveIndicator(view);
                            }

                        }
                    }
                });
        loadGuideConfig();
    }

    /**
     * Fetches the "NC2018" config. On a successful response with data, isShow is stored in
     * switch3. When isShow is true, switch4 is also set if switch5 is on by default, and the
     * button is shown. When isShow is false, the button is hidden outside car record mode. switch5
     * is cleared after every successful response, even one with no data. Errors are ignored. The
     * tabs are not rebuilt here, so a new switch4 only takes effect the next time it is read.
     */
    private void loadGuideConfig() {
        SecretInfoRequestHelper.requestSingleAppConfig(getContext(), "NC2018",
                new BaseApi.ResponseCallback<SingleAppConfigResponse>() {
                    @Override
                    public void onError2(int statusCode, Throwable error) {

                    }

                    @Override
                    public void onResult(int statusCode, SingleAppConfigResponse response) {
                        // Ignores replies that arrive after the view is torn down, so no destroyed
                        // view is touched.
                        if (isViewDestroyed() || !response.isSuccess()) {
                            return;
                        }
                        SingleAppConfigEntity entity = response.getData();
                        if (entity != null) {
                            RomCacheUtils.setSwitch3Enabled(entity.isShow());
                            if (entity.isShow()) {
                                if (RomCacheUtils.isSwitch5EnabledDefault()) {
                                    RomCacheUtils.setSwitch4Enabled(true);
                                }
                                mLlChangeVersion.setVisibility(View.VISIBLE);
                            } else {
                                if (!carRecordMode) {
                                    mLlChangeVersion.setVisibility(View.GONE);
                                }
                            }
                        }

                        RomCacheUtils.setSwitch5Enabled(false);
                    }
                });
    }

    /**
     * Rebuilds everything: clears the tabs and creates a new adapter bound to the tab host and
     * pager, so the previous mode's fragments are no longer used. It posts EventCount with the
     * opposite of the mode, adds the mode's first tab and then the web tab, and saves the mode to
     * switch4 so the next initTabHost restores it.
     */
    private void setupTabsForMode(boolean carRecordMode) {
        mTabHost.clearAllTabs();

        tabAdapter = null;
        tabAdapter = new TabFragmentPagerAdapter(getActivity(), getChildFragmentManager(), mTabHost,
                mViewPager);
        tabAdapter.setPageSelectedListener(this);

        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(NotificationContainerFragment.TAB_COUNT - 1);

        this.carRecordMode = carRecordMode;
        if (carRecordMode) {
            EventBus.getDefault().post(new EventCount(false));
            mBtnMarkRead.setVisibility(View.GONE);
            addTab(DriverBookFragment.class, R.string.label_notification_tab_car_record, null);
        } else {
            EventBus.getDefault().post(new EventCount(true));
            mBtnMarkRead.setVisibility(View.VISIBLE);
            addTab(NotificationFragment.class, R.string.label_notification_tab_car_event, null);
        }
        setupTabs();
        RomCacheUtils.setSwitch4Enabled(carRecordMode);
    }

    private void clearGuideFlag() {
        RomCacheUtils.setSwitch6Store1(false);
    }

    /**
     * Car record mode. The guide flag (switch6 store) is cleared only when switch6 is on by
     * default and the user currently sees this fragment.
     */
    private void showOldVersionState() {
        if (RomCacheUtils.isSwitch6EnabledDefault() && userVisible ) {
            clearGuideFlag();
        }
        mTvChangeVersion.setText(getString(R.string.label_change_to_old_version));
        mLlChangeVersion.setContentDescription(getString(R.string.truck_statics_truck_switch_version));
        mLlChangeVersion.setVisibility(View.VISIBLE);
        setupTabsForMode(true);
    }

    /**
     * The other mode. Unlike the car-record branch, it leaves button visibility to its callers.
     */
    private void showNewVersionState() {
        mTvChangeVersion.setText(getString(R.string.label_change_to_new_version));
        mLlChangeVersion.setContentDescription(null);
        setupTabsForMode(false);
    }

    /**
     * Shifts the view by currentItem × (measured width + offset). Example: width 320 and offset 40
     * give 360 px on tab 1 and 0 on tab 0.
     */
    private void moveIndicator(View view) {
        view.animate()
                .translationX(
                        mViewPager.getCurrentItem() * (view.getMeasuredWidth() + indicatorOffset))
                .start();

    }

    /**
     * Does nothing when the selected state already equals the target. Otherwise it flips
     * selection, shows the label, and animates the layout width by the tv_change_version_width
     * dimension over 100 ms: 120 px grows to 320 with a 200 px dimension. When the animation ends,
     * an expand schedules the auto-collapse and a collapse cancels it.
     */
    private void animateChangeVersionButton(boolean value) {

        if (mLlChangeVersion.isSelected() == value) {
            return;
        }
        mLlChangeVersion.setSelected(value);
        changingVersion = true;
        mTvChangeVersion.setVisibility(View.VISIBLE);

        int tvWidth = (int) getResources().getDimension(R.dimen.tv_change_version_width);
        int width = mLlChangeVersion.getWidth();
        ValueAnimator animate = null;
        if (value) {
            animate = ValueAnimator.ofInt(width, width + tvWidth);
        } else {
            animate = ValueAnimator.ofInt(width, width - tvWidth);
        }

        animate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = mLlChangeVersion.getLayoutParams();
                // Writes each frame's width back through setLayoutParams so the parent lays the
                // button out again.
                params.width = (int) animation.getAnimatedValue();
                mLlChangeVersion.setLayoutParams(params);
            }
        });

        animate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                changingVersion = false;
                if (value) {
                    hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CHANGE_VERSION, HIDE_DELAY_MS);
                } else {
                    hideHandler.removeMessages(MSG_HIDE_CHANGE_VERSION);
                }
            }
        });
        animate.setDuration(100);
        animate.setInterpolator(new LinearInterpolator());
        animate.start();
    }

    /**
     * 切换版本
     *
     * @param isNewVersion 目标为新版
     */
    private void changeVersion(boolean isNewVersion) {
        // Driver book status is dismissed first, then a progress dialog covers the request. The
        // tabs are rebuilt only when the server reports success, and both failure paths show the
        // same toast.
        refreshFragments();
        showProgressDialog(getActivity());
        NotificationApi.switchVersion(getContext(), isNewVersion, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int statusCode, Throwable error) {
                // Returns early once the view is gone, before getContext or any view is used.
                if (isViewDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                Context context = getContext();
                ToastUtils.showMessage(context, context.getString(R.string.label_change_version_failed));
            }

            @Override
            public void onResult(int statusCode, SimpleResponse simpleResponse) {
                if (isViewDestroyed()) {
                    return;
                }
                if (simpleResponse.isSuccess()) {
                    updateVersionView(isNewVersion);
                } else {
                    Context context = getContext();
                    ToastUtils.showMessage(context, context.getString(R.string.label_change_version_failed));
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Returns null until initTabHost has created the first adapter.
     */
    public Fragment getTabFragment(int position) {
        if (tabAdapter != null) {
            return tabAdapter.getFragment(position);
        }
        return null;
    }

    public boolean isVisibleToUser() {
        return userVisible;
    }

    /**
     * On tab 0 the host gets the button view and the activity; on tab 1 it marks everything read.
     * Any other position does nothing, and so does a missing callback.
     */
    @OnClick(R.id.btn_mark_read)
    public void markRead(View v) {
        int position = mViewPager.getCurrentItem();
        switch (position) {
            case TAB_INDEX_FIRST:
                if (markReadCallback != null) {
                    markReadCallback.markReadInTab(v, getActivity());
                }
                break;
            case TAB_INDEX_SECOND:
                if (markReadCallback != null) {
                    markReadCallback.markAllRead();
                }
                break;
        }

        Analytics.onViewClicked(v);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabHost();
        // The host activity must implement MarkReadCallback, or this cast throws. The tabs are
        // already built by this point.
        markReadCallback = (MarkReadCallback) getActivity();
    }

    /**
     * While the button animates, a tap is only reported to analytics. A tap on the expanded button
     * collapses it and reads the target from the label. The "change to new" label is set in the
     * other mode and requests true, which leads to car record mode. That request is dropped, and
     * the button hidden, when switch3 is off. A tap on the collapsed button expands it.
     */
    @OnClick(R.id.ll_change_version)
    public void onClick(View v) {
        if (changingVersion) {
            Analytics.onViewClicked(v);
            return;
        }
        if (v.isSelected()) {
            animateChangeVersionButton(false);
            String text = mTvChangeVersion.getText().toString();
            // The displayed label is the only record of which direction the switch goes.
            boolean changeToNew = getString(R.string.label_change_to_new_version).equals(text);

            if (changeToNew && !RomCacheUtils.isSwitch3Enabled()) {
                mLlChangeVersion.setVisibility(View.GONE);
                Analytics.onViewClicked(v);
                return;
            }
            changeVersion(changeToNew);
        } else {
            animateChangeVersionButton(true);
        }

        Analytics.onViewClicked(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LayoutInflater inner = LayoutInflater.from(getActivity());
        View contentView = inner.inflate(R.layout.fragment_notification_container, null);
        ButterKnife.bind(this, contentView);

        // Registers the onEventMainThread handlers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        hideHandler.removeCallbacksAndMessages(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In the other mode with switch4 set, this starts a server switch to car record mode; it also
     * clears the guide flag when switch6 is on by default.
     */
    public void onEventMainThread(EventNotifyGuide refresh) {
        if (!carRecordMode && RomCacheUtils.isSwitch4Enabled()) {
            changeVersion(true);
        }

        if (RomCacheUtils.isSwitch6EnabledDefault()) {
            clearGuideFlag();
        }
    }

    /**
     * Refreshes mark-read: tab 0 asks the host (and hides the button in car record mode), tab 1
     * uses the cached fmsMarkReadEnabled. The change-version button shows only on tab 0 when
     * switch3 is on. Leaving tab 0 writes a fresh FMS event URL into the web fragment's arguments
     * and reloads it.
     */
    @Override
    public void onTabPageSelected(int position) {
        if (mViewPager.getCurrentItem() == TAB_INDEX_FIRST && markReadCallback != null) {
            if (carRecordMode) {
                mBtnMarkRead.setVisibility(View.GONE);
            }
            mBtnMarkRead.setEnabled(markReadCallback.isMarkReadEnabled());
        } else if (mViewPager.getCurrentItem() == TAB_INDEX_SECOND) {
            mBtnMarkRead.setEnabled(fmsMarkReadEnabled);
        }

        View view = mTabContainer.getChildAt(TAB_INDEX_SECOND);
        if (view != null) {
            moveIndicator(view);
        }

        if (position == TAB_INDEX_FIRST) {
            if (RomCacheUtils.isSwitch3Enabled()) {
                mLlChangeVersion.setVisibility(View.VISIBLE);
            }
        } else {
            mLlChangeVersion.setVisibility(View.GONE);
            Fragment fmsFragment = tabAdapter.getFragment(TAB_INDEX_SECOND);
            if (fmsFragment instanceof InnerWebViewFragment) {
                fmsFragment.getArguments().putString("page_url",
                        AppUrls.getFmsEventPageUrl(getActivity()));
                ((InnerWebViewFragment) fmsFragment).reloadPageUrl();
            }
        }
    }

    /**
     * Visibility is recorded only while attached. When visible, the mark-read state is refreshed
     * and page entry is reported if the title resolves. The hint is then forwarded to the current
     * child fragment so it tracks the container.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null && !isDetached()) {
            userVisible = isVisibleToUser;
            if (isVisibleToUser) {
                if (mBtnMarkRead != null && markReadCallback != null) {
                    mBtnMarkRead.setEnabled(markReadCallback.isMarkReadEnabled());
                }
                String title = ResourceUtils.getStringSafely(this, R.string.main_notification_page_title);
                if (!TextUtils.isEmpty(title)) {
                    Analytics.onPageEnter(getActivity(), title);
                    Analytics.onPageResumed(getActivity());
                }
            }
            if (isAdded() && tabAdapter != null && mViewPager != null) {
                Fragment item = tabAdapter.getFragment(mViewPager.getCurrentItem());
                item.setUserVisibleHint(userVisible);
            }
        }
    }

    /**
     * Events are ignored while the fragment is hidden. The value is cached for tab 1 and applied
     * at once if tab 1 is current.
     */
    public void onEventMainThread(VisibilityHolder visibilityHolder) {
        if (getUserVisibleHint() && visibilityHolder != null) {
            fmsMarkReadEnabled = visibilityHolder.isVisible();
            if (mViewPager.getCurrentItem() == 1) {
                mBtnMarkRead.setEnabled(visibilityHolder.isVisible());
            }
        }
    }

    /**
     * Applies only while tab 0 is current, and unlike VisibilityHolder the value is not cached.
     */
    public void onEventMainThread(SelectionHolder visibilityHolder) {
        if (getUserVisibleHint() && visibilityHolder != null) {
            if (mViewPager.getCurrentItem() == 0) {
                mBtnMarkRead.setEnabled(visibilityHolder.isSelected());
            }
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    /**
     * Implemented by the host activity. isMarkReadEnabled is read on tab-0 selection and when the
     * fragment becomes visible; the two mark methods serve the first and second tab.
     */
    public interface MarkReadCallback {
        boolean isMarkReadEnabled();

        void markReadInTab(View view, Activity activity);

        void markAllRead();
    }
}

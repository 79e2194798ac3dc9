/*
 * Builds and drives the truck home screen. It fills three app grids from a configured app list,
 * and shows an image banner, up to two shop tiles from cached JSON, a rotating hint strip of
 * recent messages, and a merged carousel of logistics news and road-state items. Background work
 * reads caches or merges messages, then posts to a weakly held handler so that views change only
 * on the main thread. EventBus delivers pushes, message lists and score-page requests between
 * onCreateView and onDestroyView. Grid taps resolve an app's URL scheme to a screen.
 */
package com.bratavik.android.truck.manager.ui.fragment.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ScoreApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.cluster.model.BrandCatalog;
import com.bratavik.android.truck.manager.cluster.location.LocationHelper;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.entity.ImageEntity;
import com.bratavik.android.truck.manager.entity.PushMessageResponse;
import com.bratavik.android.truck.manager.event.HomePageCreatedEvent;
import com.bratavik.android.truck.manager.event.MessageListHolder;
import com.bratavik.android.truck.manager.event.TextHolder;
import com.bratavik.android.truck.manager.gps.ui.GpsMapActivity;
import com.bratavik.android.truck.manager.module.device_failure_report.SelfServiceActivity;
import com.bratavik.android.truck.manager.module.fuelmap.DiscountFuelActivity;
import com.bratavik.android.truck.manager.module.myteam.MyTeamActivity;
import com.bratavik.android.truck.manager.module.trailer.SmartTrailerMainActivity;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.net.entity.AppConfigResponse;
import com.bratavik.android.truck.manager.net.entity.ConsultBase;
import com.bratavik.android.truck.manager.net.entity.ConsultItemEntity;
import com.bratavik.android.truck.manager.net.entity.ConsultListEntity;
import com.bratavik.android.truck.manager.net.entity.MessageEntity;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineEntity;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineResult;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.smart.SmartAssistantActivity;
import com.bratavik.android.truck.manager.smart.SmartBar;
import com.bratavik.android.truck.manager.ui.AppModuleManageActivity;
import com.bratavik.android.truck.manager.ui.ApplyLeaguerActivity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.ui.message.MessageCenterActivity;
import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.RouteManager;
import com.bratavik.android.truck.manager.util.SchemeType;
import com.bratavik.android.truck.manager.util.ThemeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UrlRouter;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.view.TruckPageDefaultView;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.jsbridge.AppRouteHandler;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.StringUtils;
import com.bratavik.android.view.AutoFitTable;
import com.bratavik.android.view.BannerView;

import common.android.kit.banner.BannerAdapter;
import app.common.WeakHandler;
import app.thread.ThreadPoolManager;
import app.base.core.limit.Throttle;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomePageFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, Comparator<ConsultBase> {

    private static final String TAG = "HomePageFragment";

    private static final boolean LOG_VIEW_PAGER_CHANGED = false;
    private static final String VIEW_PAGER_CONTENT_DESC_PREFIX = "ViewPager-";
    private static final String STAT_ID_HOME_PREFIX = "home:";

    /**
     * Minimum gap in milliseconds between two pushes shown in the hint strip; a push that comes
     * sooner is queued on the handler until the gap has passed.
     */
    private static final long PUSH_DELAY_INTERVAL = 1000;
    /**
     * Handler message codes. The one named HIDE makes the handler call refreshMessageBanner, which
     * either shows or hides the strip depending on the list.
     */
    private static final int MSG_HIDE_MESSAGE_BANNER = 0;
    private static final int MSG_GOT_PUSH = 1;
    private static final int MSG_GOT_CONSULT = 2;
    private static final int MSG_GOT_BANNER = 4;

    /**
     * Length in milliseconds of the animation that opens the message strip from zero to its full
     * height.
     */
    private static final int ANIMATION_DURATION = 1500;

    /**
     * Keys read from each object in the cached shop-entry JSON array by bindShopEntries.
     */
    static final String IMAGE_URL = "imgUrl";
    static final String IMAGE_DIR = "imgDir";
    static final String IMAGE_EXTERNAL_URL = "imgExtUrl";
    static final String IS_LOGIN_REQUIRED = "isNeedLogin";
    /** 每次只显示最近到的 5 条消息，多余的消息会自动删除。 */
    private static final int MAX_MESSAGE_COUNT = 5;

    /**
     * Recent messages, newest first when added at the head. Background tasks and the main thread
     * both use it, so every read or write is done inside synchronized(messageList).
     */
    private final ArrayList<MessageEntity> messageList = new ArrayList<>();

    /**
     * Created in onCreate. It holds the fragment weakly and runs refreshMessageBanner, delayed
     * pushes and consult updates on the main thread.
     */
    private MessageHandler handler;
    /**
     * Limits requestRefresh to one run per three seconds, so the visibility hint and
     * onActivityCreated firing close together load data only once.
     */
    private Throttle clickThrottle;

    private View.OnClickListener msgClickListener;

    /**
     * True from the end of onViewCreated until onDestroyView; setUserVisibleHint only refreshes
     * while it is set.
     */
    private boolean viewReady;

    private ValueAnimator msgAnimator;

    @BindView(R.id.default_view)
    TruckPageDefaultView mDefaultView;
    @BindView(R.id.home_page_container)
    View mHomePageView;
    @BindView(R.id.rl_msg_content)
    RelativeLayout mMsgContent;
    @BindView(R.id.bv_msg_hint_banner)
    BannerView mMsgHintBanner;
    @BindView(R.id.bv_consult_banner)
    BannerView mConsultBanner;
    @BindView(R.id.rl_consult_logistics)
    View mRlConsultLogistics;
    @BindView(R.id.rl_consult_road)
    View mRlConsultRoad;
    @BindView(R.id.ll_head_grid_view)
    AutoFitTable mTopTabs;
    @BindView(R.id.smart_bar)
    SmartBar mSmartBar;
    BannerAdapter<ImageEntity> bannerAdapter;
    private BannerAdapter<MessageEntity> msgHintAdapter;
    private BannerAdapter<ConsultBase> consultAdapter;
    /**
     * Backing lists for the three grids. The adapters get these same list objects, and
     * updateAppTabs clears and refills them in place. topApps and bottomApps stay null until the
     * first non-empty app list arrives.
     */
    private List<App> centerApps = new ArrayList<>();
    private List<App> bottomApps;
    private List<App> topApps;
    /**
     * Wall-clock time of the last push shown, used with PUSH_DELAY_INTERVAL to space out pushes.
     */
    private long lastPushTimeMillis;
    /**
     * Set once a non-empty app list has been shown, after which showDefaultView no longer replaces
     * the page with the fallback view.
     */
    private boolean hasAppData;

    /**
     * Last consult and road-state results kept, so that a later empty or null result does not
     * clear the carousel.
     */
    private ConsultListEntity consultList;
    private RoadStateOutlineResult roadStateResult;

    private final HomeDataProcessor presenter = new HomeDataProcessor(this);
    /**
     * The inflated layout is kept across view re-creation, so later onCreateView calls reuse it
     * and its bindings instead of inflating again.
     */
    private View rootView;
    @BindView(R.id.gv_center_grid_view)
    AutoFitTable mCenterTabs;
    @BindView(R.id.gv_bottom_grid_view)
    AutoFitTable mBottomTabs;
    @BindView(R.id.bv_banner)
    BannerView mBanner;
    @BindView(R.id.bv_banner_divider)
    View mBannerDivider;
    @BindView(R.id.shop_entry)
    LinearLayout mShopEntryContainer;
    @BindView(R.id.shop_entry_divider)
    View mShopEntryDivider;
    private AppGridAdapter centerAdapter;
    private AppGridAdapter bottomAdapter;
    private AppGridAdapter topAdapter;
    @BindView(R.id.rl_consult)
    View mRlConsultContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three-second window for clickThrottle.
        clickThrottle = new Throttle(3 * DateUtils.SECOND_IN_MILLIS);
        handler = new MessageHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call this inflates and binds the layout. Later calls detach the kept root
        // from its old parent, because a view can have only one parent when the fragment adds it
        // again.
        View root = rootView;

        if (root == null) {
            root = inflater.inflate(R.layout.fragment_home_page, container, false);
            rootView = root;
            initViews(root);
        } else {
            ViewParent parent = root.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(root);
            }
        }

        // Registers on each onCreateView; onDestroyView unregisters, so the two calls stay paired.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return root;
    }

    private void initViews(View root) {
        ButterKnife.bind(this, root);
        // Column counts for the grids: three on top, four in the center, two at the bottom.
        mTopTabs.setColumnCount(3);
        mMsgHintBanner.setEmptyViewEnabled(false);
        mCenterTabs.setColumnCount(4);
        mConsultBanner.setEmptyViewEnabled(false);
        mConsultBanner.setDefaultIndicator();
        mBottomTabs.setColumnCount(2);
        mDefaultView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.onViewClicked(v);
                // The refresh button on the fallback view asks for the app configuration again.
                ConfigRequestCallback.start(HomePageFragment.this);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This listener is kept in a field, so each hint-strip item can reuse it in
        // bindViewHolder. Experience accounts are sent to login instead of the message center.
        mMsgContent.setOnClickListener(msgClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (EnvUtils.isExperienceAccount()) {
                    LoginActivity.start(getActivity(), false);
                } else {
                    MessageCenterActivity.start(getActivity());
                }
            }
        });

        // topApps may still be null here; the adapter gets its list later through setApps in
        // updateAppTabs.
        mTopTabs.setAdapter(topAdapter = new AppGridAdapter(getContext(), R.layout.layout_dragable_item,
                topApps, 1));
        mTopTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                App app = topApps.get(position);
                if (app != null) {
                    navigateToApp(view, app);
                }
            }

        });
        mTopTabs.setOnItemLongClickListener(this);

        // Cached consult and road-state data are read at background priority, then handed to the
        // handler so the carousel is built on the main thread.
        ThreadPoolManager.executeParallelWithPriority(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(MSG_GOT_CONSULT, new Pair<>(RomCacheUtils.getConsultList(),
                        RomCacheUtils.getRoadStateOutline())).sendToTarget();
            }
        }, Process.THREAD_PRIORITY_BACKGROUND);

        mMsgHintBanner.setAdapter(msgHintAdapter = new BannerAdapter<MessageEntity>(
                getContext(), R.layout.main_page_msg_hint_item, null) {
            @Override
            public void bindViewHolder(BannerView.ItemHolder holder, MessageEntity entity) {
                holder.setText(R.id.tv_msg_content, entity.getTitle());
                holder.itemView.setOnClickListener(msgClickListener);
            }
        });

        // Center-grid taps check for the synthetic add-more entry by name and open module
        // management; any other app goes through navigateToApp.
        mCenterTabs.setAdapter(centerAdapter = new AppGridAdapter(getContext(), R.layout.layout_dragable_item, centerApps, 2));
        mCenterTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                App app = centerApps.get(position);
                if (app != null) {
                    if (app.getAppName().contains(getString(R.string.label_add_more))) {
                        AppModuleManageActivity.start(getActivity(), 1);
                    } else {
                        navigateToApp(view, app);
                    }
                }
            }
        });
        mCenterTabs.setOnItemLongClickListener(this);

        mBanner.setAdapter(bannerAdapter = new BannerAdapter<ImageEntity>(getContext(),
                R.layout.banner_item, null) {
            @Override
            public void bindViewHolder(final BannerView.ItemHolder holder, final ImageEntity entity) {
                // With no entity or no image URL the default banner drawable is shown. The content
                // description gets the item position appended, so each page can be told apart.
                final ImageView imageView = (ImageView) holder.findView(R.id.iv_image);
                if (imageView != null) {
                    if (entity != null) {
                        if (TextUtils.isEmpty(entity.getImageUrl())) {
                            imageView.setImageResource(R.drawable.icon_main_default_banner);
                        } else {
                            ImageLoadHelper.displayNinePatchImage(imageView, ImageLoadHelper.buildDisplayOptions(R.drawable.icon_main_default_banner), entity.getImageUrl());
                        }
                    } else {
                        imageView.setImageResource(R.drawable.icon_main_default_banner);
                    }

                    imageView.setContentDescription(VIEW_PAGER_CONTENT_DESC_PREFIX + holder.getPosition());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        if (entity != null) {
                            Analytics.reportClick(holder.itemView, "", entity.getImageDirectUrl() + entity.getImageExtUrl(), "banner");
                            // requestLogin returns true when it takes over the tap, for example to
                            // send the user to log in first. The banner URL is opened in a
                            // fragment only when it returns false.
                            if (RouteManager.getInstance().requestLogin(getActivity(), new RouteManager.PendingAction(
                                    entity.getIsNeedLogin(), entity.getLinkType(),
                                    entity.getImageDirectUrl(), 2, entity.getImageExtUrl()))) {
                                return;
                            }
                            UrlRouter.openUrlInFragment(getActivity(), entity.getImageDirectUrl(), entity.getImageExtUrl(), entity.getLinkType(), getFragmentManager());
                        }
                    }
                });
            }
        });
        mBanner.setDefaultIndicator();

        mBottomTabs.setOnItemLongClickListener(this);
        mBottomTabs.setAdapter(bottomAdapter = new AppGridAdapter(getContext(), R.layout.layout_dragable_item, bottomApps, 3));
        mBottomTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                App app = bottomApps.get(position);
                if (app != null) {
                    navigateToApp(view, app);
                }
            }
        });
        // From here on, visibility changes may trigger requestRefresh.
        viewReady = true;
        ThemeUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.bg_app_module_status_bar));
        mSmartBar.setSmartIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SmartAssistantActivity.launch(getActivity());
            }
        });
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes only when the fragment is attached, visible and has its views. Page-enter
        // analytics still run when the views are not ready yet.
        if (isVisibleToUser && isAdded()) {
            if (isVisible() && viewReady) {
                requestRefresh();
            }
            Analytics.onPageEnter(getActivity(), getString(R.string.main_truck_page_title));
            Analytics.onPageResumed(getActivity());
        }
    }

    private void requestRefresh() {
        // Loads advertisements and home data at most once per throttle window; calls inside the
        // window do nothing.
        if (clickThrottle.tryAcquire()) {
            AdvertisementLoadTask.start(this);

            presenter.loadHomeData(true, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Announces that the home page exists, then loads data at once, because the visibility
        // hint may already have passed before the views were ready.
        de.greenrobot.event.EventBus.getDefault().post(new HomePageCreatedEvent());
        requestRefresh();
    }

    /**
     * Called from updateAppTabs after cached tabs are shown. It starts the banner task, then
     * either requests the app configuration or refreshes through the presenter, depending on a
     * cached flag. It also warms the product-type cache and feeds cached messages to the tail of
     * the list.
     */
    private void loadHomeData() {
        ThreadPoolManager.executeAsyncTaskParallelDefault(new HomePageBannerTask(this));
        if (RomCacheUtils.isConfigRequestEnabled()) {
            ConfigRequestCallback.start(this);
        } else {
            presenter.refresh(false);
        }

        UserRequest.getProductTypeCached(BaseApplication.application, null);

        addMessages(RomCacheUtils.getMessageEntities(), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request codes 1 and 2 refresh the tabs; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                    presenter.refresh(true);
                    break;
            }
        }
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Drops pending handler work, so no queued push, banner refresh or consult update touches
        // views after they are gone.
        handler.removeCallbacksAndMessages(null);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Spaces pushes at least PUSH_DELAY_INTERVAL apart. Example: the last one was shown at 10000
     * ms and a new one comes at 10400 ms, so it is posted back to this method after 10000 + 1000 -
     * 10400 = 600 ms.
     */
    public void onEventMainThread(PushMessageResponse push) {
        long now = System.currentTimeMillis();
        long intervalMillis = now - lastPushTimeMillis;

        if (intervalMillis > PUSH_DELAY_INTERVAL) {
            // With no activity the push is dropped, and lastPushTimeMillis stays unchanged.
            if (getActivity() != null) {
                List<MessageEntity> msgEntities = new ArrayList<>();
                MessageEntity msgEntity = new MessageEntity();
                msgEntity.setTitle(push.getTitle());
                msgEntities.add(msgEntity);
                // Only the push title is kept. It goes to the head of the list as a new message,
                // which also saves the list to the cache.
                addMessages(msgEntities, true);
                lastPushTimeMillis = now;
            }
        } else {
            Message message = new Message();
            message.what = MSG_GOT_PUSH;
            message.obj = push;
            handler.sendMessageDelayed(message, lastPushTimeMillis + PUSH_DELAY_INTERVAL - now);
        }
    }

    void onAppConfigLoaded(AppConfigResponse response) {
        // The configuration response goes to the presenter together with this fragment's loader
        // manager.
        presenter.handleConfigResponse(getLoaderManager(), response);
    }

    /**
     * 是否应该停止显示消息。由于初始化过程是异步执行的，此方法可以作为一个拦截器
     * 用以判断是否可以显示消息。
     */
    boolean shouldShowMessages() {
        // Returns true once the view is destroyed; addMessages then stops before asking the
        // handler to redraw the strip.
        return isViewDestroyed();
    }

    /**
     * Null or empty input returns at once. Otherwise the merge runs on a background thread, and
     * the strip is redrawn later through the handler.
     */
    private void addMessages(final List<MessageEntity> messages, final boolean atHead) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        ThreadPoolManager.executeParallelWithPriority(new Runnable() {
            @Override
            public void run() {
                synchronized (messageList) {
                    final int size = messages.size();
                    for (int i = 0; i < size; i++) {
                        MessageEntity msg = messages.get(i);
                        // Duplicates are found with contains, that is by equals, and are skipped.
                        if (messageList.contains(msg)) {
                            continue;
                        }
                        if (atHead) {
                            // Head inserts happen one by one at index 0, which reverses the batch.
                            // Example: list [a,b] plus [c,d] at the head gives [d,c,a,b].
                            messageList.add(0, msg);
                        } else {
                            messageList.add(msg);
                        }
                    }
                    // Trims from the tail until MAX_MESSAGE_COUNT remain. Seven entries lose
                    // indexes 6 and 5, leaving five.
                    for (int i = messageList.size(); i > MAX_MESSAGE_COUNT; i--) {
                        messageList.remove(i - 1);
                    }

                    // Only head inserts, meaning new messages, are saved. Tail inserts come from
                    // that same cache in loadHomeData.
                    if (atHead) {
                        RomCacheUtils.setMessageEntities(messageList);
                    }
                }

                if (shouldShowMessages()) {
                    return;
                }
                handler.sendEmptyMessage(MSG_HIDE_MESSAGE_BANNER);
            }
        }, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Runs on the main thread through the handler. It works on a snapshot taken under the lock, so
     * the list can change meanwhile without affecting the adapter data.
     */
    private void refreshMessageBanner() {
        List<MessageEntity> entityList;
        synchronized (messageList) {
            entityList = new ArrayList<>(messageList);
        }

        if (!entityList.isEmpty()) {
            AppLog.logInfo(TAG, "mMessageList size is " + entityList.size());
            if (msgHintAdapter != null) {
                msgHintAdapter.setData(entityList);
            }
            // Opens the strip only when it is not already visible. Any queued redraw is dropped
            // first, so it cannot run while the animation plays.
            if (mMsgContent.getVisibility() != View.VISIBLE && !messageList.isEmpty()) {
                handler.removeMessages(MSG_HIDE_MESSAGE_BANNER);
                final int height = (int) getResources().getDimension(R.dimen.home_msg_banner_height);
                // The animator is built once and reused. Each frame sets the strip height to the
                // current value between 0 and the banner height.
                if (msgAnimator == null) {
                    msgAnimator = ValueAnimator.ofInt(0, height);
                    msgAnimator.setDuration(ANIMATION_DURATION)
                            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    ViewGroup.LayoutParams layoutParams = mMsgContent.getLayoutParams();
                                    layoutParams.height = (Integer) animation.getAnimatedValue();
                                    mMsgContent.setLayoutParams(layoutParams);
                                }
                            });
                    msgAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mMsgContent != null) {
                                // setSelected(true) is called just before start, so at the end the
                                // strip keeps its full height. If the strip is not selected, it
                                // collapses to zero and is hidden.
                                if (mMsgContent.isSelected()) {
                                    mMsgContent.getLayoutParams().height = height;
                                } else {
                                    mMsgContent.getLayoutParams().height = 0;
                                    mMsgContent.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
                // Starts from zero height, so the animation grows the strip from nothing.
                mMsgContent.getLayoutParams().height = 0;
                mMsgContent.setVisibility(View.VISIBLE);
                mMsgContent.setSelected(true);
                msgAnimator.start();
            }
        } else {
            // An empty list hides the strip straight away, with no animation.
            mMsgContent.setVisibility(View.GONE);
        }
    }

    /**
     * A batch of messages from the bus is treated as new and goes to the head of the list.
     */
    public void onEventMainThread(MessageListHolder messageListHolder) {
        addMessages(messageListHolder.getMessages(), true);
    }

    /**
     * Fired by openScorePage. A progress dialog covers the card check. Code 0 with success opens
     * the score web page with the holder's URL; code 0 without success opens the membership
     * application. Other codes only close the dialog.
     */
    public void onEventMainThread(final TextHolder holder) {
        showProgressDialog(getActivity());
        ScoreApi.checkGotCard(getActivity(), new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int code, Throwable error) {
                dismissProgressDialog();
                ToastUtils.showErrorByCode(getActivity(), code);
            }

            @Override
            public void onResult(int code, SimpleResponse response) {
                dismissProgressDialog();
                if (response != null && response.getCode() == 0) {
                    if (response.isSuccess()) {
                        InnerWebViewActivity.startWithTitle(getActivity(), holder.getText(), getString(R.string.label_score_center), false);
                    } else {
                        ApplyLeaguerActivity.launch(getActivity(), holder.getText());
                    }
                }
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final SimpleMessageDialog dialog = new SimpleMessageDialog();
            dialog.setMessage(getString(R.string.to_add_more_hint));
            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Analytics.onViewClicked(v);
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.setPositiveText(getString(R.string.go_to_edit));
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    AppModuleManageActivity.start(getActivity(), 1);
                }
            });
            ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "HomePageFragment");
        }
        return true;
    }

    /**
     * Tries the extra URL first. The main URL is used when the extra URL is empty or openAppUrl
     * could not handle it.
     */
    private void navigateToApp(View view, App app) {
        if (app == null) {
            return;
        }

        AppLog.logInfo(TAG, "navigateTo: " + app);
        if (TextUtils.isEmpty(app.getExtraUrl()) || !openAppUrl(view, app.getExtraUrl(), app)) {
            openAppUrl(view, app.getUrl(), app);
        }
    }

    /**
     * Returns false for a null URL, one that cannot be parsed, one with no scheme, or a scheme not
     * listed below, so navigateToApp can try another URL. Every handled case returns true and
     * reports a click as "home:" plus the scheme, except the online-service code, which returns
     * before reporting.
     */
    private boolean openAppUrl(View view, String url, App app) {
        if (url == null) {
            return false;
        }

        String scheme;
        try {
            scheme = Uri.parse(url).getScheme();
        } catch (RuntimeException e) {
            return false;
        }

        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        // The scheme is lowercased with a fixed locale, so comparison against the scheme constants
        // does not depend on device language.
        scheme = scheme.toLowerCase(Locale.US);

        // Login-required apps on experience accounts go straight to login, skipping every route
        // below. AppRouteHandler gets the next try, and the scheme chain runs only if it declines.
        if (isLoginRequiredApp(app)) {
            LoginActivity.start(getActivity(), false);
        } else if (!AppRouteHandler.openRoute(getActivity(), url, app.getAppName())) {
            // The mall entry is matched by its display name before any scheme check, and switches
            // the host MainActivity to another tab.
            if (getString(R.string.ic_mall).equals(app.getAppName())) {
                ((MainActivity) getActivity()).selectMyTab();
            } else if (scheme.equals(SchemeType.GPS.toString())) {
                openWebUrl(AppUrls.getGpsUrl(getActivity()));
            } else if (scheme.equals(SchemeType.FLEET.toString())) {
                openWebUrl(AppUrls.getFleetUrl(getActivity()));
            } else if (scheme.equals(SchemeType.REPORT.toString())) {
                AppNavigator.openReportCenter(getActivity());
            } else if (scheme.equals(SchemeType.SCORE.toString())) {
                openScorePage();
            } else if (scheme.equals(SchemeType.HTTP.toString()) || scheme.equals(SchemeType.HTTPS.toString())) {
                if ("zxkf".equals(app.getAppCode())) {
                    AppNavigator.openOnlineService(getActivity());
                    return true;
                } else {
                    WebPageNavigator.openWebPage(3, app.getAppCategory(), getActivity(),
                            url, app.getAppName());
                }
            } else if (scheme.equals(SchemeType.SMART_EYE.toString())) {
                openWebUrl(AppUrls.getSmartEyeUrl(getActivity()));
            } else if (scheme.equals(SchemeType.GPS_NATIVE.toString())) {
                GpsMapActivity.start(getActivity(), app);
            } else if (scheme.equals(SchemeType.SCHEDULE.toString())) {
                // schedule: nothing to open here
            } else if (scheme.equals(SchemeType.SERVICE_CENTER.toString())) {
                SelfServiceActivity.start(getActivity());
            } else if (scheme.equals(SchemeType.GCOIN.toString())) {
                // For the gcoin scheme, only type 4 apps act, by reporting a configuration
                // failure.
                if (app.getType() == 4) {
                    presenter.reportConfigFailure();
                }
            } else if (scheme.equals(SchemeType.MESSAGE_CENTER.toString())) {
                MessageCenterActivity.start(getActivity());
            } else if (scheme.equals(SchemeType.FUEL_MAP.toString())) {
                DiscountFuelActivity.start(getActivity(), app);
            } else if (scheme.equals(SchemeType.SMART_TRAILER.toString())) {
                SmartTrailerMainActivity.start(getActivity());
            } else if (scheme.equals(SchemeType.VIOLATION_NEW.toString())
                    || scheme.equals(SchemeType.VIOLATION.toString())) {
                if (EnvUtils.isExperienceAccount()) {
                    LoginActivity.start(getActivity(), false);
                } else {
                    ViolationMainActivity.start(getActivity());
                }
            } else if (scheme.equals(SchemeType.TRUCK_TEAM.toString())) {
                // The team screen is started from the fragment, not from the activity.
                MyTeamActivity.launchFromFragment(this);
            } else if (scheme.equals(SchemeType.DEVICE_MANAGER.toString())) {
                AppNavigator.openDeviceManager(getActivity());
            } else {
                return false;
            }
        }
        Analytics.reportClick(view, app.getAppName(), null, STAT_ID_HOME_PREFIX + scheme);
        return true;
    }

    /**
     * Empty URLs are ignored, for example when a URL getter has nothing for the current account.
     */
    private void openWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        InnerWebViewActivity.startWithTitle(getActivity(), url, null, false);
    }

    /**
     * For experience accounts, four apps matched by display name need a real login; for all other
     * accounts this is false.
     */
    private boolean isLoginRequiredApp(App app) {
        if (EnvUtils.isExperienceAccount()) {
            String appName = app.getAppName();
            return getString(R.string.ic_etc).equals(appName)
                    || getString(R.string.ic_wz_wallet).equals(appName)
                    || getString(R.string.ic_gcoin).equals(appName)
                    || getString(R.string.label_service_center).equals(appName);
        }
        return false;
    }

    /**
     * Sends the score URL over the bus; the TextHolder handler above checks the card before
     * opening the page.
     */
    private void openScorePage() {
        TextHolder holder = new TextHolder();
        holder.setText(AppUrls.getScoreUrl(getActivity()));
        de.greenrobot.event.EventBus.getDefault().post(holder);
    }

    /**
     * Does nothing once app data has been shown, so a later failure never hides a page that
     * already works.
     */
    void showDefaultView(boolean showRefresh) {
        if (hasAppData) {
            return;
        }
        mHomePageView.setVisibility(View.GONE);
        mDefaultView.setVisibility(View.VISIBLE);
        mDefaultView.setRefreshVisibility(showRefresh);
    }

    /**
     * An empty list shows the fallback view. Its refresh button appears only for a network result,
     * which also reports a configuration failure.
     */
    void updateAppTabs(List<App> data, boolean fromCache) {
        if (data == null || data.isEmpty()) {
            showDefaultView(!fromCache);
            if (!fromCache) {
                presenter.reportConfigFailure();
            }
        } else {
            // Any non-empty list reveals the page. The local name bottom refers to the center
            // grid's list, and userBottoms to the bottom grid's list.
            hasAppData = true;
            mDefaultView.setVisibility(View.GONE);
            mHomePageView.setVisibility(View.VISIBLE);
            final List<App> bottom = this.centerApps;
            List<App> tabs = this.topApps;
            List<App> userBottoms = this.bottomApps;
            if (tabs == null) {
                tabs = new ArrayList<>();
                this.topApps = tabs;
            }
            if (userBottoms == null) {
                userBottoms = new ArrayList<>();
                this.bottomApps = userBottoms;
            }
            tabs.clear();
            bottom.clear();
            userBottoms.clear();
            App addMoreApp = new App();
            addMoreApp.setAppName(getString(R.string.label_add_more));
            final int size = data.size();
            // Split rule for the list: the first three go to the top, and the add-more entry
            // always ends the center grid. Example with 12 apps: top gets 0-2, center gets 3-9
            // plus add-more (8 cells), bottom gets 10-11. With 2 apps both go to the top and the
            // center holds only add-more.
            if (size < 3) {
                tabs.addAll(data);
                //底部默认添加“添加更多”
                bottom.add(addMoreApp);
            } else {
                if (size > 10) {
                    tabs.addAll(data.subList(0, 3));
                    bottom.addAll(data.subList(3, 10));
                    bottom.add(addMoreApp);
                    userBottoms.addAll(data.subList(10, size));
                } else {
                    tabs.addAll(data.subList(0, 3));
                    bottom.addAll(data.subList(3, size));
                    bottom.add(addMoreApp);
                }
            }
            // The adapters are given the refilled lists. Shop tiles are bound again from the cache
            // each time tabs change.
            centerAdapter.setApps(centerApps);
            bottomAdapter.setApps(bottomApps);
            topAdapter.setApps(topApps);
            bindShopEntries(RomCacheUtils.getShopEntries());
        }

        // Showing cached tabs is the first step; the rest of the page loads after it.
        if (fromCache) {
            // load the rest of the home page data
            loadHomeData();
        }
    }

    /**
     * Shows the tile image, or a placeholder when the URL is empty. A click handler is set only
     * when there is a direct or an external URL; when both are empty, any old handler is removed.
     */
    private void bindShopEntry(int id, String url, String directUrl, final String extUrl, final int needLogin) {
        ImageView imageView = (ImageView) mShopEntryContainer.findViewById(id);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.g7_placeholder);
        } else {
            ImageLoadHelper.displayNinePatchImage(imageView, ImageLoadHelper.buildDisplayOptions(R.drawable.g7_placeholder), url);
            if (TextUtils.isEmpty(directUrl) && TextUtils.isEmpty(extUrl)) {
                imageView.setOnClickListener(null);
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);

                        // The click is reported as banner0 for the first tile and banner1 for the
                        // second.
                        String statId = "banner";
                        if (id == R.id.shop_img1) {
                            statId = "banner" + 0;
                        } else if (id == R.id.shop_img2) {
                            statId = "banner" + 1;
                        }
                        Analytics.reportClick(imageView, "", directUrl + extUrl, statId);
                        // requestLogin may take over the tap, for example to ask for a login
                        // first. Otherwise the URL opens with route source 3.
                        if (RouteManager.getInstance().requestLogin(getActivity(),
                                new RouteManager.PendingAction(needLogin, 0, directUrl,
                                        3, extUrl))) {
                            return;
                        }
                        UrlRouter.openUrl(getActivity(), directUrl, extUrl, 3);
                    }
                });
            }
        }
    }

    /**
     * Binds at most the first two objects of the cached JSON array. An empty string or empty array
     * hides the section and its divider.
     */
    void bindShopEntries(String json) {
        if (TextUtils.isEmpty(json)) {
            setShopEntryVisible(false);
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() == 0) {
                setShopEntryVisible(false);
                return;
            }
            setShopEntryVisible(true);
            // With only one entry the second tile turns INVISIBLE, not GONE, so the first tile
            // keeps the same position and width.
            mShopEntryContainer.findViewById(R.id.shop_img2)
                    .setVisibility(array.length() < 2 ? View.INVISIBLE : View.VISIBLE);

            // getString and getInt throw on a missing key. The catch below ends binding then, and
            // any tile already bound stays as it is.
            for (int i = 0; i < array.length() && i < 2; i++) {
                JSONObject object = array.getJSONObject(i);

                switch (i) {
                    case 0:
                        bindShopEntry(R.id.shop_img1,
                                object.getString(IMAGE_URL),
                                object.getString(IMAGE_DIR),
                                object.getString(IMAGE_EXTERNAL_URL),
                                object.getInt(IS_LOGIN_REQUIRED));
                        break;
                    case 1:
                        bindShopEntry(R.id.shop_img2,
                                object.getString(IMAGE_URL),
                                object.getString(IMAGE_DIR),
                                object.getString(IMAGE_EXTERNAL_URL),
                                object.getInt(IS_LOGIN_REQUIRED));
                }
            }
        } catch (JSONException e) {
            // ignore
        }
    }

    private void setShopEntryVisible(boolean visible) {
        if (visible) {
            mShopEntryContainer.setVisibility(View.VISIBLE);
            mShopEntryDivider.setVisibility(View.VISIBLE);
        } else {
            mShopEntryContainer.setVisibility(View.GONE);
            mShopEntryDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Orders consult items newest first. Example: times 5 and 9 give Long.compare(9, 5) = 1, so
     * the item at time 9 sorts first.
     */
    @Override
    public int compare(ConsultBase base1, ConsultBase base2) {
        return Long.compare(base2.getTime(), base1.getTime());
    }

    /**
     * Inserts up to maxCount items from insert into list, keeping list newest first, and stops
     * once list holds four. insert itself is sorted in place.
     */
    private <T extends ConsultBase> void mergeConsults(List<ConsultBase> list, List<T> insert, int maxCount) {
        if (insert == null) {
            return;
        }
        Collections.sort(insert, this);
        int index = 0;
        for (ConsultBase base : insert) {
            if (index >= maxCount) {
                return;
            }
            if (list.size() >= 4) {
                return;
            }
            // binarySearch returns -(insertion point) - 1 when no equal time is found. Example:
            // times [300,100] and 200 give -2, which becomes index 1.
            int insertIndex = Collections.binarySearch(list, base, this);
            if (insertIndex < 0) {
                insertIndex = -insertIndex - 1;
            }
            list.add(insertIndex, base);
            index++;
        }
    }

    /**
     * Merges logistics news and road-state items into one carousel of at most four, newest first:
     * at most one news item, with road states filling the rest.
     */
    public void updateConsult(ConsultListEntity consultList, RoadStateOutlineResult roadStateOutlineResult) {
        try {
            if (!isAdded()) {
                return;
            }
            // A null or empty new result falls back to the one kept earlier, so a failed refresh
            // does not clear the carousel.
            if (this.consultList != null && (consultList == null || consultList.totalCount <= 0)) {
                consultList = this.consultList;
            }

            if (this.roadStateResult != null && (roadStateOutlineResult == null || roadStateOutlineResult.count <= 0)) {
                roadStateOutlineResult = this.roadStateResult;
            }

            List<ConsultBase> mergeList = new ArrayList<>();

            if (consultList != null) {
                this.consultList = consultList;
                // Negative counts are clamped to zero before the result is kept.
                if (consultList.totalCount < 0) {
                    consultList.totalCount = 0;
                }
                mergeConsults(mergeList, consultList.list, 1);
            }

            if (roadStateOutlineResult != null) {
                this.roadStateResult = roadStateOutlineResult;
                if (roadStateOutlineResult.count < 0) {
                    roadStateOutlineResult.count = 0;
                }
                mergeConsults(mergeList, roadStateOutlineResult.list, Integer.MAX_VALUE);
            }

            BannerAdapter<ConsultBase> adapter = this.consultAdapter;
            // The adapter is created on the first call and reused; later calls only swap its data.
            if (adapter == null) {
                adapter = new BannerAdapter<ConsultBase>(getContext(), R.layout.item_home_consult, new ArrayList<ConsultBase>()) {
                    @Override
                    public void bindViewHolder(BannerView.ItemHolder holder, ConsultBase base) {
                        // News items show a title parsed from HTML and a trimmed body, and open
                        // their own h5Url. If parsing throws, an empty title is shown.
                        if (base instanceof ConsultItemEntity) {
                            CharSequence text = null;
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    text = Html.fromHtml(StringUtils.toTrimmedString(base.getTitle(), true),
                                            Html.FROM_HTML_MODE_LEGACY);
                                } else {
                                    text = Html.fromHtml(StringUtils.toTrimmedString(base.getTitle(), true));
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                            holder.setText(R.id.tv_detail_title, text == null ? "" : text);
                            holder.setText(R.id.tv_detail_msg, StringUtils.toTrimmedString(base.getContent(), true));
                            holder.setViewsVisibility(View.VISIBLE, R.id.logistic_region);
                            holder.setViewsVisibility(View.GONE, R.id.road_status);
                            holder.findView(R.id.logistic_region).setOnClickListener(
                                    new ConsultClickListener(((ConsultItemEntity) base).h5Url));
                        } else if (base instanceof RoadStateOutlineEntity) {
                            holder.setText(R.id.road_status, base.getContent());
                            holder.setViewsVisibility(View.GONE, R.id.logistic_region);
                            holder.setViewsVisibility(View.VISIBLE, R.id.road_status);
                            holder.findView(R.id.road_status).setOnClickListener(
                                    new ConsultClickListener());
                        }
                    }
                };
                this.consultAdapter = adapter;
                mConsultBanner.setAdapter(adapter);
            }

            adapter.setData(mergeList);

            // The logistics header gets a listener only when the result has a URL. The road header
            // always opens the real-time page.
            if (consultList != null && !TextUtils.isEmpty(consultList.url)) {
                mRlConsultLogistics.setOnClickListener(
                        new ConsultClickListener(consultList.url));
            }
            mRlConsultRoad.setOnClickListener(new ConsultClickListener());

            // The whole consult section is hidden when nothing was merged.
            mRlConsultContainer.setVisibility(mergeList.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Holds the fragment through a weak reference, so queued messages do not keep it alive; the
     * owner is null once it has been collected.
     */
    private static final class MessageHandler extends WeakHandler<HomePageFragment> {

        MessageHandler(HomePageFragment owner) {
            super(owner);
        }

        @Override
        protected void dispatchMessage(HomePageFragment owner, Message msg) {
            if (owner != null) {
                switch (msg.what) {
                    case MSG_HIDE_MESSAGE_BANNER:
                        owner.refreshMessageBanner();
                        break;
                    case MSG_GOT_PUSH:
                        // A delayed push is passed back into onEventMainThread, which shows it now
                        // or queues it again.
                        if (msg.obj instanceof PushMessageResponse) {
                            owner.onEventMainThread((PushMessageResponse) msg.obj);
                        }
                        break;
                    case MSG_GOT_CONSULT:
                        // The cached consult and road-state values are read again here; the pair
                        // carried in the message object is not used.
                        owner.updateConsult(RomCacheUtils.getConsultList(), RomCacheUtils.getRoadStateOutline());
                        break;
                }
            }
        }

    }

    /**
     * The no-argument form opens the location-based real-time page; the URL form opens the given
     * URL as it is.
     */
    private class ConsultClickListener implements View.OnClickListener {

        private static final String REAL_TIME_PATH = "/real-time/index.html";

        private String url;
        private boolean useRealTimePage;

        ConsultClickListener() {
            useRealTimePage = true;
        }

        ConsultClickListener(String url) {
            this.url = url;
        }

        /**
         * Joins the HTTP host with the real-time path, then adds province and city query values,
         * which are empty when location is unknown. The "#/" is appended to the finished string,
         * so it comes after the query. Example shape: host +
         * "/real-time/index.html?province=P&city=C#/".
         */
        private String buildConsultUrl() {
            BrandCatalog location = LocationHelper.getLocation();
            String province = "", city = "";
            if (location != null) {
                province = TextUtils.isEmpty(location.province) ? "" : location.province;
                city = TextUtils.isEmpty(location.city) ? "" : location.city;
            }
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(UrlUtils.getHttpHostUrl(BaseApplication.application, true))
                    .append(REAL_TIME_PATH);
            return Uri.parse(urlBuilder.toString())
                    .buildUpon()
                    .appendQueryParameter("province", province)
                    .appendQueryParameter("city", city)
                    .build()
                    .toString() + "#/";
        }

        @Override
        public void onClick(android.view.View v) {
            Analytics.onViewClicked(v);
            String webUrl;
            if (useRealTimePage) {
                webUrl = buildConsultUrl();
            } else {
                webUrl = url;
            }
            // An empty URL opens nothing. Only clicks on the logistic region view are reported as
            // the logistics-consult button.
            if (!TextUtils.isEmpty(webUrl)) {
                InnerWebViewActivity.start(getActivity(), webUrl);
            }
            if (v.getId() == R.id.logistic_region) {
                Analytics.reportClick(v, getString(R.string.label_logistics_consult_title), null, "button");
            }
        }

    }
}
